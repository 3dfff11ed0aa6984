package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.SensitiveWordFilter;
import net.torritra.widget.InternalListView;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CommentAdapter3;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.SophTabLoidDeleteReplyRequest;
import net.torritra.wisdomtree.net.bean.SophTabLoidReplyRequest;
import net.torritra.wisdomtree.net.bean.SophTabLoidReplyResult;
import net.torritra.wisdomtree.net.bean.SophTabLoidReportReplyRequest;
import net.torritra.wisdomtree.net.bean.SophTabloidCommentListRequest;
import net.torritra.wisdomtree.net.bean.SophTabloidCommentListResult;
import net.torritra.wisdomtree.net.bean.SophTabloidHotReplyRequest;
import net.torritra.wisdomtree.net.bean.WisdomTabloidPraiseCancelResult;
import net.torritra.wisdomtree.net.bean.WisdomTabloidPraiseCancleRequest;
import net.torritra.wisdomtree.net.bean.WisdomTabloidPraiseReplyRequest;
import net.torritra.wisdomtree.net.bean.WisdomTabloidPraiseResult;

/**
 * 专栏的评论列表
 */

public class SophTabLoidCommentListAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ExpressionGridAdapter.OnExpressionSelectedListener {

    private int targetId;
    private int pageIndex = 1;
    private int pageSize = 20;
    private String lastRefreshTime;
    private String lastCreateTime;         // 最后一条数据返回的时间
    private int replyUserId;
    private String replyUserName;

    private InputMethodManager inputMethodManager;
    protected PullToRefreshView refreshView;                                            // 使用刷新组件
    protected InternalListView timeListView;                                            // 时间排序-listView
    private InternalListView hotReplyListView;                                        // 热门回复列表
    private CommentAdapter3 timeReplyAdapter;                                        // 时间排序-adapter
    public CommentAdapter3 hotReplyAdapter;                                                // 热门回复Adapter

    /**
     * 表情输入模块的所有view与成员
     */
    private LinearLayout bottomLayout;                // 底部的完整layout
    private RelativeLayout expressionLayout;        // 显示表情的layout
    private Button expressionButton;                // 显示/隐藏表情按钮
    private Button publishButton;                    // 发布按钮
    private ExpressionGridAdapter expressionAdapter;// 表情adapter
    private ViewFlow viewFlow;                        // 表情开合时的view
    private CircleFlowIndicator flowIndicator;        // 表情开合时的指示器
    private EditText commentInput;                    // 评论输入框

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithBack(R.string.more_reply, true);
        // The target ID defaults to 0 when the intent carries no "targetId" extra, and that 0 is
        // then sent with every list, hot-reply and publish request.
        targetId = getIntent().getIntExtra("targetId", 0);

