package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.SensitiveWordFilter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.MTextView;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.adpater.HotTopicCommentAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.MoreTopicFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseRequest;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentLikeActionResult;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentListRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentListResult;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentReportRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentSaveRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Screen for one hot topic. The topic itself sits in a list header, and its comments load page by
 * page below it. Comments come in two sort orders, newest and most praised, and each order is
 * cached in its own list so switching tabs can reuse what was already loaded.
 */
public class HotTopicsAct extends BaseFragAct implements OnItemClickListener, OnItemLongClickListener,
        PullToRefreshView.OnFooterRefreshListener,
        ExpressionGridAdapter.OnExpressionSelectedListener {
    private View headView;
    private ListView listView;
    private TextView titleView;
    private TextView dateView;
    private MTextView descView;
    private TextView browseView;
    private LinearLayout picsLayout;
    private TextView replyView;
    private TextView shareView;
    private TextView newReplyView;
    private TextView hotReplyView;
    private Button expressionButton, publishButton;
    private EditText commentInput;
    private RelativeLayout expressionLayout;

    private HotTopicsResult topicResult;
    private PullToRefreshView refreshView;
    private HotTopicCommentAdapter commentAdapter;

    /**
     * Request code used when opening the topic list. onActivityResult only reacts to results that
     * carry this code.
     */
    private int moreTopicRequestCode = 100;
    private String sortByCreateTime = "createTime";
    private String sortByPraiseNum = "praiseNum";
    private int pageSize = 20;
    /**
     * Target type sent with a report request. praiseTargetType is the value sent with a praise
     * request, even though both use the same request class.
     */
    private int reportTargetType = 0;
    private int pageIndex = 0;
    private int praiseTargetType = 1;
    /**
     * Action codes passed to updateCommentList to say whether the other sort list should drop the
     * comment or replace it.
     */
    private int deleteCode = 0, praiseCode = 1;

    /**
     * -1 means no topic id came in the intent. The detail request then goes out without an id, and
     * the id returned by the server is adopted.
     */
    private int topicId = -1;

    /**
     * lastCreateTime is the paging cursor. When it is empty or null, the next comment response
     * replaces the current sort list; otherwise the response is appended to it.
     */
    private String sortType = sortByCreateTime, lastCreateTime;

    /**
     * These list objects are handed to the adapter itself. Appending to them or removing from them
     * changes what is shown once notifyDataSetChanged runs.
     */
    private ArrayList<HotTopicsCommentListResult.Comment>
            commentsByTime = new ArrayList<HotTopicsCommentListResult.Comment>(), commentsByPraise = new ArrayList<HotTopicsCommentListResult.Comment>();

    /**
     * 0 means a comment on the topic itself. Any other value is the id of the user being replied
     * to.
     */
    private int replyUserId;

    private InputMethodManager inputMethodManager;

    private Drawable indicatorDrawable;

    @Override
    public int getLayoutId() {
        return R.layout.frg_hst_topics;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithLeftIconAndButton(getString(R.string.hottopics_title), R.drawable.icon_back, "列表");


        // Underline drawn below the active sort tab. setCompoundDrawables draws nothing unless the
        // drawable has bounds, so they are set here to 90dp by 2dp.
        indicatorDrawable = context.getResources().getDrawable(R.drawable.drawable_28d19d);
        indicatorDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 90.0f), DensityUtils.dp2px(context, 2.0f));

        headView = View.inflate(context, R.layout.hst_topics_head_layout, null);
        titleView = (TextView) headView.findViewById(R.id.tv_topic_title);
        dateView = (TextView) headView.findViewById(R.id.tv_topic_date);
        browseView = (TextView) headView.findViewById(R.id.tv_topic_browse_number);
        descView = (MTextView) headView.findViewById(R.id.tv_topic_desc);
        picsLayout = (LinearLayout) headView.findViewById(R.id.ll_pics_layout);
        replyView = (TextView) headView.findViewById(R.id.tv_topic_reply);
        shareView = (TextView) headView.findViewById(R.id.tv_topic_share);
        newReplyView = (TextView) headView.findViewById(R.id.tv_new_reply);
        hotReplyView = (TextView) headView.findViewById(R.id.tv_hot_reply);

        // Newest is the starting sort, so its tab gets the underline first. updateSortTabs keeps
        // the two tabs in step after that.
        newReplyView.setCompoundDrawables(null, null, null, indicatorDrawable);

        descView.setLineSpacingDP(10);
        descView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = descView.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.getInstance().copy(text, context);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the long press unconsumed. The copy toast is the only
                // effect handled here.
                return false;
            }
        });


        replyView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        newReplyView.setOnClickListener(this);
        hotReplyView.setOnClickListener(this);


        listView = (ListView) findViewById(R.id.lv_topic_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setRefreshHeaderState(false);
        // The head view goes in before setAdapter. Because of that, list positions are shifted by
        // getHeaderViewsCount() in the item handlers.
        listView.addHeaderView(headView);


        commentAdapter = new HotTopicCommentAdapter(context, new HotTopicCommentAdapter.CommentClickListener() {
            @Override
            public void onPraiseClick(View v, int position) {
                praiseComment(v, position);
            }

            @Override
            public void onAvatarClick(View v, int position) {
                // The home page opens only for client type 1. It is loaded by class name, so a
                // missing class or a bad comment ends in the catch and nothing happens.
                if(App.getAppType() == 1){
                    Intent intent;
                    try {
                        Class<?> objectClass = ClassUtils.forName("com.torvetia.publicmodule.diary.act.ParentHomePageAct");
                        intent = new Intent(context, objectClass );
                        UserInfo userInfo = new UserInfo();
                        HotTopicsCommentListResult.Comment comment = commentAdapter.getComment(position);
                        userInfo.user_id = comment.user. userId;
                        userInfo.avatar = comment.user. avatar;
                        userInfo.nickname = comment.user. fullName;
                        intent.putExtra("userInfo", userInfo);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        listView.setAdapter(commentAdapter);


        Intent intent = getIntent();
        if (intent != null) {
            // Without the "hot_id" extra, topicId stays at -1 and the server's default topic is
            // shown.
            topicId = intent.getIntExtra("hot_id", -1);
        }


        initInputViews();
        loadTopicDetail();
    }

    private void initInputViews() {
        publishButton = (Button) findViewById(R.id.comment_content_publish);
        publishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText() can be null, so a null check comes before the empty check. Empty or
                // null text only shows a toast.
                String commentTxt = commentInput.getText() == null ? null : commentInput.getText().toString();
                if (TextUtils.isEmpty(commentTxt)) {
                    Toast.makeText(context, R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
                } else if (SensitiveWordFilter.getInstance().containsSensitiveWord(commentInput.getText().toString())) {
                    Toast.makeText(context, R.string.publish_sensitive_content, Toast.LENGTH_SHORT).show();

                } else {
                    // Failures to hide the keyboard are ignored so that publishing still goes
                    // ahead.
                    try {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    if (expressionLayout.getVisibility() == View.VISIBLE) {
                        expressionLayout.setVisibility(View.GONE);
                    }

                    sendComment();
                }
            }
        });
        commentInput = (EditText) findViewById(R.id.comment_content_input);


        expressionLayout = (RelativeLayout) findViewById(R.id.rl_expression);

        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);

        ExpressionGridAdapter expressionAdapter = new ExpressionGridAdapter(context);
        expressionAdapter.setExpressionListener(this);
        // The expression pager starts on page 0, and the dot indicator follows it.
        viewFlow.setAdapter(expressionAdapter, 0);
        viewFlow.setFlowIndicator(indic);

        expressionButton = (Button) findViewById(R.id.btn_expression);
        expressionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                } catch (Exception e) {
                }
                // The button toggles the expression panel. The keyboard is hidden first so the two
                // never stack.
                if (expressionLayout.getVisibility() == View.GONE) {
                    expressionLayout.setVisibility(View.VISIBLE);
                } else {
                    expressionLayout.setVisibility(View.GONE);
                }

            }
        });

        commentInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressionLayout.getVisibility() == View.VISIBLE) {
                    expressionLayout.setVisibility(View.GONE);
                }
            }
        });

        // Any drag over the list hides both the keyboard and the expression panel. Returning false
        // lets the list still scroll and handle clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        try {
                            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                        } catch (Exception e) {

                        }

                        if (expressionLayout.getVisibility() == View.VISIBLE) {
                            expressionLayout.setVisibility(View.GONE);
                        }

                        break;

                }
                return false;
            }
        });
    }

    /**
     * Expression spans are inserted through this handler. Only what == 1 is acted on, and msg.obj
     * must be a SpannableString.
     */
    private Handler emojiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The span goes in at the cursor position, not at the end of the text.
                    commentInput.getText().insert(commentInput.getSelectionStart(), (SpannableString) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Does nothing while logged out. On success it fills in the header and then loads the first
     * comment page for the current sort.
     */
    private void loadTopicDetail() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(loadingState);
            HotTopicsRequest request = new HotTopicsRequest();
            request.userId = App.getUserInfo().user_id;
            if (topicId != -1) {
                request.id = topicId;
            }

            RequestManager.getInstance().request(context, ApiUrls.HOT_TOPICS_DETAIL, request, HotTopicsResult.class, new
                    ResponseCallback<HotTopicsResult>() {
                        @Override
                        public void onSuccess(HotTopicsResult result) {
                            dismissLoading();
                            finishRefresh();
                            // If no topic id was given, the id of the topic the server returned is
                            // adopted here, so later comment requests target it.
                            if (topicId == -1) {
                                topicId = result.id;
                            }
                            topicResult = result;

                            titleView.setText(result.title);
                            descView.setMText(result.content);
                            browseView.setText("" + result.visitNum);
                            dateView.setText(result.startTime);

                            bindTopic(result);
                            loadComments();
                        }

                        @Override
                        public void onError(int errCode, Object error) {
                            dismissLoading();
                            finishRefresh();
                        }
                    });
        }
    }

    /**
     * Loads the next page for the current sort. It does nothing while logged out.
     */
    public void loadComments() {

        if (UserSessionManager.getInstance().isLoggedIn(context)) {

            // The cursor is taken from the last comment in the adapter. When switching sorts, the
            // cursor is cleared and the adapter emptied first, so a stale cursor from the other
            // list is not carried over.
            if (commentAdapter.getCount() > 0) {
                lastCreateTime = commentAdapter.getComment(commentAdapter.getCount() - 1).createTime;
            }

            HotTopicsCommentListRequest request = new HotTopicsCommentListRequest();
            request.userId = App.getUserInfo().user_id;
            request.targetId = topicId;
            request.size = pageSize;
            request.sortType = sortType;
            request.createTime = lastCreateTime;


            RequestManager.getInstance().request(context, ApiUrls.HOT_TOPICS_COMMENT_LIST, request, HotTopicsCommentListResult.class, new
                    ResponseCallback<HotTopicsCommentListResult>() {
                        @Override
                        public void onSuccess(HotTopicsCommentListResult result) {
                            finishRefresh();

                            // An empty cursor means this is the first page. The result list object
                            // replaces the cached list and becomes the adapter's data.
                            if (TextUtils.isEmpty(lastCreateTime)) {
                                if (TextUtils.equals(sortType, sortByCreateTime)) {
                                    commentsByTime = result.comments;
                                    commentAdapter.setComments(commentsByTime);
                                } else {
                                    commentsByPraise = result.comments;
                                    commentAdapter.setComments(commentsByPraise);
                                }

                            } else {
                                // Later pages are appended into the same list the adapter already
                                // holds, so no setComments call is needed.
                                if (TextUtils.equals(sortType, sortByCreateTime)) {
                                    commentsByTime.addAll(result.comments);
                                } else {
                                    commentsByPraise.addAll(result.comments);
                                }
                            }
                            commentAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int errCode, Object error) {
                            finishRefresh();
                        }
                    });
        }
    }


    /**
     * Sends the text in the input as a comment or a reply, depending on replyUserId.
     */
    public void sendComment() {

        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            final String content = commentInput.getText().toString();

            // The input is cleared before the request goes out. If the request fails, the typed
            // text is put back when the input is still empty.
            commentInput.setText("");

            HotTopicsCommentSaveRequest request = new HotTopicsCommentSaveRequest();
            request.userId = App.getUserInfo().user_id;
            request.targetId = topicId;
            request.content = content;
            request.replyUserId = replyUserId;

            RequestManager.getInstance().request(context, ApiUrls.HOT_TOPICS_COMMENT_SAVE, request, HotTopicsCommentListResult.Comment.class, new
                    ResponseCallback<HotTopicsCommentListResult.Comment>() {
                        @Override
                        public void onSuccess(HotTopicsCommentListResult.Comment result) {
                            // The new comment is always put at the head of the newest list. The
                            // praise list is left as it is, and the view only refreshes when the
                            // newest sort is showing.
                            commentsByTime.add(0, result);
                            if (TextUtils.equals(sortType, sortByCreateTime)) {
                                commentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(int errCode, Object error) {
                            if (TextUtils.isEmpty(commentInput.getText())) {
                                commentInput.setText(content);
                                commentInput.setSelection(commentInput.getText().length());
                            }
                        }
                    });
        }

    }

    /**
     * position is the index in the list for the current sort, already adjusted for the header.
     */
    public void deleteComment(final int position, final String commentId) {

        if (UserSessionManager.getInstance().isLoggedIn(context)) {

            HotTopicsCommentDeleteRequest request = new HotTopicsCommentDeleteRequest();
            request.userId = App.getUserInfo().user_id;
            request.id = commentId;

            RequestManager.getInstance().request(context, ApiUrls.HOT_TOPICS_COMMENT_DELETE, request, BaseResult.class, new
                    ResponseCallback<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // The comment is read before it is removed so updateCommentList can
                            // find it by id in the other sort list.
                            HotTopicsCommentListResult.Comment comment = commentAdapter.getComment(position);

                            Toast.makeText(context, R.string.delete_suc, Toast.LENGTH_SHORT).show();
                            if (TextUtils.equals(sortType, sortByCreateTime)) {
                                commentsByTime.remove(position);
                            } else {
                                commentsByPraise.remove(position);
                            }

                            commentAdapter.notifyDataSetChanged();

                            updateCommentList(comment, deleteCode);
                        }

                        @Override
                        public void onError(int errCode, Object error) {

                        }
                    });
        }
    }

    public void reportComment(String commentId) {

        if (UserSessionManager.getInstance().isLoggedIn(context)) {

            HotTopicsCommentReportRequest request = new HotTopicsCommentReportRequest();
            request.userId = App.getUserInfo().user_id;
            request.targetId = commentId;
            request.targetType = reportTargetType;
            RequestManager.getInstance().request(context, ApiUrls.HOT_TOPICS_COMMENT_REPORT, request, BaseResult.class, new
                    ResponseCallback<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            Toast.makeText(context, R.string.hottop_report_suc, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int errCode, Object error) {

                        }
                    });
        }
    }




    /**
     * Toggles the praise on one comment. An empty praiseId means the user has not praised it yet.
     */
    public void praiseComment(View v, final int position) {

        if (UserSessionManager.getInstance().isLoggedIn(context)) {

            BaseRequest request;
            String url;

            HotTopicsCommentListResult.Comment comment = commentAdapter.getComment(position);
            if (TextUtils.isEmpty(comment.praiseId)) {
                url = ApiUrls.HOT_TOPICS_COMMENT_PRAISE;
                HotTopicsCommentReportRequest request2 = new HotTopicsCommentReportRequest();
                request = request2;
                request2.userId = App.getUserInfo().user_id;
                request2.targetId = comment.id;
                request2.targetType = praiseTargetType;


                // The thumb animation runs only when adding a praise, and it starts before the
                // server replies.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_paraise);
                ImageView thumbImageView = (ImageView) v.findViewById(R.id.iv_praise);
                thumbImageView.startAnimation(animation);
            } else {
                // Cancelling a praise sends the stored praiseId as the id to delete.
                url = ApiUrls.HOT_TOPICS_COMMENT_PRAISE_CANCEL;
                HotTopicsCommentDeleteRequest request1 = new HotTopicsCommentDeleteRequest();
                request = request1;
                request1.userId = App.getUserInfo().user_id;
                request1.id = comment.praiseId;
            }

            RequestManager.getInstance().request(context, url, request, HotTopicsCommentLikeActionResult.class, new
                    ResponseCallback<HotTopicsCommentLikeActionResult>() {
                        @Override
                        public void onSuccess(HotTopicsCommentLikeActionResult result) {
                            HotTopicsCommentListResult.Comment comment = commentAdapter.getComment(position);
                            // The toggle is decided by the comment's state when the reply arrives.
                            // A new praise stores the returned id, and a cancel clears it to "".
                            if (TextUtils.isEmpty(comment.praiseId)) {
                                comment.praiseId = result.id;
                            } else {
                                comment.praiseId = "";
                            }
                            // The count always comes from the server rather than being counted up
                            // or down locally.
                            comment.praiseNum = result.num;
                            commentAdapter.notifyDataSetChanged();

                            updateCommentList(comment, praiseCode);
                        }

                        @Override
                        public void onError(int errCode, Object error) {

                        }
                    });
        }

    }


    /**
     * Rebuilds the header. Old picture views are removed first, so reloading a topic never stacks
     * images.
     */
    private void bindTopic(HotTopicsResult dataResult) {
        titleView.setText(dataResult.title);
        descView.setMText(dataResult.content);
        browseView.setText("" + dataResult.visitNum);
        dateView.setText(dataResult.startTime);

        int size = ListUtils.size(dataResult.pics);

        if (picsLayout.getChildCount() > 0) {
            picsLayout.removeAllViews();
        }

        // Every picture gets the width the layout had measured at this point. The height is worked
        // out once the bitmap has loaded.
        final int width = picsLayout.getMeasuredWidth();


        for (int i = 0; i < size; ++i) {
            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setPadding(0, 0, 0, 10);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            picsLayout.addView(imageView);
            ImageLoaderUtil.displayImage(
                    imageView,
                    dataResult.pics.get(i),
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_pic_def), new ImageLoaderUtil.ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                                    FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                                      Bitmap bitmap) {
                            int originalWidth = bitmap.getWidth();
                            int originalHeight = bitmap.getHeight();

                            // scale the picture height to the layout width
                            float scale = width * 1.0f / originalWidth;

                            ViewGroup.LayoutParams params = imageView
                                    .getLayoutParams();
                            // The height keeps the bitmap's aspect ratio. For example, with a
                            // width of 1080 and a 540x300 bitmap, the scale is 2.0 and the height
                            // becomes 600.
                            params.height = (int) (scale * originalHeight);
                        }

                        @Override
                        public void onProgressUpdate(String arg0, View arg1, int arg2, int arg3) {

                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btn_right_btn == viewId) {
            ActivityNavigator.startActivityForResult(this, MoreTopicFrg.class, moreTopicRequestCode);
        } else if (R.id.btn_left == viewId) {
            finish();
        } else if (R.id.tv_topic_reply == viewId) {
            if (topicId != -1) {
                // While replying to someone, the reply button first switches back to commenting on
                // the topic. Only a tap when no reply target is set opens the keyboard.
                if (replyUserId == 0) {
                    showInputKeyboard();
                } else {
                    replyUserId = 0;
                    commentInput.setText("");
                    commentInput.setHint(R.string.reply_hint);
                }
            }
        } else if (R.id.tv_topic_share == viewId) {
            shareTopic();
        } else if (R.id.tv_new_reply == viewId) {
            if (topicId != -1) {
                // Switching to an already loaded sort reuses its cached list. An empty cache
                // resets the cursor, blanks the list and loads the first page.
                if (!TextUtils.equals(sortType, sortByCreateTime)) {
                    sortType = sortByCreateTime;

                    if (ListUtils.size(commentsByTime) > 0) {
                        commentAdapter.setComments(commentsByTime);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        lastCreateTime = "";
                        commentAdapter.setComments(null);
                        commentAdapter.notifyDataSetChanged();
                        loadComments();
                    }
                    updateSortTabs();
                }
            }
        } else if (R.id.tv_hot_reply == viewId) {
            if (topicId != -1) {
                if (!TextUtils.equals(sortType, sortByPraiseNum)) {
                    sortType = sortByPraiseNum;
                    if (ListUtils.size(commentsByPraise) > 0) {
                        commentAdapter.setComments(commentsByPraise);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        lastCreateTime = "";
                        commentAdapter.setComments(null);
                        commentAdapter.notifyDataSetChanged();
                        loadComments();
                    }
                    updateSortTabs();
                }
            }
        } else {
            super.onClick(v);
        }
    }

    private void updateSortTabs() {

        if (TextUtils.equals(sortType, sortByCreateTime)) {
            newReplyView.setCompoundDrawables(null, null, null, indicatorDrawable);
            hotReplyView.setCompoundDrawables(null, null, null, null);
            newReplyView.setTextColor(getResources().getColor(R.color.color_28d19d));
            hotReplyView.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            hotReplyView.setCompoundDrawables(null, null, null, indicatorDrawable);
            newReplyView.setCompoundDrawables(null, null, null, null);

            hotReplyView.setTextColor(getResources().getColor(R.color.color_28d19d));
            newReplyView.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    private void finishRefresh() {
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadComments();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View v, int position, long L) {
        // The header takes position 0, so list positions are shifted into adapter indexes. Taps on
        // the header fall outside the range and are ignored.
        final int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < commentAdapter.getCount()) {
            final HotTopicsCommentListResult.Comment comment = commentAdapter.getComment(index);
            // Tapping a comment by the same target keeps the half-typed text. Choosing your own
            // comment falls back to commenting on the topic itself.
            if (replyUserId != comment.user.userId) {
                commentInput.setText("");
                if (App.getUserInfo().user_id != comment.user.userId) {
                    replyUserId = comment.user.userId;
                    commentInput.setHint(getString(R.string.reply_hint) + comment.user.fullName);
                } else {
                    replyUserId = 0;
                    commentInput.setHint(R.string.reply_hint);
                }
            }

            showInputKeyboard();
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, View v, int position, long L) {
        final int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < commentAdapter.getCount()) {

            final HotTopicsCommentListResult.Comment comment = commentAdapter.getComment(index);

            String title = "";
            String content = "";
            String leftBtn = "";
            String rightBtn = "";
            // Your own comments offer delete; anyone else's offer report.
            if (comment.user.userId == App.getUserInfo().user_id) {
                rightBtn = getString(R.string.delete);
                content = getString(R.string.hottop_delete_warning);
            } else {
                rightBtn = getString(R.string.report);
                content = getString(R.string.hottop_report_warning);
            }
            leftBtn = getString(R.string.cancel);


            YesNoDialogV2.newInstance(title, content, leftBtn, rightBtn, Gravity.CENTER, new StateListener() {
                @Override
                public void onShow() {
                    // onShow fires when the right button is confirmed, so the delete or report
                    // happens only after that.
                    if (comment.user.userId == App.getUserInfo().user_id) {
                        deleteComment(index, comment.id);
                    } else {
                        reportComment(comment.id);
                    }
                }

                @Override
                public void onHide() {
                }
            }).showDialog(getSupportFragmentManager(), "action_dialog");
        }
        // The long press is not consumed.
        return false;
    }

    // Keeps the list of the other sort order in sync after a delete or a praise change
    private void updateCommentList(HotTopicsCommentListResult.Comment comment, int action) {
        if (action == deleteCode) {
            if (TextUtils.equals(sortType, sortByCreateTime)) {
                int size = ListUtils.size(commentsByPraise);
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(comment.id, commentsByPraise.get(i).id)) {
                        commentsByPraise.remove(i);
                        break;
                    }
                }
            } else {
                int size = ListUtils.size(commentsByTime);
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(comment.id, commentsByTime.get(i).id)) {
                        commentsByTime.remove(i);
                        break;
                    }
                }
            }
        } else if (action == praiseCode) {
            if (TextUtils.equals(sortType, sortByCreateTime)) {

                int size = ListUtils.size(commentsByPraise);
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(comment.id, commentsByPraise.get(i).id)) {
                        // The comment with its new praise state replaces the matching entry, so
                        // both sort lists hold the same values.
                        commentsByPraise.set(i, comment);
                        break;
                    }
                }
            } else {
                int size = ListUtils.size(commentsByTime);
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(comment.id, commentsByTime.get(i).id)) {
                        commentsByTime.set(i, comment);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onExpressionSelected(int resId, int index) {
        Drawable img = context.getResources().getDrawable(EmoticonUtils.getEmoticonResId(resId, index));
        // The icon is drawn 10px smaller than its intrinsic size in each direction.
        img.setBounds(0, 0, img.getIntrinsicWidth() - 10, img.getIntrinsicHeight() - 10);
        ImageSpan imgSpan = new ImageSpan(img, ImageSpan.ALIGN_BOTTOM);

        // The span covers the whole emoticon text, so the text sent to the server holds the
        // emoticon code while the input shows the image.
        SpannableString spannableString = new SpannableString(EmoticonUtils.getEmoticonText(resId, index));
        spannableString.setSpan(imgSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Message message = emojiHandler.obtainMessage();
        message.obj = spannableString;
        message.what = 1;
        emojiHandler.sendMessage(message);
    }

    public void showInputKeyboard() {
        try {
            // The input is made focusable and given focus before showSoftInput, which has no
            // effect on a view without focus.
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            InputMethodManager im = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(commentInput, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shareTopic() {
        if (topicResult == null) {
            return;
        }
        ShareBean share = new ShareBean();
        // Share data comes from the last loaded topic detail.
        share.title = topicResult.title;
        share.content = topicResult.summary;
        share.thumb_pic = topicResult.cover;
        share.share_url = topicResult.shareUrl;

        ShareManager manager = ShareManager.getInstance(context);
        manager.share(context, share);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == moreTopicRequestCode) {
            // Picking a different topic resets the cursor, the reply target, both caches and the
            // sort tab before loading the new detail. Picking the same topic changes nothing.
            int newTopicId = data.getIntExtra("id", -1);
            if (newTopicId != topicId) {
                lastCreateTime = "";
                commentInput.setText("");
                replyUserId = 0;
                commentsByTime.clear();
                commentsByPraise.clear();
                commentAdapter.notifyDataSetChanged();
                sortType = sortByCreateTime;
                updateSortTabs();
                topicId = newTopicId;
                loadTopicDetail();
            }
        }
    }
}
