package net.torritra.wisdomtree.schoolmaster.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.core.circle_common.ClassCircleFrg;
import net.torritra.wisdomtree.core.circle_common.ClassCircleHeadView;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.gardennotice.NoticeView;
import net.torritra.wisdomtree.schoolmaster.dialog.PublishMenuInSchoolMasterDialog;

/**
 * Class circle screen for the schoolmaster app, adding a notice banner and its own publish menu.
 */
public class SmClassCircleFrg extends ClassCircleFrg {
    private NoticeView noticeView;

    @Override
    protected CircleV7BaseHeadView createHeadView() {
        setHeadVisibility(true);
        float screenWidth = DeviceUtils.getDisplayMetrics(mContext).widthPixels;
        headView = new ClassCircleHeadView(mContext);
        headView.setListener(this);
        headView.setScreenWidth(screenWidth);
        headView.setHeaderData(currentCircle);
        headView.setFragmentManager(getChildFragmentManager());
        return headView;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        noticeView = (NoticeView) findViewById(R.id.notice_view);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The notice view is looked up by id and may be absent from the layout, so it is
        // null-checked.
        if (noticeView != null) {
            noticeView.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Static flag shared by all NoticeView users; clearing it on pause stops notices while the
        // screen is hidden.
        NoticeView.enabled = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_publish) {   // 发布
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.name(), "发布快捷键", "班级圈");
            // Set before the menu opens so later publish tracking is tagged with this source.
            App.currentPage = "班级圈";
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("id_key", circleId2);
            paramsBean.addParam("circle_name_key", circleName);
            paramsBean.addParam("circle_nick_key", circleUserNick);
            paramsBean.addParam("circle_type", circleType2);
            // Up to 30 pictures per post. The same limit is passed in the album-result path below.
            paramsBean.addParam("circle_pic_max_num", 30);

            PublishMenuInSchoolMasterDialog clickAddDialog = new PublishMenuInSchoolMasterDialog(this, paramsBean);
            clickAddDialog.showDialog(getFragmentManager(), "");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 相册选图
            if (requestCode == 186 && data != null) {
                ArrayList<String> imageFileList = data.getStringArrayListExtra("imageFileList");
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("id_key", circleId2);
                paramsBean.addParam("circle_name_key", circleName);
                paramsBean.addParam("circle_nick_key", circleUserNick);
                paramsBean.addParam("circle_type", circleType2);
                paramsBean.addParam("circle_picture", imageFileList);
                paramsBean.addParam("circle_pic_max_num", 30);
                ActivityNavigator.startActivityWithParams(mContext, CirclePublishAct.class, paramsBean);
            } else if (requestCode == 10002 && data != null) {
                // 10002 returns the video editor result inside a bundle; without that bundle
                // nothing is published.
                Bundle b = data.getBundleExtra("qupai.edit.result");
                if (b != null) {
                    String path = b.getString("path");
                    String[] thumbnail = b.getStringArray("thumbnail");
                    String recordTime = b.getString("recordTime");
                    String videoHvga = b.getString("videoHvga");

                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("id_key", circleId2);
                    paramsBean.addParam("circle_name_key", circleName);
                    paramsBean.addParam("circle_nick_key", circleUserNick);
                    paramsBean.addParam("circle_type", circleType2);
                    paramsBean.addParam("path", path);
                    paramsBean.addParam("thumbnail", thumbnail);
                    paramsBean.addParam("recordTime", recordTime);
                    paramsBean.addParam("videoHvga", videoHvga);
                    ActivityNavigator.startActivityWithParams(mContext, CirclePublishAct.class, paramsBean);
                }
            }
        }
    }

    @Override
    public void selectCircle(CircleInfoResult.CircleInfo circleInfo, int index, int size) {
        // Picking the current circle again does nothing, which avoids a needless reload.
        if (!TextUtils.equals(circleInfo.id, currentCircleId)) {
            currentCircleId = circleInfo.id;
            currentCircleName = circleInfo.name;
            currentUserNick = circleInfo.circle_user_nick;
            currentUserRole = circleInfo.user_role;
            currentType = circleInfo.type;
            currentCircle = circleInfo;

            // The list is built lazily on the first selection; later selections refresh the
            // existing header instead.
            if (headView == null) {
                setupListView();
            } else {
                headView.setHeaderData(circleInfo);
                headView.onVisibilityChanged(true);
                refreshCircle();
            }
            publishIcon.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            titleView.setTag(circleInfo.id);
            titleView.setText(circleInfo.name);
            // The dropdown arrow and title click only appear when there is more than one circle to
            // switch to.
            if (size > 1) {
                setTitleDrawable(titleView, R.drawable.icon_circle_down, 20);
                titleView.setOnClickListener(this);
            } else {
                setTitleDrawable(titleView, 0, 0);
                titleView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int contentView() {
        return net.torritra.wisdomtree.core.R.layout.frg_te_sm_class_circle;
    }
}
