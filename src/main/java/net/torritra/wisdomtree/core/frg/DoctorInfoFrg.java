package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.DoctorInfoAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.DoctorInfoRequest;
import net.torritra.wisdomtree.core.bean.DoctorInfoResult;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 医生介绍
 */

public class DoctorInfoFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private View headerView;
    private RelativeLayout headLayout;
    private AvatarView avatarView;
    private TextView nameText;
    private TextView majorText;
    private TextView jobText;
    private TextView hospitalText;
    private DoctorInfoAdapter adapter;
    private String doctorId;

    /**
     * Starts empty so the first header completion gets a non-null time; it is never updated below.
     */
    private String lastRefreshTime = "";
    private PullToRefreshView refreshView;
    private RelativeLayout titleBar;
    private TextView titleText;
    private View titleLine;
    private ImageView backButton;

    @Override
    public int contentView() {
        return R.layout.frg_doctor_info;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            doctorId = paramsBean.getStrParam("doctorId");
        }
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
        listView = (ListView) findViewById(R.id.listView);

        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        backButton = (ImageView) findViewById(R.id.btn_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleLine = findViewById(R.id.v_titlebar_line);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.frg_doctor_info_head, null);
        headLayout = (RelativeLayout) headerView.findViewById(R.id.rl_head);
        avatarView = (AvatarView) headerView.findViewById(R.id.iv_avatar);
        // A placeholder shown until the doctor image loads; it also serves as the fallback image.
        avatarView.setImageResource(R.drawable.icon_interrogation_doctor_biger);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        majorText = (TextView) headerView.findViewById(R.id.tv_major);
        jobText = (TextView) headerView.findViewById(R.id.tv_job);
        hospitalText = (TextView) headerView.findViewById(R.id.tv_hospital);

        refreshView.setOnHeaderRefreshListener(this);
        // Only one record is shown, so pull-up paging is turned off.
        refreshView.setRefreshFooterState(false);
        // The header holds the doctor summary, so it has to be added before setAdapter.
        listView.addHeaderView(headerView);

        backButton.setOnClickListener(this);
        initScrollListener();

        adapter = new DoctorInfoAdapter(mContext);
        listView.setAdapter(adapter);
        loadDoctorInfo();
    }

    private void loadDoctorInfo() {
        DoctorInfoRequest request = new DoctorInfoRequest();
        request.doctorId = doctorId;
        RequestManager.getInstance().request(mContext, ApiUrls.DOCTOR_INFO, request, DoctorInfoResult.class,
                new ResponseCallback<DoctorInfoResult>() {

                    @Override
                    public void onSuccess(DoctorInfoResult result) throws Exception {
                        if (result != null && result.data != null) {
                            showDoctorInfo(result.data);
                            adapter.setItems(result.data.detail);
                            refreshView.onHeaderRefreshComplete(lastRefreshTime);
                        }
                    }

                    @Override
                    public void onError(int errNo, Object obj) {
                        refreshView.onHeaderRefreshComplete(lastRefreshTime);
                    }
                });
    }

    private void showDoctorInfo(DoctorInfoResult.ResultData data) {
        if (data != null) {
            //头像
            Object avaTarObject = avatarView.getTag();
            // The tag holds the last loaded URL, so a refresh with the same image skips a reload
            // and flicker. A null doctorImage still differs from an unset tag and loads once.
            if (avaTarObject == null || !TextUtils.equals(data.doctorImage, (String) avaTarObject)) {
                AvatarLoader.displayAvatar(data.doctorImage, avatarView, R.drawable.icon_interrogation_doctor_biger);
                avatarView.setTag(data.doctorImage);//避免重复加载图片
            }
            //姓名
            nameText.setText(data.doctorName);
            //科别
            majorText.setText(data.clinicName);
            //职称
            jobText.setText(data.levelTitle);
            //所属医院
            hospitalText.setText(data.hospital);
        }
    }

    //滚动监听
    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The title bar style comes from the header's screen Y position, not from the
                // scroll arguments, which are ignored.
                int[] location = new int[2];
                headLayout.getLocationOnScreen(location);
                int locationY = location[1];
                // Beyond 100 px scrolled past the top, the bar becomes opaque white with dark
                // text.
                if (locationY < -100) {
                    //透明度为1
                    titleBar.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
                    titleLine.setVisibility(View.VISIBLE);
                    titleText.setShadowLayer(0, 0, 0, R.color.color_00000000);
                    titleText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    backButton.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.icon_back);
                } else if (locationY > 100) {
                    backButton.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                } else {
                    //透明度为0
                    titleBar.setBackgroundColor(mContext.getResources().getColor(R.color.color_00000000));
                    // Between -100 and 100 the bar is transparent, with white text and a shadow
                    // over the header image.
                    titleText.setShadowLayer(1, 0, 1, R.color.color_333333);
                    titleText.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    titleLine.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.icon_back_white);
                }
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadDoctorInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            getActivity().finish();
        }
    }
}
