package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CommentPostRequest;
import net.torritra.wisdomtree.net.bean.CommentPostResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Bottom-anchored comment composer for one timeline entry. Posts to the given URL, or to the
 * default comment URL when none is given, and keeps an unsent draft per user and entry between
 * openings.
 */
public class CommentDialog2 extends Dialog implements ExpressionGridAdapter.OnExpressionSelectedListener {
    private Context context;
    private ProgressListener callback;
    private TimeLineResult.Condition timeLine;
    private UserInfo toUser;
    private EditText inputEditText;
    private Button publishButton;
    private Button expressionButton;
    private RelativeLayout expressionLayout;
    private int replyType; // 1:@  0:回复

    private boolean isAdjustResize = false;
    private String apiUrl;

    public CommentDialog2(Context paramContext, ProgressListener paramCallback, String apiUrl, UserInfo toUser, TimeLineResult.Condition paramCondition,int replyType) {
        super(paramContext, R.style.comment_dialog);
        this.callback = paramCallback;
        this.context = paramContext;
        this.toUser = toUser;
        this.timeLine = paramCondition;
        this.apiUrl = apiUrl;
        this.replyType = replyType;
        // timeLine must be assigned before this call, because initDialog checks it and bindViews
        // reads timeLine.id.
        initDialog(paramContext);
    }

