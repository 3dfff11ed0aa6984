package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.SensitiveWordFilter;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.callback.CommentSubmitListener;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.AddCommentRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class CommentDialog extends Dialog implements ExpressionGridAdapter.OnExpressionSelectedListener {
    private EditText inputView;
    private final String replyTo;
    private TextView publishView;
    private ImageView expressionButton;
    private RelativeLayout expressionLayout;
    private Context context;
    private AddCommentRequest request;
    private CommentSubmitListener callback;

    public CommentDialog(Context context, String replyTo, AddCommentRequest request, CommentSubmitListener callback) {
        super(context, R.style.comment_dialog);
        this.replyTo = replyTo;
        this.context = context;
        this.request = request;
        this.callback = callback;
        setupView(context);
    }


    public void setupView(Context c) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.article_comment_layout_expression, null);

        View bgview = view.findViewById(R.id.v_bg);
        bgview.setAlpha(0.5f);
        bgview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度

        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        // The width is the full screen width in pixels, and the height fills the window so the
        // background view covers the screen.
        lp.width = d.widthPixels;

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        // Dim is cleared because the layout draws its own half-transparent background view, which
        // also dismisses the dialog on tap.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        bindViews(view);

        // On cancel, a non-empty draft is cached under the user id followed by the article id,
        // e.g. user 12 and article 345 give the key "12345"; an empty draft leaves any earlier
        // cached text in place.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (request != null) {
                    String inputComment = inputView.getText() == null ? "" : inputView.getText().toString();
                    if (!TextUtils.isEmpty(inputComment)) {
                        String key = App.getUserInfo().user_id + "" + request.articleId;
                        CacheUtils.putString(getContext(), key, inputComment);
                    }
                }
            }
        });
    }

    private void bindViews(View rootView) {
        publishView = (TextView) rootView.findViewById(R.id.comment_content_publish);
        publishView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputStr = (inputView.getText() == null) ? null : inputView.getText().toString();
                if (TextUtils.isEmpty(inputStr)) {
                    Toast.makeText(getContext(), R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sensitive words are checked only after the empty check, so blank input never
                // reaches the filter.
                boolean contains = SensitiveWordFilter.getInstance().containsSensitiveWord(inputView.getText().toString());
                if (contains) {
                    Toast.makeText(getContext(), R.string.publish_sensitive_content, Toast.LENGTH_SHORT).show();
                    return;
                }
                submitComment();
            }
        });

        inputView = (EditText) rootView.findViewById(R.id.comment_content_input);
        if (TextUtils.isEmpty(replyTo)) {
            inputView.setHint(context.getString(R.string.article_comment_hint));
        } else {
            inputView.setHint("回复" + replyTo + "的评论");
        }
        inputView.requestFocus();
        inputView.setFocusable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // The cached draft is read with the same key as the cancel handler, put back into the
        // input and cleared, so a posted comment does not come back. This step needs a non-null
        // request, while the cancel handler checks for null.
        String key = App.getUserInfo().user_id + "" + request.articleId;
        String draft = CacheUtils.getString(getContext(), key);
        if (!TextUtils.isEmpty(draft)) {
            inputView.setText(draft);
            inputView.setSelection(inputView.getText().length());
            CacheUtils.putString(getContext(), key, "");
        }

        expressionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_expression);
        CircleFlowIndicator flowIndic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
        ViewFlow viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        ExpressionGridAdapter adapter = new ExpressionGridAdapter(getContext());
        adapter.setExpressionListener(this);
        viewFlow.setAdapter(adapter, 0);
        viewFlow.setFlowIndicator(flowIndic);

        expressionButton = (ImageView) rootView.findViewById(R.id.btn_expression);
        expressionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Failures while hiding the keyboard are ignored, so the panel toggle still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                } catch (Exception e) {
                }
                // The face button toggles the emoticon panel and swaps its icon to match the
                // panel's visibility.
                if (expressionLayout.getVisibility() == View.GONE) {
                    expressionButton.setImageResource(R.drawable.icon_face_on);
                    expressionLayout.setVisibility(View.VISIBLE);
                } else {
                    expressionButton.setImageResource(R.drawable.icon_face);
                    expressionLayout.setVisibility(View.GONE);
                }
            }
        });
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input closes the emoticon panel so it does not sit alongside the
                // keyboard.
                if (expressionLayout.getVisibility() == View.VISIBLE) {
                    expressionLayout.setVisibility(View.GONE);
                    expressionButton.setImageResource(R.drawable.icon_face);
                }
            }
        });
    }

    @Override
    public void onExpressionSelected(int page, int pos) {
        String textDesc = EmoticonUtils.getEmoticonText(page, pos);
        SpannableString spannableString = SpanUtil.toImageSpannable(getContext(), textDesc, inputView.getTextSize());
        // The emoticon span goes through the handler with what = 1 and is inserted on a later pass
        // of the main loop.
        Message msg = handler.obtainMessage();
        msg.obj = spannableString;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Inserts at the cursor start; a selected range is not replaced.
                    inputView.getText().insert(inputView.getSelectionStart(), (SpannableString) msg.obj);
                    break;


            }

        }

    };


    public void submitComment() {


        UserSessionManager userSessionManager = UserSessionManager.getInstance();
        // When logged out, nothing is submitted and the dialog stays open without a message.
        if (!userSessionManager.isLoggedIn(getContext())) {
            return;
        }

        String content = inputView.getText().toString();
        // Whitespace-only text is rejected here, which the publish click's empty check lets
        // through.
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            Toast.makeText(getContext(), R.string.comment_cant_be_null, Toast.LENGTH_SHORT).show();
            return;
        }
        request.commentContent = content;
        if (callback != null) {
            callback.onCommentSubmit(request);
        }

        // Dismiss, not cancel, so the cancel handler does not cache text that has just been
        // submitted.
        dismiss();
    }

}
