package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.MsgCommentAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CancelRemindRequest;
import net.torritra.wisdomtree.net.bean.CancelRemindResult;
import net.torritra.wisdomtree.net.bean.MsgCommentOrPraiseRequest;
import net.torritra.wisdomtree.net.bean.MsgCommentOrPraiseResult;

/**
 * 我的-评论样式，这里是单类型小页面,例如：点赞，评论
 */
public class MsgCommentFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    // 内容显示布局
    private PullToRefreshView refreshView;
    private int curPage;
    private MsgCommentAdapter adapter;
    private ListView listView;
    /**
     * Set from the "singleType" argument; any value other than 1 or 2 leaves the title bar unset.
     */
    private int remindType;  // 我的消息单类型， 1 评论  2 点赞
    private FrameLayout noContentView;

    @Override
    public int contentView() {
        return R.layout.frg_my_comment;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if(paramsBean != null) {
            remindType = paramsBean.getIntParam("singleType");
        }

        if (remindType == 1 /*评论*/){
            initTitleBar(getString(R.string.comment), true);


            SCHelperUtil.getInstance().track_app_browse(mContext, "评论","","","","");

        } else if (remindType == 2 /*赞*/){
            initTitleBar(getString(R.string.praise), true);
            SCHelperUtil.getInstance().track_app_browse(mContext, "赞","","","","");
        }
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setRefreshHeaderState(true);
        refreshView.setRefreshFooterState(true);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        noContentView = (FrameLayout) findViewById(R.id.no_content_show);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new MsgCommentAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadData(true);
    }

    /**
     * 拉取数据
     */
    public void loadData(final boolean isRefresh) {
        if (isRefresh) {
            curPage = 1;
        } else {
            ++curPage;
        }
        // The loader shows only on the first page with an empty adapter, so a pull refresh keeps
        // the old rows visible.
        if (curPage == 1 && adapter.getCount() == 0) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        MsgCommentOrPraiseRequest request = new MsgCommentOrPraiseRequest();
        if (App.getUserInfo() != null) {
            request.userId = App.getUserInfo().user_id;
        }
        request.curPage = curPage;
        // Pages hold 10 items; an empty later page turns the footer off until the next successful
        // load turns it back on.
        request.pageSize = 10;
        request.remindType = remindType;

        RequestManager.getInstance().request(mContext, ApiUrls.MSG_COMMENT_OR_PRAISE_LIST, request, MsgCommentOrPraiseResult.class,
                new ResponseCallback<MsgCommentOrPraiseResult>() {
                    @Override
                    public void onSuccess(MsgCommentOrPraiseResult result) throws Exception {
                        dismissLoadingFrame();
                        finishLoading();
                        // Re-enabling the footer here lets a header refresh restore paging after
                        // the end of the list was reached.
                        refreshView.setRefreshFooterState(true);
                        // On a null response a load-more page number is stepped back.
                        if (result == null || null == result.data || result.data.remindList == null) {
                            if (!isRefresh) {
                                --curPage;
                            }
                            return;
                        }

                        ArrayList<MsgCommentOrPraiseResult.MsgCommentOrPraiseBean> remindList = result.data.remindList;
                        if (curPage == 1) {
                            if (ListUtils.size(remindList) > 0) {
                                noContentView.setVisibility(View.GONE);
                                adapter.refreshItems(remindList);
                            } else {
                                noContentView.setVisibility(View.VISIBLE);
                                adapter.getItems().clear();
                            }
                        } else {
                            if (ListUtils.size(remindList) > 0) {
                                ArrayList<MsgCommentOrPraiseResult.MsgCommentOrPraiseBean> items = adapter.getItems();
                                // As in the first page, items are appended only when some are
                                // already shown.
                                if (null != items && items.size() > 0) {
                                    adapter.addItems(remindList);
                                }
                            } else {
                                refreshView.setRefreshFooterState(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorType, Object errorObject) {
                        dismissLoadingFrame();
                        finishLoading();
                        if (!isRefresh) {
                            --curPage;
                        }
                    }
                });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false);
    }

    private void finishLoading() {
        refreshView.onFooterRefreshComplete();
        // An empty string is passed because this page keeps no last-refresh time.
        refreshView.onHeaderRefreshComplete("");
    }

    /**
     * 取消消息提醒
     */
    private void cancelRemind(int remindId) {
        CancelRemindRequest request = new CancelRemindRequest();
        if (App.getUserInfo() != null) {
            request.userId = App.getUserInfo().user_id;
        }

        // With -1 the request keeps remindId's default.
        if (remindId != -1){
            request.remindId = remindId;
        }
        request.remindType = remindType;

        RequestManager.getInstance().request(mContext, ApiUrls.CANCEL_REMIND, request, CancelRemindResult.class,
                new ResponseCallback<CancelRemindResult>() {
                    @Override
                    public void onSuccess(CancelRemindResult result) throws Exception {
                        // The result is checked but produces no change; the unread mark was
                        // already cleared locally before the request.
                        if (result == null || null == result.data || result.data.result != 0) {
                            return;
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorObject) {
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgCommentOrPraiseResult.MsgCommentOrPraiseBean commentOrPraiseBean = adapter.getItem(position);

        // Status 0 means unread; the row is marked read locally right away and the server is told
        // in the background.
        if (commentOrPraiseBean.remindStatus == 0){
            commentOrPraiseBean.remindStatus = 1;
            adapter.getItems().set(position, commentOrPraiseBean);
            adapter.notifyDataSetChanged();
            cancelRemind(commentOrPraiseBean.id);
        }

        BundleParamsBean paramsBean = new BundleParamsBean();
        {
            paramsBean.addParam("singleType", remindType);
            paramsBean.addParam("commentId", commentOrPraiseBean.commentId);
        }
        ActivityNavigator.startActivityWithParams(mContext, MsgSignleCommentFrg.class, paramsBean);
    }

}
