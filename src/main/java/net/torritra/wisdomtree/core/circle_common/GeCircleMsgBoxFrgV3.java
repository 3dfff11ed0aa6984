package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.DateUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.circle_common.adapter.MsgListAdapter;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleItemClickListener;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishResult;
import net.torritra.wisdomtree.core.circle_common.bean.MsgInviteConfirmRequest;
import net.torritra.wisdomtree.core.circle_common.bean.MsgListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.MsgListResult;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * One page of the message box, showing one list type chosen by NAME_LIST_TYPE; the parent pager
 * builds three of these with types 1, 2 and 3 and the same MSG_IS_CIRCLE flag.
 */
public class GeCircleMsgBoxFrgV3 extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ArticleItemClickListener, CommentSelectListener {
    private ListView listView;
    private MsgListAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    private static final String TAG = GeCircleMsgBoxFrgV3.class.getSimpleName();
    /**
     * Page counter for the list request; loadMsgList sets it to 1 for a fresh load and adds 1 for
     * each further page, so the first request always asks for page 1.
     */
    private int pageNo = 0;
    private View noContentView;
    private int msgType;
    private boolean isCircle;


    @Override
    public int contentView() {
        return R.layout.frg_msg_box_v3;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before loadMsgList, which reads msgType and isCircle; without arguments they
        // stay 0 and false.
        initParams();
        hideTitleBar();
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.msg_box_pull_to_refresh);
        if (pullToRefreshView != null) {
            pullToRefreshView.setOnHeaderRefreshListener(this);
            pullToRefreshView.setOnFooterRefreshListener(this);
        }
        listView = (ListView) findViewById(R.id.msg_box_list);
        adapter = new MsgListAdapter(mContext);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setListener(new MsgListAdapter.MsgActionListener() {
            @Override
            public void onMsgAction(View view, String msgId, String articleId, MsgListResult.MsgListResultData.MsgType msgType) {
                int type = msgType.type;
                String actionUrl = msgType.actionUrl;
                String actionParam = msgType.actionParam;
                // Action type 1 confirms a circle invite at once, type 2 opens the comment dialog;
                // any other type is ignored.
                if (type == 1) {
                    //同意入圈
                    confirmInvite(msgId, msgType);
                } else if (type == 2) {
                    //评论
                    showCommentDialog(msgId, articleId, actionParam, actionUrl, view);
                }
            }

            @Override
            public void onMsgClick(View itemView, MsgListResult.MsgListResultData msgResultData) {
                MsgListResult.MsgListResultData.MsgTo msgTo = msgResultData.msgTo;
                EventDispatcher.getInstance().dispatch(mContext, 4, msgTo);
            }
        });
        noContentView = findViewById(R.id.no_content_show);
        // First load is a fresh load, so it resets pageNo to 1 and replaces the adapter list.
        loadMsgList(false);
    }

    private CircleCommentDialog commentDialog;

    private String commentUrl;

    /**
     * Keeps actionUrl in commentUrl so publishComment posts to the message's own endpoint; an
     * empty one falls back to COMMENT_URL.
     */
    private void showCommentDialog(String msgId, String articleId, String actionParam, String actionUrl, View view) {
        commentUrl = actionUrl;
        Gson jsonParser = new Gson();
        // actionParam is JSON parsed into the request that is later handed back through
        // publishComment.
        CircleV7CommentPublishRequest params = jsonParser.fromJson(actionParam, CircleV7CommentPublishRequest.class);
        commentDialog = new CircleCommentDialog(mContext, articleId, params, this);
        commentDialog.setOnPicClickListener(new CircleCommentDialog.OnPicClickListener() {
            @Override
            public void onClick(View v, int size, int type) {
                if (type == 0) {
                    //相册
                    if (PhotoSelectActivity.maxNumber == size) {
                        Toast.makeText(mContext, R.string.circle_comment_pic_max, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, PhotoSelectActivity.class);
                        intent.putExtra("num", PhotoSelectActivity.maxNumber - size);
                        // Result codes 186 and 1100 come back through onActivityResult, which
                        // hands them to the dialog.
                        startActivityForResult(intent, 186);
                    }
                } else if (type == 1) {
                    //录音
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    ActivityNavigator.startActivityForResultWithParams(mContext, CircleAudioFrg.class, bundleParamsBean, 1100);
                }
            }
        });
        commentDialog.show();
    }

    /**
     * Sends the invite confirmation to the message's own actionUrl with actionParam as the body,
     * plus msg_id.
     */
    private void confirmInvite(String msg_id, final MsgListResult.MsgListResultData.MsgType msgType) {
        String actionUrl = msgType.actionUrl;
        String actionParam = msgType.actionParam;
        Gson jsonParser = new Gson();
        MsgInviteConfirmRequest params = jsonParser.fromJson(actionParam, MsgInviteConfirmRequest.class);
        params.msg_id = msg_id;
        RequestManager.getInstance().request(mContext, actionUrl, params, BaseResultV2.class, new ResponseCallback<BaseResultV2>() {
            @Override
            public void onSuccess(BaseResultV2 result) {
                dismissLoadingFrame();
                // Marks the action as done on the shared MsgType object so the adapter redraws
                // that row without reloading the list.
                msgType.done = "1";
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int statusCode, Object error) {
                dismissLoadingFrame();
            }
        });
    }

    private void initParams() {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            // List type defaults to 1 when the argument is missing.
            msgType = paramsBean.getIntParam("NAME_LIST_TYPE", 1);
            isCircle = paramsBean.getBooleanParam("MSG_IS_CIRCLE");
        }
    }

    private String refreshTime;
    private List<MsgListResult.MsgListResultData> msgList;

    /**
     * Does nothing unless a user is logged in; isLoadMore true asks for the next page, false
     * reloads from page 1.
     */
    private void loadMsgList(boolean isLoadMore) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)
                && App.getUserInfo() != null) {
            if (isLoadMore) {
                this.pageNo += 1;
            } else {
                this.pageNo = 1;
            }
            // The full loading frame only shows while the list is still empty; later refreshes
            // rely on the pull-to-refresh indicator.
            if (ListUtils.size(adapter.getList()) < 1) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            MsgListRequest request = new MsgListRequest();
            request.type = msgType;
            if (isCircle) {
                // In circle mode the list is narrowed to the current child, as "CHILD_" followed
                // by child_id.
                request.bak1 = "CHILD_" + App.getUserInfo().child_id;
            }
            request.toUserId = App.getUserInfo().user_id;
            // Newest messages first: createTime sorted descending.
            request.order = "{\"createTime\":-1}";
            request.pageNo = pageNo;
            request.pageSize = 20;
            RequestManager.getInstance().request(mContext, getListUrl(), request, MsgListResult.class, new ResponseCallback<MsgListResult>() {
                @Override
                public void onSuccess(MsgListResult result) {
                    finishRefresh();
                    dismissLoadingFrame();
                    if (result != null) {
                        msgList = result.data;
                        // Page 1 replaces the list and updates the empty view and refresh time;
                        // later pages only append, so the empty view is not touched on a
                        // load-more.
                        if (pageNo == 1) {
                            refreshTime = DateUtils2.format("HH:mm");
                            adapter.setList(msgList);
                            updateEmptyView();
                        } else {
                            adapter.addList(msgList);
                        }

                        // Reads result.data.size() although data itself is not checked here.
                        Log.d("success", "msg list response success size = " + result.data.size());
                    }
                }

                @Override
                public void onError(int statusCode, Object error) {
                    finishRefresh();
                    dismissLoadingFrame();
                }
            });
        }
    }

    /**
     * Bases the empty state on the last page received, msgList, not on the whole adapter list.
     */
    private void updateEmptyView() {
        if (ListUtils.size(msgList) > 0) {
            noContentView.setVisibility(View.GONE);
        } else {
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    private String getListUrl() {
        String url;
        url = ApiUrls.MSG_LIST_URL;
        return url;
    }

    /**
     * Called on both success and error so the refresh indicator always stops; refreshTime only
     * changes after a successful page 1.
     */
    private void finishRefresh() {
        pullToRefreshView.onRefreshComplete();
        pullToRefreshView.setLastUpdated(refreshTime);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer loads the next page and the header reloads from page 1.
        loadMsgList(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMsgList(false);
    }

    @Override
    public void onCommentSelected(TimeLineResult.Comment comment) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click statistics are logged only for client type 1.
        if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiaoXi_XXLB", "click");
        }
        MsgListResult.MsgListResultData msgResultData = adapter.getMessage(position);
        MsgListResult.MsgListResultData.MsgTo msgTo = msgResultData.msgTo;
        EventDispatcher.getInstance().dispatch(mContext, 4, msgTo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog gets every result first so pictures and audio picked for a comment reach it.
        if (commentDialog != null) {
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 100 with RESULT_OK starts a refresh of the list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            pullToRefreshView.headerRefreshing();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPublishStart() {
        showLoadingFrame(LOADING_FRAME_POST);
    }

    @Override
    public void onPublishEnd() {
        dismissLoadingFrame();
        Toast.makeText(mContext, R.string.comment_publish_retry, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentPublish(CircleV7CommentPublishRequest params, int cellIndex) {
        // Uses the URL stored by showCommentDialog; when it is empty the default comment endpoint
        // is used.
        String url = TextUtils.isEmpty(commentUrl) ? ApiUrls.COMMENT_URL : commentUrl;
        RequestManager.getInstance().request(mContext, url, params, CircleV7CommentPublishResult.class, new ResponseCallback<CircleV7CommentPublishResult>() {
            @Override
            public void onSuccess(CircleV7CommentPublishResult result) throws Exception {
                // The draft is cleared only after the server accepts the comment, so a failed post
                // keeps it for a retry.
                if (commentDialog != null) {
                    commentDialog.clearDraftState();
                }
                dismissLoadingFrame();
                // The success toast needs a non-null result with data; the loading frame is
                // dismissed either way.
                if (result != null && result.data != null) {
                    Toast.makeText(getContext(), R.string.comment_publish_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int statusCode, Object error) {
                dismissLoadingFrame();
                Toast.makeText(mContext, R.string.comment_publish_retry, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
