package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.generalparent.circle.GeEssenceCircleBaseFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.bean.ClassListResult;

/** 通知管理 */
public class ParentNotificationManager extends GeEssenceCircleBaseFrg {
    private LoadingDialog loadingDialog = null;
    private ArrayList<ClassListResult.ClassInfo> classList = null;

    @Override
    public String getCircleId() {
        // The circle id gets a per-user suffix, so different accounts on the same device keep
        // separate data; without a user, a shared id is used.
        return App.getUserInfo() == null ? "SMNotificationManager" : "SMNotificationManager_" + App.getUserInfo().user_id;
    }

    @Override
    public int getTypeCode() {
        return 4;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public CircleBaseHeadView createHeadView() {
        // This screen has no head view.
        return null;
    }

    @Override
    protected String getTimelineUrl() {
        return ApiUrls.PARENT_NOTICE_TIMELINE;
    }

    @Override
    protected void initChildViews() {
        String classGename = "";
        if(App.getUserInfo()!=null){
            classGename = App.getUserInfo().class_name;
        }
        // The title is the class name followed by the notice label; with no user, only the label
        // is shown.
        initTitleBar(classGename + getString(R.string.notice_parent),true);
    }

    @Override
    protected boolean isCircleMode() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        // The "ystz" circle type is set on the adapter created by super.initView, so it must come
        // after that call.
        adapter.setSourceType("ystz");

        TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoTongZhi_YuanSuoTongZhi_P", "load");
        SCHelperUtil.getInstance().trackViewScreen(getActivity(),"园所通知");
        SCHelperUtil.getInstance().track_app_browse(mContext,"园所通知","","","","");
    }

    @Override
    public void onViewActionExtra(View view, int position, int type, int actionType) {
        super.onViewActionExtra(view, position, type, actionType);

        // 评论
        if (actionType == 6) {
            TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoTongZhi_YuanSuoTongZhi_PL", "click");
        }
    }

    @Override
    public String getCircleTag() {
        return "tz";
    }

    @Override
    public void onViewAction(View v, int position, int actionType) {
        super.onViewAction(v, position, actionType);
        // 点赞
        if (actionType == 1) {
            TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoTongZhi_YuanSuoTongZhi_DZ", "click");
        }
    }
}
