package net.torritra.wisdomtree.core.circle_common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.generalparent.circle.CirclePagerAdapter;
import net.torritra.wisdomtree.core.generalparent.circle.LazyViewPager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * Message box container: three tabs (reply, praise, system) over a lazy pager, each page a
 * GeCircleMsgBoxFrgV3 with list type 1, 2 or 3.
 */
public class GeMsgBoxFrgV3 extends BaseFrg {
    private LazyViewPager viewPager;

    private View replyLayout;
    private TextView replyText;
    private ImageView replyIcon;
    private TextView replyUnreadText;

    private View praiseLayout;
    private TextView praiseText;
    private ImageView praiseIcon;
    private TextView praiseUnreadText;

    private View sysLayout;
    private TextView sysText;
    private ImageView sysIcon;
    private TextView sysUnreadText;

    private CirclePagerAdapter pagerAdapter;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private int replyNum;
    private int praiseNum;
    private int sysNum;
    /**
     * Tab opened first: 1, 2 and 3 pick tabs 0, 1 and 2; any other value falls back to tab 0.
     */
    private int msgBoxType = 1;
    private boolean isCircle;

    @Override
    public int contentView() {
        return R.layout.frg_ge_msgbox_v3;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        initTitleBar(R.string.msg_page_title, R.drawable.icon_back_black);
        showTopBarBottomLine(false);

        BundleParamsBean bundleParamsBean= BundleParamsBean.getParamsBean(bundle);
        if(bundleParamsBean!=null){
            replyNum=bundleParamsBean.getIntParam("NAME_REPLY_NUM",0);
            praiseNum=bundleParamsBean.getIntParam("NAME_PRAISE_NUM",0);
            sysNum=bundleParamsBean.getIntParam("NAME_SYS_NUM",0);
            msgBoxType = bundleParamsBean.getIntParam("MSG_BOX_TYPE", 1);
            isCircle = bundleParamsBean.getBooleanParam("MSG_IS_CIRCLE");
        }

        replyLayout = findViewById(R.id.msg_ll_reply);
        replyText = (TextView) findViewById(R.id.msg_tv_reply);
        replyIcon = (ImageView) findViewById(R.id.msg_iv_reply);
        replyUnreadText = (TextView) findViewById(R.id.msg_tv_reply_unread);

        praiseLayout = findViewById(R.id.msg_ll_praise);
        praiseText = (TextView) findViewById(R.id.msg_tv_praise);
        praiseIcon = (ImageView) findViewById(R.id.msg_iv_praise);
        praiseUnreadText = (TextView) findViewById(R.id.msg_tv_praise_unread);

        sysLayout = findViewById(R.id.msg_ll_sys);
        sysText = (TextView) findViewById(R.id.msg_tv_sys);
        sysIcon = (ImageView) findViewById(R.id.msg_iv_sys);
        sysUnreadText = (TextView) findViewById(R.id.msg_tv_sys_unread);

        viewPager = (LazyViewPager) findViewById(R.id.msg_view_pager);
        // Shows the unread counts passed in by the caller before any tab is selected; selecting a
        // tab then clears its own count.
        setUnreadCount(replyUnreadText, replyNum);
        setUnreadCount(praiseUnreadText, praiseNum);
        setUnreadCount(sysUnreadText, sysNum);

        // 设置事件监听
        bindListeners();

        // 初始化列表数据
        initFragments();

        // Fragments must be in the pager before selectTab, which calls setCurrentItem on it.
        if (msgBoxType == 1) {
            // 默认选择 评论
            selectTab(0);
        } else if (msgBoxType == 2) {
            selectTab(1);
        } else if (msgBoxType == 3) {
            selectTab(2);
        } else {
            // 默认选择 评论
            selectTab(0);
        }

        SCHelperUtil.getInstance().track_app_browse(mContext,"圈子消息页","","","","");
    }