        // The views and adapters must be set up before the two loads below, because their
        // callbacks write straight into timeReplyAdapter, hotReplyAdapter and the list views.
        onTapExit();
        // Starts from page one with the loading state shown. The hot replies are fetched in
        // parallel, and either response may arrive first.
        loadComments(true, true);
        loadHotReplies();
    }

    @Override
    public int getLayoutId() {
        return R.layout.soph_tabloid_comment_list;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }


    public void onTapExit() {
        // 初始化listView
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // The footer starts hidden. Both pull directions still reach the listeners registered
        // above.
        refreshView.setFooterViewVisibility(View.GONE);
        timeListView = (InternalListView) findViewById(R.id.lv_time);
        hotReplyListView = (InternalListView) findViewById(R.id.lv_hot_reply);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // 时间排序
        timeReplyAdapter = new CommentAdapter3(context, new CommentAdapter3.OnPraiseClickListener() {
            @Override
            public void onPraiseClick(final int posion) {
                final SophTabLoidReplyResult result = timeReplyAdapter.getComment(posion);
                // An empty praiseId means the current user has not praised this reply, so a tap
                // sends a praise. A non-empty one means a tap cancels it, using that ID.
                if (TextUtils.isEmpty(result.praiseId)) {
                    setLoadingState(contentState);
                    WisdomTabloidPraiseReplyRequest request = new WisdomTabloidPraiseReplyRequest();
                    request.userId = App.getUserInfo().user_id;
                    request.targetId = result.id;
                    // The praise request always sends targetType 1 for replies here. Report
                    // requests send 0 instead.
                    request.targetType = 1;
                    RequestManager.getInstance().request(context, ApiUrls.TABLOID_PRAISE_REPLY, request, WisdomTabloidPraiseResult.class, new ResponseCallback<WisdomTabloidPraiseResult>() {
                        @Override
                        public void onSuccess(WisdomTabloidPraiseResult object) {
                            dismissLoading();
                            // The response is written back through the tapped position, not the
                            // captured result object. The server's count replaces the local count
                            // rather than adding to it.
                            timeReplyAdapter.getComment(posion).praiseNum = object.num;
                            timeReplyAdapter.getComment(posion).praiseId = object.id;
                            timeReplyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int errorCode, Object msg) {
                            dismissLoading();
                        }
                    });
                } else {
                    setLoadingState(contentState);
                    WisdomTabloidPraiseCancleRequest request = new WisdomTabloidPraiseCancleRequest();
                    request.userId = App.getUserInfo().user_id;
                    request.id = result.praiseId;

                    RequestManager.getInstance().request(context, ApiUrls.TABLOID_PRAISE_CANCEL, request, WisdomTabloidPraiseCancelResult.class, new ResponseCallback<WisdomTabloidPraiseCancelResult>() {
                        @Override
                        public void onSuccess(WisdomTabloidPraiseCancelResult object) {
                            dismissLoading();
                            timeReplyAdapter.getComment(posion).praiseNum = object.num;
                            // Clearing praiseId to "" returns the item to the not-praised state,
                            // so the next tap sends a praise again.
                            timeReplyAdapter.getComment(posion).praiseId = "";
                            timeReplyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int errorCode, Object msg) {
                            dismissLoading();
                        }
                    });
                }
            }
        });
        // 热门回复
        hotReplyAdapter = new CommentAdapter3(context, new CommentAdapter3.OnPraiseClickListener() {
            @Override
            public void onPraiseClick(final int position) {
                final SophTabLoidReplyResult result = hotReplyAdapter.getComment(position);
                if (TextUtils.isEmpty(result.praiseId)) {
                    setLoadingState(contentState);
                    WisdomTabloidPraiseReplyRequest request = new WisdomTabloidPraiseReplyRequest();
                    request.userId = App.getUserInfo().user_id;
                    request.targetId = result.id;
                    request.targetType = 1;
                    RequestManager.getInstance().request(context, ApiUrls.TABLOID_PRAISE_REPLY, request, WisdomTabloidPraiseResult.class, new ResponseCallback<WisdomTabloidPraiseResult>() {
                        @Override
                        public void onSuccess(WisdomTabloidPraiseResult object) {
                            dismissLoading();
                            hotReplyAdapter.getComment(position).praiseNum = object.num;
                            hotReplyAdapter.getComment(position).praiseId = object.id;
                            hotReplyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int errorCode, Object msg) {
                            dismissLoading();
                        }
                    });
                } else {
                    setLoadingState(contentState);
                    WisdomTabloidPraiseCancleRequest request = new WisdomTabloidPraiseCancleRequest();
                    request.userId = App.getUserInfo().user_id;
                    request.id = result.praiseId;
                    RequestManager.getInstance().request(context, ApiUrls.TABLOID_PRAISE_CANCEL, request, WisdomTabloidPraiseCancelResult.class, new ResponseCallback<WisdomTabloidPraiseCancelResult>() {
                        @Override
                        public void onSuccess(WisdomTabloidPraiseCancelResult object) {
                            dismissLoading();
                            hotReplyAdapter.getComment(position).praiseNum = object.num;
                            hotReplyAdapter.getComment(position).praiseId = "";
                            hotReplyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int errorCode, Object msg) {
                            dismissLoading();
                        }
                    });
                }
            }
        });

        timeListView.setAdapter(timeReplyAdapter);
        hotReplyListView.setAdapter(hotReplyAdapter);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        flowIndicator = (CircleFlowIndicator) bottomLayout.findViewById(R.id.viewflowindic);
        // 表情按钮
        expressionButton = (Button) bottomLayout.findViewById(R.id.btn_expression);
        expressionButton.setOnClickListener(this);
        // 发布按钮
        publishButton = (Button) bottomLayout.findViewById(R.id.comment_content_publish);
        publishButton.setOnClickListener(this);
        // 表情布局
        expressionLayout = (RelativeLayout) bottomLayout.findViewById(R.id.rl_expression);
        viewFlow = (ViewFlow) bottomLayout.findViewById(R.id.viewflow);
        // 输入框
        commentInput = (EditText) bottomLayout.findViewById(R.id.comment_content_input);
        commentInput.setOnClickListener(this);

        expressionAdapter = new ExpressionGridAdapter(context);
        expressionAdapter.setExpressionListener(this);
        viewFlow.setAdapter(expressionAdapter, 0);
        viewFlow.setFlowIndicator(flowIndicator);

        // 排序后的listView长按触发
        timeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                final SophTabLoidReplyResult reply = timeReplyAdapter.getComment(arg2);
                // Long-pressing your own reply offers deletion. Long-pressing anyone else's offers
                // a report. Both actions wait for confirmation in the dialog.
                if (reply.user.userId == App.getUserInfo().user_id) {
                    YesNoDialogV2.newInstance(getString(R.string.app_name), getString(R.string.soph_tabloid_delete_reply),
                            new StateListener() {
                                @Override
                                public void onHide() {

                                }

                                @Override
                                public void onShow() {
                                    // The dialog's onShow callback is what runs the action. onHide
                                    // does nothing.
                                    deleteReply(reply.id, reply);
                                }
                            }).showDialog(getSupportFragmentManager(), "");
                } else {
                    YesNoDialogV2.newInstance(getString(R.string.app_name), getString(R.string.report_user_hint),
                            new StateListener() {
                                @Override
                                public void onHide() {

                                }

                                @Override
                                public void onShow() {
                                    reportReply(reply.id);
                                }
                            }).showDialog(getSupportFragmentManager(), "");
                }

                // Returning true consumes the long press, so the item's click listener does not
                // also fire and change the reply target.
                return true;
            }
        });
        hotReplyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                final SophTabLoidReplyResult reply = hotReplyAdapter.getComment(arg2);
                // This does the same as the time list, but deletion goes through deleteHotReply,
                // which also refreshes the hot list.
                if (reply.user.userId == App.getUserInfo().user_id) {
                    YesNoDialogV2.newInstance(getString(R.string.app_name), getString(R.string.soph_tabloid_delete_reply),
                            new StateListener() {
                                @Override
                                public void onHide() {

                                }

                                @Override
                                public void onShow() {
                                    deleteHotReply(reply.id, reply);
                                }
                            }).showDialog(getSupportFragmentManager(), "");
                } else {
                    YesNoDialogV2.newInstance(getString(R.string.app_name), getString(R.string.report_user_hint),
                            new StateListener() {
                                @Override
                                public void onHide() {

                                }

                                @Override
                                public void onShow() {
                                    reportReply(reply.id);
                                }
                            }).showDialog(getSupportFragmentManager(), "");
                }

                return true;
            }
        });

        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final SophTabLoidReplyResult result = timeReplyAdapter.getComment(position);
                // Tapping someone else's reply makes the next publish a reply to that user and
                // shows their name as the hint. Tapping your own resets replyUserId to 0, so the
                // next publish is a plain comment.
                if (App.getUserInfo().user_id != result.user.userId) {
                    replyUserId = result.user.userId;
                    replyUserName = result.user.fullName;
                    commentInput.setHint("回复" + replyUserName);
                } else {
                    replyUserId = 0;
                    commentInput.setHint("");
                }
            }
        });

        hotReplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final SophTabLoidReplyResult result = hotReplyAdapter.getComment(position);
                if (App.getUserInfo().user_id != result.user.userId) {
                    replyUserId = result.user.userId;
                    replyUserName = result.user.fullName;
                    commentInput.setHint("回复" + replyUserName);
                } else {
                    replyUserId = 0;
                    commentInput.setHint("");
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a drag hides the keyboard and the emoticon panel. Plain taps on the scroll
                // view leave them open.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Any failure while hiding the keyboard is ignored so the touch still goes
                    // through.
                    try {
                        // 隐藏软键盘
                        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    if (expressionLayout.getVisibility() == View.VISIBLE) {
                        expressionLayout.setVisibility(View.GONE);
                    }
                }
                // Returning false lets the ScrollView keep handling the event, so scrolling still
                // works.
                return false;
            }
        });

    }

    /**
     * 时间排序的评论列表
     *
     * @param isClearRequest 是否从第一页重新加载
     * @param isFirstLoad    是否显示加载状态
     */
    public void loadComments(boolean isClearRequest, boolean isFirstLoad) {
        // A fresh load resets the createTime cursor to "", which asks the server for the newest
        // comments.
        if (isClearRequest) {
            pageIndex = 1;
            lastCreateTime = "";
        } else {
            // pageIndex is not sent to the server. Its only job is to choose between replacing and
            // appending below, because the page is selected by createTime.
            pageIndex++;
        }
        if (isFirstLoad) {
            setLoadingState(loadingState);
        }
        SophTabloidCommentListRequest request = new SophTabloidCommentListRequest();
        request.userId = App.getUserInfo().user_id;
        request.targetId = targetId;
        request.size = pageSize;
        // The cursor is the createTime of the last comment received. For example, if page one ends
        // with a comment at T, the next request sends T and should receive the 20 comments after
        // it.
        request.createTime = lastCreateTime;
        RequestManager.getInstance().request(context, ApiUrls.TABLOID_COMMENT_LIST, request, SophTabloidCommentListResult.class, new ResponseCallback<SophTabloidCommentListResult>() {
            @Override
            public void onSuccess(SophTabloidCommentListResult object) {
                dismissLoading();
                // Both the header and footer spinners are stopped whatever triggered the load, and
                // on error as well as success.
                finishRefresh();
                // An empty page leaves the cursor unchanged, so asking for more again repeats the
                // same request.
                if (object.comments.size() > 0) {
                    lastCreateTime = object.comments.get(object.comments.size() - 1).createTime;
                }

                if (pageIndex == 1) {
                    // The refresh time shown in the header is updated only on a first-page load,
                    // formatted as hours and minutes, for example "09:05".
                    lastRefreshTime = DateUtils2.formatCurrentTime("HH:mm");
                }

                if (pageIndex == 1) {
                    // The first page replaces the adapter's list, which drops any replies that
                    // were published locally and prepended.
                    timeReplyAdapter.setComments(object.comments);
                } else {
                    ArrayList<SophTabLoidReplyResult> data = timeReplyAdapter.getComments();
                    // The new page is appended in place to the adapter's own list. If that list is
                    // missing or empty, the page becomes the list instead.
                    if (data != null && data.size() > 0) {
                        data.addAll(object.comments);
                    } else {
                        timeReplyAdapter.setComments(object.comments);
                    }
                }

                timeReplyAdapter.notifyDataSetChanged();
                // The list sits inside a ScrollView, so its height is recomputed after every data
                // change to show all rows.
                setTimeListHeight(timeListView);
            }

            @Override
            public void onError(int errorCode, Object msg) {
                dismissLoading();
                finishRefresh();
            }
        });
    }

    // 热门回复列表
    public void loadHotReplies() {
        // Hot replies are requested only for a logged-in user. Otherwise the list keeps whatever
        // visibility it had.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            SophTabloidHotReplyRequest request = new SophTabloidHotReplyRequest();
            request.userId = App.getUserInfo().user_id;
            request.targetId = targetId;
            RequestManager.getInstance().request(context, ApiUrls.TABLOID_HOT_REPLY, request, SophTabloidCommentListResult.class, new ResponseCallback<SophTabloidCommentListResult>() {
                @Override
                public void onSuccess(SophTabloidCommentListResult object) {
                    // The hot list is shown only when the server returns 3 or more replies. With
                    // fewer it is hidden, and the adapter keeps its previous data.
                    if (object.comments.size() >= 3) {
                        hotReplyAdapter.setComments(object.comments);
                        hotReplyAdapter.notifyDataSetChanged();
                        setHotListHeight(hotReplyListView);
                        hotReplyListView.setVisibility(View.VISIBLE);
                    } else {
                        hotReplyListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {
                }
            });
        }
    }

    /**
     * 删除评论
     */
    public void deleteReply(String id, final SophTabLoidReplyResult reply) {
        // Deletion is sent only while logged in. The row is removed locally only after the server
        // confirms, and errors are silently ignored.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            SophTabLoidDeleteReplyRequest request = new SophTabLoidDeleteReplyRequest();
            request.userId = App.getUserInfo().user_id;
            request.id = id;
            RequestManager.getInstance().request(context, ApiUrls.TABLOID_DELETE_REPLY, request, BaseResult.class, new ResponseCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult object) {
                    // The row is removed by object, so it must be the same instance the adapter
                    // holds. The list height is not recomputed here.
                    timeReplyAdapter.getComments().remove(reply);
                    timeReplyAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int errorCode, Object msg) {
                }
            });
        }
    }

    /**
     * 删除热门评论
     */
    public void deleteHotReply(String id, final SophTabLoidReplyResult reply) {
        SophTabLoidDeleteReplyRequest request = new SophTabLoidDeleteReplyRequest();
        request.userId = App.getUserInfo().user_id;
        request.id = id;
        RequestManager.getInstance().request(context, ApiUrls.TABLOID_DELETE_REPLY, request, BaseResult.class, new ResponseCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult object) {
                // After the local removal the hot list is fetched again. If the server now returns
                // fewer than 3 replies, the whole list is hidden.
                hotReplyAdapter.getComments().remove(reply);
                hotReplyAdapter.notifyDataSetChanged();
                loadHotReplies();
            }

            @Override
            public void onError(int errorCode, Object msg) {
            }
        });
    }


    /**
     * 举报评论
     */
    public void reportReply(String id) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            SophTabLoidReportReplyRequest request = new SophTabLoidReportReplyRequest();
            request.userId = App.getUserInfo().user_id;
            // The report uses targetType 0. Success only shows a toast and leaves the lists
            // unchanged.
            request.targetId = id;
            request.targetType = 0;
            RequestManager.getInstance().request(context, ApiUrls.TABLOID_REPORT_REPLY, request, BaseResult.class, new ResponseCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult object) {
                    dismissLoading();
                    Toast.makeText(context, getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    dismissLoading();
                }
            });
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_expression) {
            try {
                // 隐藏软键盘
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            } catch (Exception e) {
            }
            /**
             * 如果表情不可见则隐藏软键盘,显示表情布局
             */
            if (expressionLayout.getVisibility() == View.GONE) {
                expressionLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.comment_content_input) {
            /**
             * 输入框点击后如果表情可见则隐藏
             */
            if (expressionLayout.getVisibility() == View.VISIBLE) {
                expressionLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.comment_content_publish) {
            String content = commentInput.getText().toString();
            // Text made only of whitespace counts as empty and is rejected before the
            // sensitive-word check runs.
            if (!TextUtils.isEmpty(content) && content.trim().length() != 0) {
                // 检测敏感词
                if (SensitiveWordFilter.getInstance().containsSensitiveWord(content)) {
                    Toast.makeText(context, R.string.publish_sensitive_content,
                            Toast.LENGTH_SHORT).show();
                } else {
                    publishReply(ApiUrls.TABLOID_PUBLISH_REPLY);
                }
            } else {
                Toast.makeText(context, R.string.weibo_content_cant_be_null,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发布回复评论
     */
    public void publishReply(String url) {
        String comment_content;
        // Publishing sends the raw text, not trimmed, and replyUserId is 0 unless a reply target
        // was chosen.
        if (commentInput.getText() == null) {
            comment_content = "";
        } else {
            comment_content = commentInput.getText().toString();
        }
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            int user_id = App.getUserInfo().user_id;
            if (comment_content != null && comment_content.length() >= 1) {
                setLoadingState(contentState);
                SophTabLoidReplyRequest request = new SophTabLoidReplyRequest();
                request.userId = user_id;
                request.targetId = targetId;
                request.content = comment_content;
                request.replyUserId = replyUserId;

                RequestManager.getInstance().request(context, url, request, SophTabLoidReplyResult.class, new ResponseCallback<SophTabLoidReplyResult>() {
                    @Override
                    public void onSuccess(SophTabLoidReplyResult object) {
                        dismissLoading();
                        // 清空评论编辑框
                        commentInput.setText("");
                        commentInput.setHint("");
                        replyUserId = 0;
                        // 发表成功后隐藏键盘
                        try {
                            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        if (expressionLayout.getVisibility() == View.VISIBLE) {
                            expressionLayout.setVisibility(View.GONE);
                        }
                        // The server's returned reply is wrapped in a one-item list so it can
                        // either go in front of the existing data or become the whole list.
                        ArrayList<SophTabLoidReplyResult> resultList = new ArrayList<SophTabLoidReplyResult>();
                        resultList.add(object);
                        // 将新评论插入到列表顶部
                        ArrayList<SophTabLoidReplyResult> data = timeReplyAdapter.getComments();
                        if (data != null && data.size() > 0) {
                            // Inserting at index 0 puts the new reply at the top of the
                            // time-ordered list without reloading. The createTime cursor is left
                            // unchanged.
                            data.addAll(0, resultList);
                        } else {
                            timeReplyAdapter.setComments(resultList);
                        }
                        timeReplyAdapter.notifyDataSetChanged();
                        setTimeListHeight(timeListView);
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {
                        dismissLoading();
                    }
                });
            } else {
                Toast.makeText(context, R.string.comment_cant_be_null, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 刷新事件-加载更多数据
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pulling the footer appends the next page, using the current cursor.
        loadComments(false, false);
    }

    // 刷新事件-从第一页重新加载
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling the header reloads the first page of comments and refreshes the hot replies too.
        loadComments(true, false);
        loadHotReplies();
    }

    // 处理刷新头/脚
    private void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        // lastRefreshTime is still null until a first page has loaded successfully.
        refreshView.onHeaderRefreshComplete(lastRefreshTime);
    }

    // 表情-回调-插入到文本框中
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The emoticon is inserted at the cursor start. Any selected text is kept, not
                    // replaced.
                    commentInput.getText()
                            .insert(commentInput.getSelectionStart(), (SpannableString) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    // 表情-回调
    @Override
    public void onExpressionSelected(int page, int position) {
        Drawable drawable = context.getResources().getDrawable(EmoticonUtils.getDrawableResId(page, position));
        // Each emoticon is drawn 10 px narrower and 10 px shorter than its intrinsic size. For
        // example, a 60×60 image shows as 50×50.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 10,
                drawable.getIntrinsicHeight() - 10);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers the whole emoticon text, so the input displays the image while getText()
        // still returns the text code that is published.
        SpannableString spannableString = new SpannableString(EmoticonUtils.getEmoticonText(page, position));
        spannableString.setSpan(span, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span is handed off through the main-thread Handler rather than inserted directly.
        // The insertion then runs in a later message-loop pass.
        Message message = messageHandler.obtainMessage();
        message.obj = spannableString;
        message.what = 1;
        messageHandler.sendMessage(message);
    }

    // 规整热门评论列表高度
    public void setHotListHeight(ListView listview) {
        // 获取listview的adapter
        CommentAdapter3 listAdapter = (CommentAdapter3) listview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listview);
            if (listItem != null) {
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height without any width constraint.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();
            }
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // The height is the sum of the rows plus one divider between each pair. For example, 3
        // rows of 100 px with 2 px dividers gives 300 + 2 × 2 = 304 px.
        params.height = totalHeight
                + (listview.getDividerHeight() * (listview.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listview.setLayoutParams(params);
    }

    // 规整评论列表高度
    public void setTimeListHeight(ListView listview) {
        // 获取listview的adapter
        CommentAdapter3 listAdapter = (CommentAdapter3) listview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listview);
            if (listItem != null) {
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();
            }
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // This uses the same formula as the hot list. For example, 20 rows of 80 px with 1 px
        // dividers gives 1600 + 19 = 1619 px.
        params.height = totalHeight
                + (listview.getDividerHeight() * (listview.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listview.setLayoutParams(params);
    }

}
