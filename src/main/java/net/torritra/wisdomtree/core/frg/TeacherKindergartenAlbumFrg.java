package net.torritra.wisdomtree.core.frg;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.timeline.CircleBaseAdapter;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ClassChoosePopup;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.bean.ClassListResult;

public class TeacherKindergartenAlbumFrg extends EssenceCircleBaseFrg implements FilterListener, ClassListListener {
    /**
     * Starts at -999, which no class in the picker list is expected to have; client type 3 keeps
     * that value for the all-classes view.
     */
    private int classId = -999;
    private String className;
    private ArrayList<ClassListResult.ClassInfo> classList;

    @Override
    public String getCacheKey() {
        // Keyed per user so one account's cached timeline is never shown to another; with no user
        // the shared key is used.
        return App.getUserInfo() == null ? "KindergartenAlbumFrg" : "KindergartenAlbumFrg_" + App.getUserInfo().user_id;
    }

    @Override
    public int getTimeLineType() {
        return 1;
    }

    @Override
    public CircleBaseHeadView createHeadView() {
        return null;
    }

    @Override
    protected void initExtraViews() {
        initTitleBar("", true);
        findViewById(R.id.tv_title).setOnClickListener(this);
        // Only client types 2 and 3 set a class here; any other type leaves classId at -999 and
        // className null, so the title starts empty.
        int userIdentity = App.getAppType();
        if (userIdentity == 3) {
            classId = -999;
            className = "全部班级";
        } else if (userIdentity == 2) {// 教师
            // Assumes App.getUserInfo() is non-null for teachers; a null user would throw here.
            classId = App.getUserInfo().class_id;
            className = App.getUserInfo().class_name;
        }
        showTitle(className);
        upTitleBarTitleView(R.drawable.icon_title_bar_title_down);
    }

    private void showTitle(String title) {
        DoubleClickTextView tvTitle = (DoubleClickTextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    protected boolean useTimeCache() {
        return false;
    }

    @Override
    protected String getTimeLineUrl() {
        return ApiUrls.TEACHER_KINDERGARTEN_ALBUM;
    }

    private void refreshTop() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            ClassDataManager.getInstance().loadTopClassListByType(mContext, getChildFragmentManager(), 5, this);
        }
    }

    @Override
    public void onClassListLoaded(ClassListResult result) {
        // A null result or a non-empty error leaves classList null, so the next title tap asks the
        // server again.
        if (result == null || !TextUtils.isEmpty(result.error)) {
            return;
        }

        classList = (ArrayList) result.list;
        showClassPicker();
    }

    private void showClassPicker() {
        upTitleBarTitleView(R.drawable.icon_title_bar_title_up2);
        // Stays -1 when the current classId is not in the list, so the popup opens with no row
        // marked.
        int chooseIndex = -1;
        int size = ListUtils.size(classList);
        for (int i = 0; i < size; i++) {
            if (classList.get(i).class_id == classId) {
                chooseIndex = i;
                break;
            }
        }
        ClassChoosePopup.getInstance().showClassPopup(getActivity(), findViewById(R.id.tv_title), classList, chooseIndex, this);
    }

    @Override
    public boolean accept(Object obj) {
        upTitleBarTitleView(R.drawable.icon_title_bar_title_down);
        ClassListResult.ClassInfo headInfoClass = (ClassListResult.ClassInfo) obj;
        // Picking the class that is already shown does nothing, so the timeline is not refreshed
        // twice.
        if ((headInfoClass == null || classId == headInfoClass.class_id)) {
            return false;
        }
        classId = headInfoClass.class_id;
        // The adapter receives the new class before the refresh so the reload requests that class.
        if (adapter instanceof CircleBaseAdapter) {
            adapter.setClassId(classId);
        }

        showTitle(headInfoClass.class_name);
        pullRefreshView.headerRefreshing();
        // Returns false on every path, including after a change of class.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_title) {
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-BanJiShaiXuan", "click");
            // The class list is fetched once on the first tap; later taps reuse it, and it is not
            // reloaded until the fragment is recreated.
            if (classList != null) {
                upTitleBarTitleView(R.drawable.icon_title_bar_title_up2);
                int chooseIndex = -1;
                int size = ListUtils.size(classList);
                for (int i = 0; i < size; i++) {
                    if (classList.get(i).class_id == classId) {
                        chooseIndex = i;
                        break;
                    }
                }
                ClassChoosePopup.getInstance().showClassPopup(getActivity(), findViewById(R.id.tv_title), classList, chooseIndex, this);
            } else {
                // Does nothing when the user is not logged in, so the tap has no visible effect.
                refreshTop();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public int getClassId() {
        return classId;
    }

}