    private void bindListeners() {
        // These clicks land in onClick below, which maps each layout to its tab.
        replyLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        sysLayout.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab headers in step with the pager; selectTab calls
                // setCurrentItem again with the same position.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragments() {
        pagerAdapter = new CirclePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Page order must stay reply, praise, system so positions 0, 1, 2 match the tab indices in
        // selectTab.
        if (fragments != null) {

            GeCircleMsgBoxFrgV3 replyFrg = new GeCircleMsgBoxFrgV3();
            Bundle replyBundle = new Bundle();
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("NAME_LIST_TYPE", 1);
            bundleParamsBean.addParam("MSG_IS_CIRCLE", isCircle);

            // Each child reads its type and circle flag back through
            // BundleParamsBean.getParamsBean from this "json_params" string.
            replyBundle.putString("json_params", bundleParamsBean.toString());
            replyFrg.setArguments(replyBundle);
            fragments.add(replyFrg);

            GeCircleMsgBoxFrgV3 praiseFrg = new GeCircleMsgBoxFrgV3();
            Bundle praiseBundle = new Bundle();
            BundleParamsBean bundleParamsBean2 = new BundleParamsBean();
            bundleParamsBean2.addParam("NAME_LIST_TYPE", 2);
            bundleParamsBean2.addParam("MSG_IS_CIRCLE", isCircle);

            praiseBundle.putString("json_params", bundleParamsBean2.toString());
            praiseFrg.setArguments(praiseBundle);
            fragments.add(praiseFrg);

            GeCircleMsgBoxFrgV3 sysFrg = new GeCircleMsgBoxFrgV3();
            Bundle sysBundle = new Bundle();
            BundleParamsBean bundleParamsBean3 = new BundleParamsBean();
            bundleParamsBean3.addParam("NAME_LIST_TYPE", 3);
            bundleParamsBean3.addParam("MSG_IS_CIRCLE", isCircle);

            sysBundle.putString("json_params", bundleParamsBean3.toString());
            sysFrg.setArguments(sysBundle);
            fragments.add(sysFrg);
        }
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            getActivity().finish();

        } else if (id == R.id.msg_ll_reply) {
            selectTab(0);

        } else if (id == R.id.msg_ll_praise) {
            selectTab(1);

        } else if (id == R.id.msg_ll_sys) {
            selectTab(2);
        }
        // The base class still receives every click after tab handling.
        super.onClick(v);
    }

    /**
     * Positions outside 0 to 2 leave the tab headers unchanged but are still passed to
     * setCurrentItem.
     */
    public void selectTab(int position) {
        if (position == 0) {
            updateReplyTab(true);
            updatePraiseTab(false);
            updateSysTab(false);
        } else if (position == 1) {
            updateReplyTab(false);
            updatePraiseTab(true);
            updateSysTab(false);
        } else if (position == 2) {
            updateReplyTab(false);
            updatePraiseTab(false);
            updateSysTab(true);
        }
        viewPager.setCurrentItem(position);
    }

    private void updateReplyTab(boolean isSelected) {
        if (isSelected) {
            // Opening a tab hides its unread badge; the count is not restored when it is left.
            setUnreadCount(replyUnreadText, 0);
        }
        replyText.setTextColor(getResources().getColor(isSelected ? R.color.color_28d19d : R.color.color_666666));
        replyIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    private void updatePraiseTab(boolean isSelected) {
        if (isSelected) {
            setUnreadCount(praiseUnreadText, 0);
        }
        praiseText.setTextColor(getResources().getColor(isSelected ? R.color.color_28d19d : R.color.color_666666));
        praiseIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateSysTab(boolean isSelected) {
        if (isSelected) {
            setUnreadCount(sysUnreadText, 0);
        }
        sysText.setTextColor(getResources().getColor(isSelected ? R.color.color_28d19d : R.color.color_666666));
        sysIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Zero or less hides the badge, 1 to 99 shows the number, and 100 or more shows the
     * msg_max_unread_num text.
     */
    public void setUnreadCount(TextView textView, int count) {
        if (textView != null) {
            if (count <= 0) {
                textView.setVisibility(View.INVISIBLE);
            } else if (count < 100) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(count));
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(getActivity().getResources().getString(R.string.msg_max_unread_num));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first page, the reply list, receives activity results, so comment pictures and
        // audio reach the dialog only from that tab.
        if (ListUtils.size(fragments) > 0) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }
}