    public void initDialog(Context paramContext) {
        View localView = ((LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_comment_layout_expression, null);
        setContentView(localView);
        setCanceledOnTouchOutside(true);
        Window localWindow = getWindow();
        localWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        WindowManager windowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        localLayoutParams.width = displaymetrics.widthPixels;
        localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localLayoutParams.gravity = Gravity.BOTTOM;
        // -3 is ~2, so this clears only FLAG_DIM_BEHIND and keeps every other window flag.
        localLayoutParams.flags &= -3;
        localWindow.setAttributes(localLayoutParams);
        try {
            // With no entry there is nothing to comment on. The dialog is dismissed, views are
            // never bound, and inputEditText stays null.
            if (timeLine == null) {
                dismiss();
                return;
            }
            bindViews(localView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Text left in the box on cancel is saved as a draft. The key is the user id
                // followed by the entry id, e.g. user 12 and entry 345 give "12345". Different
                // pairs can share a key, since "1"+"2345" gives the same string.
                if (timeLine != null) {
                    String value = inputEditText.getText() == null ? "" : inputEditText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        String key = "" + App.getUserInfo().user_id + timeLine.id;
                        CacheUtils.saveCache(context, key, value);
                    }
                }
            }
        });
    }


    private void bindViews(View localView) {
        this.publishButton = ((Button) localView.findViewById(R.id.comment_content_publish));
        this.publishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                String content = inputEditText.getText() == null ? null : inputEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null apiUrl falls back to the default comment endpoint.
                if (apiUrl == null)
                    publishDefault();
                else
                    submitComment(apiUrl);
            }
        });
        this.inputEditText = ((EditText) localView.findViewById(R.id.comment_content_input));
        this.inputEditText.requestFocus();
        this.inputEditText.setFocusable(true);
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable paramAnonymousEditable) {
            }

            public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }
        });
        // isAdjustResize is always false here, so the keyboard is always asked to show when the
        // dialog opens.
        if (isAdjustResize) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        String call = "";
        if (toUser != null && !TextUtils.isEmpty(toUser.call)) {
            call = toUser.call;
        }
        // toUser is dereferenced without a null check, although the check just above allows for
        // null. The hint is left unset when replying to yourself.
        if (App.getUserInfo().user_id != toUser.user_id) {
            if (replyType == 0) {
                inputEditText.setHint("回复 " + toUser.name + call);
                toUser.user_id = 0;
            } else
                this.inputEditText.setHint("@" + this.toUser.name.trim() + call);
        }


        // This rebuilds the same key used by the cancel listener. A restored draft is removed from
        // the cache at once, so it is shown only once unless it is cancelled again.
        String key = "" + App.getUserInfo().user_id + timeLine.id;
        String value = CacheUtils.getCache(context, "" + App.getUserInfo().user_id + timeLine.id);
        if (!TextUtils.isEmpty(value)) {
            // The cached text is plain; this turns emoticon codes back into image spans sized to
            // the input text.
            inputEditText.setText(SpanUtil.toEmojiSpannableBottom(context, value, inputEditText.getTextSize()));
            CacheUtils.removeCache(context, key);
        }

        this.expressionLayout = (RelativeLayout) localView.findViewById(R.id.rl_expression);
        CircleFlowIndicator localCircleFlowIndicator = (CircleFlowIndicator) localView.findViewById(R.id.viewflowindic);
        ViewFlow localViewFlow = (ViewFlow) localView.findViewById(R.id.viewflow);
        ExpressionGridAdapter localExpressionGridAdapter = new ExpressionGridAdapter(getContext());
        localExpressionGridAdapter.setExpressionListener(this);
        localViewFlow.setAdapter(localExpressionGridAdapter, 0);
        localViewFlow.setFlowIndicator(localCircleFlowIndicator);
        this.expressionButton = ((Button) localView.findViewById(R.id.btn_expression));
        this.expressionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                showExpressionPanel();
            }
        });
        this.inputEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // Tapping the input field closes the emoticon panel so the
                // keyboard can take its place.
                if (expressionLayout.getVisibility() == View.VISIBLE)
                    expressionLayout.setVisibility(View.GONE);
            }
        });
    }

    public void showExpressionPanel() {
        try {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
            if (this.expressionLayout.getVisibility() == View.GONE)
                this.expressionLayout.setVisibility(View.VISIBLE);
            return;
        } catch (Exception localException) {

        }
    }

    @Override
    public void onExpressionSelected(int page, int index) {
        Drawable localDrawable = getContext().getResources().getDrawable(EmoticonUtils.getDrawableId(page, index));
        // The icon is shrunk 10 px per side from its intrinsic size, e.g. 60x60 becomes 50x50, so
        // it sits closer to the text height.
        localDrawable.setBounds(0, 0, -10 + localDrawable.getIntrinsicWidth(), -10 + localDrawable.getIntrinsicHeight());
        ImageSpan localImageSpan = new ImageSpan(localDrawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers the emoticon's text code, so getText().toString() yields the code rather
        // than the image.
        SpannableString localSpannableString = new SpannableString(EmoticonUtils.getEmojiText(page, index));
        localSpannableString.setSpan(localImageSpan, 0, localSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Insertion is posted to the main-thread handler instead of editing the text inside the
        // adapter callback.
        Message localMessage = insertHandler.obtainMessage();
        localMessage.obj = localSpannableString;
        localMessage.what = 1;
        insertHandler.sendMessage(localMessage);
    }

    public void publishDefault() {
        submitComment(ApiUrls.commentUrl);
    }

    public void submitComment(final String url) {
        final String contentValue;
        contentValue = inputEditText.getText() == null ? "" : inputEditText.getText().toString();
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            int from_user_id = App.getUserInfo().user_id;
            // contentValue is never null at this point; the length check catches an empty field.
            if (contentValue == null || contentValue.length() < 1) {
                Toast.makeText(context, R.string.comment_cant_be_null, Toast.LENGTH_SHORT).show();
                return;
            }
            // The field is cleared before dismiss, so the cancel listener finds nothing to save as
            // a draft.
            inputEditText.setText("");
            this.dismiss();
            CommentPostRequest commentPostInfo = new CommentPostRequest();
            commentPostInfo.comment = contentValue;
            commentPostInfo.status_id = timeLine.id;
            // For a plain reply (replyType 0) this is 0, because bindViews overwrote it.
            if (toUser != null)
                commentPostInfo.to_user_id = toUser.user_id;
            commentPostInfo.user_id = from_user_id;
            commentPostInfo.type = timeLine.type;
            commentPostInfo.mongo_timeline_id = timeLine.mongo_timeline_id;
            commentPostInfo.timeline_school_id = timeLine.timeline_school_id;
            if (toUser != null)
                commentPostInfo.to_child_id = toUser.child_id;
            RequestManager.getInstance().request(context, url, commentPostInfo, CommentPostResult.class, new ResponseCallback<CommentPostResult>() {
                @Override
                public void onSuccess(CommentPostResult result) {
                    // On success the comment is added to the local entry and the count bumped, so
                    // the list updates without reloading.
                    TimeLineResult.Comment comment = new TimeLineResult().new Comment();
                    comment.comment_content = contentValue;
                    comment.from_user = App.getUserInfo();
                    comment.to_user = toUser;
                    comment.comment_id = result.id;
                    if (timeLine.comment_list != null) {
                        timeLine.comment_list.add(comment);
                    } else {
                        ArrayList<TimeLineResult.Comment> comment_list = new ArrayList<TimeLineResult.Comment>();
                        comment_list.add(comment);
                        timeLine.comment_list = comment_list;
                    }
                    timeLine.comment_count += 1;
                    if (callback != null) {
                        callback.onFinish();
                    }
                    Toast.makeText(context, R.string.comment_publish_success, Toast.LENGTH_SHORT).show();
                }

                // On error the text, already cleared from the field, is kept as a draft for this
                // entry so it is restored the next time the dialog opens.
                @Override
                public void onError(int status, Object obj) {
                    CacheUtils.saveCache(context, "" + App.getUserInfo().user_id + timeLine.id, contentValue);
                }
            });
        }
    }

    /**
     * Only what == 1 is handled. The span goes in at the cursor; if the field has no selection,
     * getSelectionStart() returns -1.
     */
    private Handler insertHandler = new Handler() {
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                default:
                    break;
                case 1:
                    inputEditText.getText().insert(CommentDialog2.this.inputEditText.getSelectionStart(), (SpannableString) paramMessage.obj);
            }
        }
    };
}
