package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.OpusGridAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SchoolStudentOpusRequest;
import net.torritra.wisdomtree.net.bean.SchoolStudentOpusResult;

/**
 * Grid of student works, paged 20 at a time. Pull down reloads page 1, pull up appends the next
 * page, and a detail screen that returns RESULT_OK removes the clicked item.
 */
public class SchoolStudentAct extends BaseFragAct implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private GridView opusGrid;
    private OpusGridAdapter adapter;
    private int page;
    private FrameLayout noContentView;

    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Client type 2 gets an add icon whose tap goes to the upload screen through onClick on
        // btn_right; other client types get the back icon only.
        if (App.getAppType() == 2) {
            applyTitleResWithIcons(R.string.school_student, R.drawable.icon_back, R.drawable.icon_add);
        } else {
            applyTitleResWithLeftIcon(R.string.school_student, R.drawable.icon_back);
        }
        onTapExit();

        if (App.getAppType() == 2) {
            TabStatManager.getInstance().logEvent("YouErYuan-YouErZuoPin-YouErZuoPin-P", "load");
        }else if (App.getAppType()==1){
            TabStatManager.getInstance().logEvent("YouEryuan_YouErZuoPin_YouErZuoPin_P","load");
        }
        SCHelperUtil.getInstance().track_app_browse(context, "幼儿作品",  "", "", "","");
    }

    /**
     * Binds views and listeners, then starts the first load. The adapter must be set before
     * loadOpus, because loadOpus reads adapter.getCount().
     */
    private void onTapExit() {
        noContentView = (FrameLayout) findViewById(R.id.no_content_show);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        opusGrid = (GridView) findViewById(R.id.school_student_list);
        opusGrid.setOnItemClickListener(this);

        adapter = new OpusGridAdapter(this, R.layout.item_school_student_opus);
        opusGrid.setAdapter(adapter);

        loadOpus(false);
    }

    /**
     * The page is advanced before the request and rolled back through revertPage when the load
     * fails or returns nothing. For example, page 3 failing on a load-more puts it back to 2, so
     * the next pull retries page 3.
     */
    private void loadOpus(final boolean isLoadMore) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }

        // The full loading state is shown only while the grid is empty; refreshes over existing
        // items rely on the pull indicator instead.
        if (adapter.getCount() == 0)
            setLoadingState(loadingState);
        SchoolStudentOpusRequest param = new SchoolStudentOpusRequest();
        param.count = 20;
        param.page = page;
        param.school_id = App.getUserInfo().school_id;
        param.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(this, ApiUrls.SCHOOL_STUDENT_OPUS, param, SchoolStudentOpusResult.class,
                new ResponseCallback<SchoolStudentOpusResult>() {
                    @Override
                    public void onSuccess(SchoolStudentOpusResult data) {
                        dismissLoading();
                        if (data != null && TextUtils.isEmpty(data.error)) {
                            noContentView.setVisibility(View.VISIBLE);
                            List<SchoolStudentOpusResult.Opus> opuses = data.works;
                            // This reads the field at callback time rather than at request time,
                            // so a header refresh started while a load-more is in flight can
                            // change which branch runs.
                            if(SchoolStudentAct.this.page==1) {
                                refreshView.onHeaderRefreshComplete(DateUtils2.formatNow("HH:mm"));
                                if (ListUtils.size(opuses) > 0) {
                                    noContentView.setVisibility(View.GONE);
                                    adapter.setOpuses(opuses);
                                } else {
                                    noContentView.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // A later page holding 1 to 20 items is appended. An empty page
                                // means there is no more data, so the page number is rolled back
                                // and the items already shown are kept.
                                if(ListUtils.size(opuses) > 0&&ListUtils.size(opuses)<=20) {
                                    noContentView.setVisibility(View.GONE);
                                    adapter.appendOpuses(opuses);
                                }else{
                                    noContentView.setVisibility(View.GONE);
                                    revertPage(isLoadMore);
                                }
                            }
                            // Runs on both branches so that setOpuses and appendOpuses show up in
                            // the grid.
                            adapter.notifyDataSetChanged();
                            stopRefresh();
                        }else{
                            revertPage(isLoadMore);
                            stopRefresh();
                            noContentView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorMessage) {
                        revertPage(isLoadMore);
                        stopRefresh();
                        dismissLoading();
                    }
                });
    }

    /**
     * Only load-more moves page forward, so only load-more moves it back; a reload always sets
     * page to 1.
     */
    private void revertPage(boolean isLoadMore) {
        if (isLoadMore)
            page--;
    }

    /**
     * Both indicators are stopped because the caller does not track which one started the load.
     */
    private void stopRefresh() {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadOpus(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadOpus(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolStudentOpusResult.Opus opus = adapter.getOpus(position);
        if (opus != null) {
            // Stored so that onActivityResult with request code 99 knows which item to remove. It
            // relies on the list not being reloaded while the detail screen is open.
            clickedPosition = position;
            BundleParamsBean params = new BundleParamsBean();
            params.addParam("web_url", opus.url).addParam("user_id",opus.user_id).addParam("opus_id",opus.id);
            ActivityNavigator.startActivityForResultWithParams(this, StudentOpusDetailAct.class, params, 99);
            if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("YouErYuan-YouErZuoPin-YouErZuoPin-ZPXiang", "click");
            }else if(App.getAppType()==1){
                TabStatManager.getInstance().logEvent("YouEryuan_YouErZuoPin_YouErZuoPin_ZPJ","click");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_right) {
            startActivityForResult(new Intent(this.context, UploadStudentOpusAct.class), 1563);
            if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("YouErYuan-YouErZuoPin-YouErZuoPin-ShangChuan", "click");
            }
        } else if (id == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_school_student;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1563) {
            loadOpus(false);
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            adapter.removeOpus(clickedPosition);
        }
    }
}
