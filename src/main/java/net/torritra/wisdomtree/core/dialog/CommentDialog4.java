package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import net.torritra.utils.SensitiveWordFilter;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult;
import net.torritra.wisdomtree.core.bean.gardennotice.NewSingleCommentLikeResult;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeRequest;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeResult;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Bottom-anchored comment input with an emoticon panel. A draft typed into it is cached under the
 * user id followed by the notice id when the dialog is cancelled, and restored the next time it is
 * built.
 */
public class CommentDialog4 extends Dialog implements ExpressionGridAdapter.OnExpressionSelectedListener {
    private CommentSelectListener callback;
    private NoticeDetailCommenLikeResult.DetailCommentLike commentLike;
    // 为 true 时打开对话框不弹出软键盘
    private boolean inputAdjustPan = false;
    private Button expressionButton;
    private RelativeLayout expressionLayout;
    private Button publishButton;
    private EditText inputField;
    private GardenNoticeListPullResult.NoticeMsgDetail noticeDetail;
    // 给谁评论（仅限评论中的回复）
    private int targetUserId = 0;
    private ProgressListener refreshListener;
    private boolean isFromDetail = false;
    private boolean isAuthorReply = false;
    private int spareCount = 0;

    /**
     * Same as the longer constructor with inputAdjustPan left false, so the soft keyboard is
     * requested visible when the dialog opens.
     */
    public CommentDialog4(Context context, int theme, CommentSelectListener callback,
                          GardenNoticeListPullResult.NoticeMsgDetail noticeDetail,
                          NoticeDetailCommenLikeResult.DetailCommentLike commentLike, boolean isFromDetail) {
        super(context, theme);
        this.noticeDetail = noticeDetail;
        this.commentLike = commentLike;
        this.callback = callback;
        this.isFromDetail = isFromDetail;
        setupWindow(context);
    }

    public CommentDialog4(Context context, int theme, CommentSelectListener callback,
                          GardenNoticeListPullResult.NoticeMsgDetail noticeDetail,
                          NoticeDetailCommenLikeResult.DetailCommentLike commentLike, boolean isFromDetail,
                          boolean inputAdjustPan) {
        super(context, theme);
        this.noticeDetail = noticeDetail;
        this.commentLike = commentLike;
        this.callback = callback;
        this.isFromDetail = isFromDetail;
        this.inputAdjustPan = inputAdjustPan;
        setupWindow(context);
    }

