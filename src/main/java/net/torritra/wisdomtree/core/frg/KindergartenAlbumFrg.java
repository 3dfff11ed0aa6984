/*
 * Turns the shared essence-circle timeline screen from GeEssenceCircleBaseFrg into the class album
 * view. It supplies an EssenceCircleAdapter tagged with the source type "bjxc", the same value
 * onCreate assigns to targetUserId. The base class drives the list and calls back into these
 * overrides for the adapter, the title bar, the head view (none here) and a per-user circle id. A
 * click on the right title button opens GrowthRecordCreateAct, and every other click and view
 * action goes to the base. A few positions also log a tab statistic, but only when
 * App.getAppType() returns 1.
 */
package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.GrowthRecordCreateAct;
import net.torritra.wisdomtree.core.adpater.timeline.EssenceCircleAdapter;
import net.torritra.wisdomtree.core.adpater.timeline.TimeLineAdapter2;
import net.torritra.wisdomtree.core.generalparent.circle.GeEssenceCircleBaseFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;

/**
 * 班级相册frg
 */
public class KindergartenAlbumFrg extends GeEssenceCircleBaseFrg {
    private static final String TAG = KindergartenAlbumFrg.class.getSimpleName();

    /**
     * The load event and the browse tracking fire once per fragment creation, not each time the
     * view is rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("YouEryuan_BanJiXiangCe_BanJiXiangCe_P", "load");
        }

        // targetUserId is inherited and is not declared in this class; it gets the same value that
        // createAdapter passes to setSourceType.
        targetUserId = "bjxc";

        SCHelperUtil.getInstance().track_app_browse(mContext,"班级相册","","","","");
    }

    @Override
    protected TimeLineAdapter2 createAdapter() {
        TimeLineAdapter2 essenceCircleAdapter = new EssenceCircleAdapter(App.getUserInfo(), getActivity(), this);
        essenceCircleAdapter.setSourceType("bjxc");
        return essenceCircleAdapter;
    }

    @Override
    protected void initChildViews() {
        initTitleBar(R.string.k_class_album, true);
    }

    @Override
    protected boolean isCircleMode() {
        return false;
    }

    @Override
    public String getCircleId() {
        // The user id is appended when user info exists, so each user gets a distinct id: user_id
        // 42 gives "KindergartenAlbumFrg_42". With no user info the id is the bare class name.
        // getUserInfo is called twice, so the result assumes it does not become null between the
        // two calls.
        return App.getUserInfo() == null ? "KindergartenAlbumFrg" : "KindergartenAlbumFrg_" + App.getUserInfo().user_id;
    }

    @Override
    public int getTypeCode() {
        return 1;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public CircleBaseHeadView createHeadView() {

        // Returning null leaves the timeline without a header view.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The btn_right click is consumed here and never reaches super.onClick; the 1 and
        // R.string.album are forwarded to the launcher unchanged.
        if (v.getId() == R.id.btn_right) {
            GrowthRecordCreateAct.launchWithTitleRes(1, R.string.album, getActivity());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onViewActionExtra(View mView, int columnCode, int viewActionRse, int position) {
        super.onViewActionExtra(mView, columnCode, viewActionRse, position);

        // The base handling always runs first, and only position 6 adds a statistic; any other
        // position logs nothing extra.
        switch (position) {
            case 6:
                if (App.getAppType() == 1) {
                    TabStatManager.getInstance().logEvent("YouEryuan_BanJiXiangCe_BanJiXiangCe_PL", "click");
                }
                break;
        }
    }

    @Override
    public void onViewAction(View mView, int columnCode, int position) {
        super.onViewAction(mView, columnCode, position);
        // Same pattern as onViewActionExtra: super always runs, and only position 1 adds a click
        // statistic.
        switch (position) {
            case 1:
                if (App.getAppType() == 1) {
                    TabStatManager.getInstance().logEvent("YouEryuan_BanJiXiangCe_BanJiXiangCe_DZ", "click");
                }
                break;
        }
    }
}
