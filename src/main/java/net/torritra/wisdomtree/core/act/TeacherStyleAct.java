package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.TeacherStyleAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.TeacherStyleRequest;
import net.torritra.wisdomtree.net.bean.TeacherStyleResult;

/**
 * 教师风采
 */
public class TeacherStyleAct extends BaseFragAct implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView refreshView;
    private GridView gridView;
    private TeacherStyleAdapter teacherAdapter;
    private View emptyView;
    /**
     * The page is 1-based; a header refresh resets it to 1 and a footer load adds 1.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.act_teacher_style;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithBack(R.string.school_teacher, true);
        onTapExit();
        loadTeachers(false);

        if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("YouEryuan_JiaoShiFengCai_JiaoShiFengCai_P", "load");
        }
        SCHelperUtil.getInstance().track_app_browse(context,"教师风采", "", "", "", "");

    }

    private void onTapExit() {
        emptyView = findViewById(R.id.no_content_show);
        refreshView = (PullToRefreshView) findViewById(R.id.teacher_style_pull_refresh);
        gridView = (GridView) findViewById(R.id.teacher_style_gv);
        teacherAdapter = new TeacherStyleAdapter(this);
        gridView.setAdapter(teacherAdapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void loadTeachers(boolean isMore) {
        // When not logged in, nothing loads and the page number stays as it is.
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        if (isMore) {
            page++;
        } else {
            page = 1;
        }
        if (teacherAdapter.getCount() == 0) {
            setLoadingState(loadingState);
        }
        TeacherStyleRequest request = new TeacherStyleRequest();
        // The page size is 20; a later page with more than 20 items, or none, is treated as the
        // end.
        request.count = 20;
        request.page = page;
        request.school_id = App.getUserInfo().school_id;
        request.user_id = App.getUserInfo().user_id;

        RequestManager.getInstance().request(TeacherStyleAct.this, ApiUrls.TEACHER_STYLE, request, TeacherStyleResult.class, new ResponseCallback<TeacherStyleResult>() {
            @Override
            public void onSuccess(TeacherStyleResult teacherStyleResult) {
                dismissLoading();
                // teacherStyleResult is used without a null check.
                List<TeacherStyleResult.Teacher> teachers = teacherStyleResult.teachers;
                // Page 1 replaces the list and toggles the empty view; later pages append.
                if (page == 1) {
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow("HH:mm"));
                    if (ListUtils.size(teachers) < 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    teacherAdapter.setTeachers(teachers);
                } else if (ListUtils.size(teachers) <= 0 || ListUtils.size(teachers) > 20) {
                    // An empty or oversized later page undoes the page increment, so the next
                    // footer pull asks for the same page again.
                    rollbackPage(isMore);
                } else {
                    List<TeacherStyleResult.Teacher> productDatas = teacherAdapter.getTeachers();
                    productDatas.addAll(teachers);
                    teacherAdapter.setTeachers(productDatas);
                }
                teacherAdapter.notifyDataSetChanged();
                finishRefresh();
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
                rollbackPage(isMore);
                finishRefresh();
            }
        });
    }

    /**
     * Only a "load more" advanced the page, so only that case moves it back.
     */
    private void rollbackPage(boolean isMore) {
        if (isMore) {
            page--;
        }
    }

    private void finishRefresh() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadTeachers(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadTeachers(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeacherStyleResult.Teacher teacher = teacherAdapter.getTeacher(position);
        if (App.getAppType() == 1) {
            // With client type 1 and a non-null teacher, this same event is logged twice for one
            // click.
            TabStatManager.getInstance().logEvent("YouEryuan_JiaoShiFengCai_JiaoShiFengCai_TX", "click");
        }
        if (teacher != null) {
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("YouEryuan_JiaoShiFengCai_JiaoShiFengCai_TX", "click");
            }
            SCHelperUtil.getInstance().track_app_browse(context,teacher.name+"的信息", "", "", "", "");
            BundleParamsBean params = new BundleParamsBean();
            params.addParam("web_url", teacher.url);
            params.addParam("web_title", teacher.name);
            ActivityNavigator.startActivityWithParams(this, WebViewDetailAct.class, params);
        }
    }
}
