package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.torvetia.plugin.sharelibrary.ShareManager;

import java.util.ArrayList;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageLoaderUtil.ImageLoadListener;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.MTextView;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.widget.xlistview.PullToRefreshView.OnFooterRefreshListener;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.adpater.HotTopicCommentAdapter;
import net.torritra.wisdomtree.core.adpater.HotTopicCommentAdapter.CommentClickListener;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.bean.BaseRequest;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentLikeActionResult;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentListRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentListResult;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentListResult.Comment;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentReportRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentSaveRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsResult;

@Deprecated
public class HotTopicsFrg extends BaseFrg implements
        OnItemClickListener, OnItemLongClickListener,
        OnFooterRefreshListener, ExpressionGridAdapter.OnExpressionSelectedListener {

    private HotTopicsResult topicResult;
    private TextView topicTitle,topicDate,browseNumber,topicReply,topicShare,newReply,hotReply;
    private MTextView topicDesc;
    private LinearLayout picsLayoytou;
    private ListView topiclist;
    private Button expression;
    private EditText input;
    private Button submit;
    private RelativeLayout expresionLayout;
    private HotTopicCommentAdapter commentAdapter;
    private PullToRefreshView mListView;

    private View headView;
    private int moreTopicRequestCode = 100;

    @Override
    public int contentView() {
        return R.layout.frg_hst_topics;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    private String sortByTime = "createTime";
    private String sortByPraise = "praiseNum";
    private int pageSize = 20;
    private int reportTargetType = 0;
    private int pageIndex = 0;
    private int replyUserId;
    /**
     * Target type sent with a praise request, using the same request bean as a report, whose
     * target type is reportTargetType.
     */
    private int praiseTargetType = 1; //点赞
    /**
     * Action codes for updateCommentList: deleteAction removes the matching comment, and
     * updateAction replaces it.
     */
    private int deleteAction = 0;
    private int updateAction = 1;
    private int topicId = -1;
    /**
     * Holds either sortByTime or sortByPraise. It is sent as the server sort key and picks which
     * cached list the adapter shows.
     */
    private String sortType = sortByTime;
    private ArrayList<Comment> timeComments = new ArrayList<Comment>();
    private ArrayList<Comment> praisesComments = new ArrayList<Comment>();
    /**
     * Paging cursor: the createTime of the last loaded comment. Empty or null means the next load
     * is a first page.
     */
    private String lastCreateTime;

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.hottopics_title, true, "更多");
        headView = View.inflate(mContext, R.layout.hst_topics_head_layout, null);

        topicTitle = (TextView) headView.findViewById(R.id.tv_topic_title);
        topicDate = (TextView) headView.findViewById(R.id.tv_topic_date);
        browseNumber = (TextView) headView.findViewById(R.id.tv_topic_browse_number);
        topicDesc = (MTextView) headView.findViewById(R.id.tv_topic_desc);
        picsLayoytou = (LinearLayout) headView.findViewById(R.id.ll_pics_layout);
        topicReply = (TextView) headView.findViewById(R.id.tv_topic_reply);
        topicShare = (TextView) headView.findViewById(R.id.tv_topic_share);
        newReply = (TextView) headView.findViewById(R.id.tv_new_reply);
        hotReply = (TextView) headView.findViewById(R.id.tv_hot_reply);
        topicDesc.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                String message = topicDesc.getText().toString();
                if (!TextUtils.isEmpty(message)) {
                    ClipboardUtils.getInstance().copy(message, mContext);
                    Toast.makeText(mContext, mContext.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the long click unconsumed, so the view's own long-click
                // handling still runs after the copy.
                return false;
            }
        });
        topicDesc.setLineSpacingDP(10);

        topicReply.setOnClickListener(this);
        topicShare.setOnClickListener(this);
        newReply.setOnClickListener(this);
        hotReply.setOnClickListener(this);

        topicDesc.setOnClickListener(this);


        topiclist = (ListView) findViewById(R.id.lv_topic_list);
        topiclist.setOnItemClickListener(this);
        topiclist.setOnItemLongClickListener(this);

        mListView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mListView.setOnFooterRefreshListener(this);
        mListView.setRefreshHeaderState(false);

        topiclist.addHeaderView(headView);
        commentAdapter = new HotTopicCommentAdapter(mContext, new CommentClickListener() {

            @Override
            public void onPraiseClick(View v, int position) {
                praiseComment(v, position);
            }

            @Override
            public void onAvatarClick(View v, int position) {

            }
        });
        topiclist.setAdapter(commentAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getInt("hot_id", -1);
        }

        initInputBar();

        loadTopicDetail();
    }

    private void initInputBar() {
        submit = (Button) findViewById(R.id.comment_content_publish);
        // 点击发布按钮事件处理
        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String msg = input.getText().toString();
                // Text that is only whitespace is rejected like empty text.
                if (TextUtils.isEmpty(msg) || msg.trim().length() == 0) {
                    Toast.makeText(mContext, R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        InputMethodManager imm = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    // The emoticon panel is closed on send so that it does not stay open over the
                    // list.
                    if (expresionLayout.getVisibility() == View.VISIBLE) {
                        expresionLayout.setVisibility(View.GONE);
                    }

                    sendComment();
                }
            }
        });

        input = (EditText) findViewById(R.id.comment_content_input);
        expresionLayout = (RelativeLayout) findViewById(R.id.rl_expression);
        CircleFlowIndicator flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);

        ExpressionGridAdapter gridAdapter = new ExpressionGridAdapter(mContext);
        gridAdapter.setExpressionListener(this);
        viewFlow.setAdapter(gridAdapter, 0);
        viewFlow.setFlowIndicator(flowIndicator);
        expression = (Button) findViewById(R.id.btn_expression);
        expression.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                } catch (Exception e) {
                }
                // The keyboard is hidden first so the emoticon panel and the keyboard are never
                // shown together.
                if (expresionLayout.getVisibility() == View.GONE) {
                    expresionLayout.setVisibility(View.VISIBLE);
                } else {
                    expresionLayout.setVisibility(View.GONE);
                }
            }
        });

        input.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (expresionLayout.getVisibility() == View.VISIBLE) {
                    expresionLayout.setVisibility(View.GONE);
                }
            }

        });
    }

    // 话题详情
    private void loadTopicDetail() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_LOADING);
            HotTopicsRequest request = new HotTopicsRequest();
            request.userId = App.getUserInfo().user_id;
            if (topicId != -1) {
                request.id = topicId;
            }
            RequestManager.getInstance().request(
                    getActivity(),
                    ApiUrls.HOT_TOPICS_DETAIL,
                    request,
                    HotTopicsResult.class, new ResponseCallback<HotTopicsResult>() {

                        @Override public void onSuccess(HotTopicsResult result) {
                            dismissLoadingFrame();
                            stopRefresh();
                            // With no hot_id argument, the server picks the topic, and its id is
                            // kept for all later comment, sort and reply requests.
                            if (topicId == -1) {
                                topicId = result.id;
                            }
                            // topicResult is set only on success. shareTopic does nothing while
                            // it is null.
                            HotTopicsFrg.this.topicResult = result;
                            topicTitle.setText(result.title);
                            topicDesc.setMText(result.content);
                            browseNumber.setText(result.visitNum + "");
                            topicDate.setText(result.startTime);

                            // bindTopic sets the same title, content, count and date again, and
                            // also rebuilds the pictures.
                            bindTopic(result);
                            // Comments load only after the detail arrives, because a topicId of -1
                            // must first be replaced by the server's id.
                            loadComments(); // 获取评论列表
                        }

                        @Override public void onError(int code, Object error) {
                            dismissLoadingFrame();
                            stopRefresh();
                        }
                    });
        }
    }

    // 加载列表
    public void loadComments() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // Comments are paged by cursor: the createTime of the last comment the adapter holds
            // is sent, so the next page starts after it.
            if (commentAdapter.getCount() > 0) {
                lastCreateTime = commentAdapter.getComment(commentAdapter.getCount() - 1).createTime;
            }

            HotTopicsCommentListRequest request = new HotTopicsCommentListRequest();
            request.userId = App.getUserInfo().user_id;
            request.targetId = topicId;
            request.size = pageSize;
            request.sortType = sortType;
            request.createTime = lastCreateTime;
            RequestManager.getInstance()
                    .request(
                            getActivity(),
                            ApiUrls.HOT_TOPICS_COMMENT_LIST,
                            request,
                            HotTopicsCommentListResult.class, new ResponseCallback<HotTopicsCommentListResult>() {

                                @Override
                                public void onSuccess(HotTopicsCommentListResult result) {
                                    stopRefresh();
                                    // An empty cursor means first page: the list for the current
                                    // sort is replaced wholesale. Otherwise the page is appended
                                    // to that list, which the adapter already holds by reference.
                                    if (TextUtils.isEmpty(lastCreateTime)) {
                                        if (TextUtils.equals(sortType, sortByTime)) {
                                            timeComments = result.comments;
                                            commentAdapter.setComments(timeComments);
                                        } else {
                                            praisesComments = result.comments;
                                            commentAdapter.setComments(praisesComments);
                                        }
                                    } else {
                                        if (TextUtils.equals(sortType, sortByTime)) {
                                            timeComments.addAll(result.comments);
                                        } else {
                                            praisesComments.addAll(result.comments);
                                        }
                                    }
                                    commentAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, Object error) {
                                    stopRefresh();
                                }
                            });
        }
    }

    // 发表评论
    public void sendComment() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            String inputMessage = input.getText().toString();
            // The input is cleared before the request is sent, so a failed send leaves nothing in
            // the box to retry with.
            input.setText("");

            HotTopicsCommentSaveRequest request = new HotTopicsCommentSaveRequest();
            request.userId = App.getUserInfo().user_id;
            request.targetId = topicId;
            request.content = inputMessage;
            request.replyUserId = replyUserId;
            RequestManager.getInstance().request(
                    getActivity(),
                    ApiUrls.HOT_TOPICS_COMMENT_SAVE,
                    request,
                    HotTopicsCommentListResult.Comment.class,
                    new ResponseCallback<HotTopicsCommentListResult.Comment>() {

                        @Override
                        public void onSuccess(Comment result) {
                            // A new comment always goes to the head of the time-sorted list,
                            // whichever sort is shown. The adapter is refreshed only when that
                            // list is the one displayed; the praise-sorted list is left as it is.
                            timeComments.add(0, result); // 新评论加到头部
                            if (TextUtils.equals(sortType, sortByTime)) {
                                commentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(int code, Object error) {

                        }
                    });
        }
    }

    // 删除评论
    public void deleteComment(final int position, String commentId) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            HotTopicsCommentDeleteRequest request = new HotTopicsCommentDeleteRequest();
            request.userId = App.getUserInfo().user_id;
            request.id = commentId;
            RequestManager.getInstance().request(
                    getActivity(),
                    ApiUrls.HOT_TOPICS_COMMENT_DELETE,
                    request,
                    BaseResult.class, new ResponseCallback<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult result) {
                            // The comment is read before removal so updateCommentList can still
                            // match it by id in the other sorted list.
                            Comment comment = commentAdapter.getComment(position);
                            Toast.makeText(mContext, R.string.delete_suc, Toast.LENGTH_SHORT).show();

                            // The position was taken from the adapter, so it indexes whichever
                            // list matches the current sort type.
                            if (TextUtils.equals(sortType, sortByTime)) {
                                timeComments.remove(position);
                            } else {
                                praisesComments.remove(position);
                            }

                            commentAdapter.notifyDataSetChanged();
                            // The other sort's list is kept in step by id, since the same comment
                            // may appear in both lists at different positions.
                            updateCommentList(comment, deleteAction);
                        }

                        @Override
                        public void onError(int code, Object error) {

                        }
                    });
        }
    }

    // 举报
    public void reportComment(String commentId) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            HotTopicsCommentReportRequest request = new HotTopicsCommentReportRequest();
            request.userId = App.getUserInfo().user_id;
            request.targetId = commentId;
            request.targetType = reportTargetType;
            RequestManager.getInstance().request(
                    getActivity(),
                    ApiUrls.HOT_TOPICS_COMMENT_REPORT,
                    request,
                    BaseResult.class, new ResponseCallback<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult result) {
                            Toast.makeText(mContext, R.string.hottop_report_suc, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int code, Object error) {

                        }
                    });
        }
    }

    // 赞
    public void praiseComment(View view, final int position) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            final Comment comment = commentAdapter.getComment(position);
            String requestUrl = null;
            BaseRequest request = null;

            // An empty praiseId means the current user has not praised this comment, so this tap
            // likes it. Otherwise it cancels the existing praise by its id.
            if (TextUtils.isEmpty(comment.praiseId)) {
                requestUrl = ApiUrls.HOT_TOPICS_COMMENT_PRAISE;
                HotTopicsCommentReportRequest likeRequest = new HotTopicsCommentReportRequest();
                request = likeRequest;
                likeRequest.userId = App.getUserInfo().user_id;
                likeRequest.targetId = comment.id;
                likeRequest.targetType = praiseTargetType;


                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                ImageView img = (ImageView) view.findViewById(R.id.iv_praise);
                img.startAnimation(anim);

            } else {
                requestUrl = ApiUrls.HOT_TOPICS_COMMENT_PRAISE_CANCEL;

                HotTopicsCommentDeleteRequest unlikeRequest = new HotTopicsCommentDeleteRequest();
                request = unlikeRequest;
                unlikeRequest.userId = App.getUserInfo().user_id;
                unlikeRequest.id = comment.praiseId;
            }

            RequestManager.getInstance().request(
                    getActivity(),
                    requestUrl,
                    request,
                    HotTopicsCommentLikeActionResult.class, new ResponseCallback<HotTopicsCommentLikeActionResult>() {

                        @Override
                        public void onSuccess(HotTopicsCommentLikeActionResult result) {
                            // The comment is fetched again by position when the response arrives,
                            // so it reflects the adapter's state at that moment.
                            Comment comment = commentAdapter.getComment(position);
                            // This toggles praiseId: the server id is stored on a like and cleared
                            // on a cancel. The count comes from the server, not from local
                            // arithmetic.
                            if (TextUtils.isEmpty(comment.praiseId)) {
                                comment.praiseId = result.id;
                            } else {
                                comment.praiseId = "";
                            }
                            comment.praiseNum = result.num;
                            commentAdapter.notifyDataSetChanged();
                            updateCommentList(comment, updateAction);
                        }

                        @Override
                        public void onError(int code, Object error) {

                        }
                    });
        }
    }

    /**
     * Rebuilds the picture views on every call, so reloading a topic does not stack up the old
     * pictures.
     */
    private void bindTopic(HotTopicsResult result) {
        topicTitle.setText(result.title);
        topicDesc.setMText(result.content);
        browseNumber.setText(result.visitNum + "");
        topicDate.setText(result.startTime);


        final int size = ListUtils.size(result.pics);
        if (picsLayoytou.getChildCount() > 0) {
            picsLayoytou.removeAllViews();
        }
        // The measured width is 0 if the layout has not been measured yet. The pictures then get
        // zero width, and the scaled height in onLoadingComplete is 0 too.
        final int defWihd = picsLayoytou.getMeasuredWidth();
        for (int i = 0; i < size; i++) {
            final ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defWihd,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setPadding(0, 0, 0, 10);
            imageView.setScaleType(ScaleType.FIT_XY);
            picsLayoytou.addView(imageView);


            ImageLoaderUtil.displayImage(imageView, result.pics.get(i),
                    ImageOptionsFactory.getInstance()
                            .getResourceOptions(R.drawable.circle_pic_def),
                    new ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // scale the height so the picture keeps its aspect ratio at the layout's width
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();
                            // The height is scaled to keep the aspect ratio at the layout's width.
                            // For example, a layout 720 wide and a 360x240 bitmap give a scale of
                            // 2.0 and a height of 480.
                            float scale = defWihd * 1.0f / width;
                            int tmpHeight = (int) (scale * height);
                            LinearLayout.LayoutParams cParmas = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            // Only the params object is changed here, and no layout request is
                            // made, so the new height takes effect on the next layout pass.
                            cParmas.height = tmpHeight;
                        }

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }

                    }
            );
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_right_btn) {

            ActivityNavigator.startFragmentForResult(HotTopicsFrg.this, MoreTopicFrg.class, moreTopicRequestCode);

        } else if (id == R.id.tv_topic_reply) {
            if (topicId == -1) {

            } else {
                // replyUserId 0 means a plain reply to the topic. If a reply to a user is pending,
                // this tap cancels it and clears the draft instead of opening the keyboard.
                if (replyUserId == 0) {
                    showCommentInput();
                } else {
                    replyUserId = 0;
                    input.setText("");
                    input.setHint(R.string.reply_hint);
                }
            }
        } else if (id == R.id.tv_topic_share) {
            shareTopic();
        } else if (id == R.id.tv_new_reply) {
            // Tapping the tab already selected, or tapping before a topic is known, does nothing.
            if (topicId == -1 || TextUtils.equals(sortType, sortByTime)) {

            } else {
                sortType = sortByTime;
                // A cached list is shown at once with no request. Pulling the footer then pages on
                // from that list's last createTime.
                if (ListUtils.size(timeComments) > 0) {
                    commentAdapter.setComments(timeComments);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // Clearing the cursor makes loadComments treat the next response as a first
                    // page and replace the list instead of appending to it.
                    lastCreateTime = "";
                    commentAdapter.setComments(null);
                    commentAdapter.notifyDataSetChanged();
                    loadComments();
                }
                updateSortTabs();
            }
        } else if (id == R.id.tv_hot_reply) {
            if (topicId == -1 || TextUtils.equals(sortType, sortByPraise)) {

            } else {
                sortType = sortByPraise;
                if (ListUtils.size(praisesComments) > 0) {
                    commentAdapter.setComments(praisesComments);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // Clearing the cursor makes loadComments treat the next response as a first
                    // page for the praise-sorted list.
                    lastCreateTime = "";
                    commentAdapter.setComments(null);
                    commentAdapter.notifyDataSetChanged();
                    loadComments();
                }
                updateSortTabs();
            }
        } else {
            super.onClick(v);
        }
    }

    private void updateSortTabs() {
        if (TextUtils.equals(sortType, sortByTime)) {
            newReply.setTextColor(getResources().getColor(R.color.color_1ab469));
            hotReply.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            hotReply.setTextColor(getResources().getColor(R.color.color_1ab469));
            newReply.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    private void stopRefresh() {
        mListView.onRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadComments();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header view, so they are shifted down. For example, with
        // one header, position 1 is comment 0. Header taps give a negative index and are ignored.
        final int index = position - topiclist.getHeaderViewsCount();
        if (index < 0 || index >= commentAdapter.getCount())
            return;
        final Comment comment = commentAdapter.getComment(index);
        // Tapping the same author again keeps the current draft and hint. Tapping one's own
        // comment resets to a plain reply, so a user never replies to themselves.
        if (replyUserId != comment.user.userId) {
            input.setText("");
            if (App.getUserInfo().user_id != comment.user.userId) {
                replyUserId = comment.user.userId;
                input.setHint(getString(R.string.reply_hint) + comment.user.fullName);
            } else {
                replyUserId = 0;
                input.setHint(R.string.reply_hint);
            }
        }
        showCommentInput();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The same header offset applies here. Long-pressing the topic header gives a negative
        // index and returns without a dialog.
        final int index = position - topiclist.getHeaderViewsCount();
        if (index < 0 || index >= commentAdapter.getCount())
            return false;
        final Comment comment = commentAdapter.getComment(index);
        String title = "";
        String message = "";

        // The user's own comment offers delete, and anyone else's offers report. The same check is
        // repeated when the dialog's confirm callback runs.
        if (comment.user.userId == App.getUserInfo().user_id) {
            title = getString(R.string.delete);
            message = getString(R.string.hottop_delete_warning);
        } else {
            title = getString(R.string.report);
            message = getString(R.string.hottop_report_warning);
        }
        YesNoDialogV2.newInstance("", message, getString(R.string.cancel), title,
                Gravity.CENTER, new StateListener() {
                    @Override
                    public void onShow() {
                        if (comment.user.userId == App.getUserInfo().user_id) {
                            deleteComment(index, comment.id);
                        } else {
                            reportComment(comment.id);
                        }
                    }

                    @Override
                    public void onHide() {

                    }
                }).show(getFragmentManager(), "action_dialog");
        return true;
    }

    /**
     * Keeps the list not on screen in step with a change made through the shown list. Matching is
     * by comment id, and only the first match is removed or replaced.
     */
    private void updateCommentList(Comment comment, int action) {
        if (action == deleteAction) {
            if (TextUtils.equals(sortType, sortByTime)) {
                int length = ListUtils.size(praisesComments);
                for (int i = 0; i < length; i++) {
                    Comment item = praisesComments.get(i);
                    if (TextUtils.equals(comment.id, item.id)) {
                        praisesComments.remove(i);
                        break;
                    }
                }
            } else {
                int length = ListUtils.size(timeComments);
                for (int i = 0; i < length; i++) {
                    Comment item = timeComments.get(i);
                    if (TextUtils.equals(comment.id, item.id)) {
                        timeComments.remove(i);
                        break;
                    }
                }
            }
        } else if (action == updateAction) {
            if (TextUtils.equals(sortType, sortByTime)) {
                int length = ListUtils.size(praisesComments);
                for (int i = 0; i < length; i++) {
                    Comment item = praisesComments.get(i);
                    if (TextUtils.equals(comment.id, item.id)) {
                        praisesComments.set(i, comment);
                        break;
                    }
                }
            } else {
                int length = ListUtils.size(timeComments);
                for (int i = 0; i < length; i++) {
                    Comment item = timeComments.get(i);
                    if (TextUtils.equals(comment.id, item.id)) {
                        timeComments.set(i, comment);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onExpressionSelected(int res, int pos) {
        Drawable expressionDrawable = mContext.getResources().getDrawable(
                EmoticonUtils.getEmoticonResId(res, pos));
        // The emoticon is drawn 10 pixels smaller than its intrinsic size in each dimension.
        expressionDrawable.setBounds(0, 0,
                expressionDrawable.getIntrinsicWidth() - 10,
                expressionDrawable.getIntrinsicHeight() - 10);

        ImageSpan span = new ImageSpan(expressionDrawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(
                EmoticonUtils.getEmoticonText(res, pos)
        );
        // The image covers the whole emoticon text, so the text still holds the plain code that is
        // sent while the picture is shown.
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The insertion is posted through the handler, so it runs on the main thread in a later
        // message rather than inside the grid callback.
        Message message = emojiHandler.obtainMessage();
        message.obj = spannableString;
        message.what = 1;
        emojiHandler.sendMessage(message);
    }

    private Handler emojiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The span is inserted at the cursor. When there is no selection,
                    // getSelectionStart returns -1.
                    input.getText().insert(input.getSelectionStart(), (SpannableString) msg.obj);
                    break;
            }
        }

    };

    public void showCommentInput() {
        try {
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
            InputMethodManager imm = (InputMethodManager) input.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void shareTopic() {
        if (topicResult == null) {
            return;
        }
        ShareBean shareBean = new ShareBean();
        shareBean.title = topicResult.title;
        shareBean.content = topicResult.summary;
        shareBean.thumb_pic = topicResult.cover;
        shareBean.share_url = topicResult.shareUrl;
        ShareManager.getInstance(mContext).share(mContext, shareBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == moreTopicRequestCode) {
            // data is read without a null check once RESULT_OK is seen.
            int id = data.getIntExtra("id", -1);
            // Choosing the same topic again keeps all current state. A different topic resets the
            // cursor, the draft, the reply target, both lists and the sort before reloading.
            if (id != topicId) {
                lastCreateTime = "";
                input.setText("");
                replyUserId = 0;
                timeComments.clear();
                praisesComments.clear();
                commentAdapter.notifyDataSetChanged();
                sortType = sortByTime;
                updateSortTabs();

                topicId = id;

                loadTopicDetail();
            }
        }
    }
}