    /**
     * @desc 设置dialog属性
     */
    public void setupWindow(final Context context) {
        // Inflates the layout and sizes the window to the full screen width and the content
        // height, pinned to the bottom with no dim. Views are only bound when noticeDetail is
        // non-null; otherwise the dialog dismisses itself right away.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_comment_layout_expression, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // 设置弹出或者软键盘弹出动画
        window.setWindowAnimations(android.R.style.Animation_InputMethod);

        // 设置dialog属性
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        lp.width = screenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // Clears only the dim flag and keeps every other flag the theme set.
        lp.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        // Anything thrown while binding views is printed and swallowed. The dialog can then show
        // with some views unbound, and handlers that touch them would fail.
        try {
            if (null == noticeDetail) {
                dismiss();
                return;
            }
            bindViews(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        /**
         * 缓存编辑内容
         */
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only cancel (back key or touch outside) caches the draft. Publishing calls
                // dismiss, which does not fire this listener, so sent text is not stored. An empty
                // draft writes nothing and leaves any older cached value untouched.
                if (noticeDetail != null) {
                    String str;
                    if (inputField.getText() == null) {
                        str = "";
                    } else {
                        str = inputField.getText().toString();
                    }
                    if (!TextUtils.isEmpty(str)) {
                        // The key is the user id and the notice id concatenated with no separator.
                        // For example, user 12 with notice 345 and user 123 with notice 45 both
                        // give "12345".
                        String key = "" + App.getUserInfo().user_id + noticeDetail.noticeId;
                        CacheUtils.saveString(getContext(), key, str);
                    }
                }
            }
        });
    }

    private void bindViews(View view) {
        // 发布按钮
        publishButton = (Button) view.findViewById(R.id.comment_content_publish);
        publishButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String comment = null;
                if (inputField.getText() != null) {
                    comment = inputField.getText().toString();
                }

                // Whitespace-only text passes this check. It is rejected later in sendComment.
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(getContext(), R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
                } else if (SensitiveWordFilter.getInstance().containsSensitiveWord(inputField.getText().toString())) {
                    Toast.makeText(getContext(), R.string.publish_sensitive_content, Toast.LENGTH_SHORT).show();
                } else {
                    publishComment();
                }
            }
        });

        // 键盘输入框
        inputField = (EditText) view.findViewById(R.id.comment_content_input);
        inputField.requestFocus();
        inputField.setFocusable(true);

        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (inputAdjustPan) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        String repUserName;

        if (commentLike == null) {// 评论
            targetUserId = noticeDetail.author.id;
            repUserName = noticeDetail.author.nick;
        } else {// 回复
            targetUserId = commentLike.userId;
            repUserName = commentLike.userName;
        }

        // targetUserId stays non-zero only when replying to another user's comment. A top-level
        // comment keeps it only when isAuthorReply is set, and nothing shown ever sets it.
        // Replying to oneself always clears it.
        if (App.getUserInfo().user_id != targetUserId) {
            if (commentLike == null) {
                inputField.setHint("回复 " + repUserName);
                if (isAuthorReply) {// 回复作者

                } else {
                    targetUserId = 0;
                }
            } else {
                inputField.setHint("@" + repUserName);
            }
        } else {
            targetUserId = 0;
        }

        // 从缓存读出评论信息
        String contentKey = "" + noticeDetail.noticeId;

        if (App.getUserInfo() != null) {
            contentKey = "" + App.getUserInfo().user_id + noticeDetail.noticeId;
        }

        String str = CacheUtils.getString(getContext(), "" + App.getUserInfo().user_id + noticeDetail.noticeId);

        // The cached draft is consumed on restore. It is removed once loaded and is only written
        // again on the next cancel.
        if (!TextUtils.isEmpty(str)) {
            inputField.setText(SpanUtil.toEmojiSpannableBottom(getContext(), str, inputField.getTextSize()));
            CacheUtils.remove(getContext(), contentKey);
        }

        // 表情布局
        this.expressionLayout = (RelativeLayout) view.findViewById(R.id.rl_expression);

        // viewFlow的指示器
        CircleFlowIndicator indicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
        // 装表情的viewFlow
        ViewFlow viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);

        ExpressionGridAdapter expressionAdapter = new ExpressionGridAdapter(getContext());
        expressionAdapter.setExpressionListener(this);// 表情的选中监听
        // The emoticon pager starts on page 0. Selections come back through onExpressionSelected.
        viewFlow.setAdapter(expressionAdapter, 0);
        viewFlow.setFlowIndicator(indicator);// 设置表情页面指示器

        // 表情按钮
        expressionButton = (Button) view.findViewById(R.id.btn_expression);
        expressionButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpression();
            }
        });

        inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (expressionLayout.getVisibility() == View.VISIBLE) {
                    expressionLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the keyboard and shows the emoticon panel. It never hides the panel: tapping the input
     * field does that. Failures are ignored.
     */
    public void toggleExpression() {
        try {

            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

            // 显示表情布局
            if (expressionLayout.getVisibility() == View.GONE) {
                expressionLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * @desc 表情选中时的监听，选中后把表情加入到输入框中
     */
    @Override
    public void onExpressionSelected(int page, int position) {
        Drawable expressionDrawable = getContext().getResources().getDrawable(EmoticonUtils.getEmoticonResId(page, position));
        // Draws each emoticon 10 px smaller than its intrinsic size on each axis. For example, a
        // 60x60 drawable is drawn at 50x50.
        expressionDrawable.setBounds(0, 0, expressionDrawable.getIntrinsicWidth() - 10, expressionDrawable.getIntrinsicHeight() - 10);
        ImageSpan span = new ImageSpan(expressionDrawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers the emoticon's text code, so the underlying string keeps the code and
        // that code is what gets sent and cached.
        SpannableString expression = new SpannableString(EmoticonUtils.getEmoticonText(page, position));
        expression.setSpan(span, 0, expression.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Insertion is posted through the handler rather than done inline, so the edit happens on
        // a later loop pass of the handler's thread.
        Message msg = handler.obtainMessage();
        msg.obj = expression;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    SpannableString expression = (SpannableString) msg.obj;
                    // Inserts at the cursor start. If there is a selection, the selected text is
                    // kept and the emoticon goes before it.
                    inputField.getText().insert(inputField.getSelectionStart(), expression);
                    break;
                default:
                    break;
            }
        }
    };

    public void publishComment() {
        sendComment(ApiUrls.NOTICE_COMMENT_URL);
    }


    /**
     * Does nothing when the user is logged out. Blank or whitespace-only content shows a toast and
     * keeps the dialog open; otherwise the dialog is dismissed before the request is sent.
     */
    public void sendComment(String url) {
        if (!UserSessionManager.getInstance().isLoggedIn(getContext())) {
            return;
        }
        final String content = inputField.getText().toString();
        int user_id = App.getUserInfo().user_id;
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {

            Toast.makeText(getContext(), R.string.comment_cant_be_null, Toast.LENGTH_SHORT).show();

        } else {
            dismiss();
            NoticeDetailCommenLikeRequest request = new NoticeDetailCommenLikeRequest();
            request.context = content;
            // repId is set only when replying to a comment. A top-level comment leaves the request
            // default.
            if (commentLike != null) {
                request.repId = commentLike.userId;
            }
            request.noticeId = noticeDetail.noticeId;
            request.userId = App.getUserInfo().user_id;

            RequestManager.getInstance().request(getContext(), url, request,
                    NewSingleCommentLikeResult.class, new ResponseCallback<NewSingleCommentLikeResult>() {
                        @Override
                        public void onSuccess(NewSingleCommentLikeResult result) {
                            // Only data.status 0 counts as success. Any other status, and onError,
                            // give no user feedback.
                            if (result.data != null && result.data.status == 0) {
                                if (callback != null) {
                                    callback.onCommentSelected(null);
                                }
                                if (refreshListener != null) {
                                    refreshListener.onFinish();
                                }
                                Toast.makeText(getContext(), R.string.comment_publish_success, Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }

                        @Override
                        public void onError(int requestCode, Object stag) {

                        }
                    });

        }
    }

}
