package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
 * Bottom popup that composes a comment or reply on a timeline entry, with an emoticon panel;
 * unsent text is cached per user and entry and restored the next time it opens.
 */
public class CommentInputPopup implements ExpressionGridAdapter.OnExpressionSelectedListener{
	public EditText commentInput;
	private PopupWindow popup;
	private TimeLineResult.Condition condition;
	private UserInfo toUser;
	private ProgressListener commentCallback; // 回调，刷新当前上层view的评论列表
	private Button publishButton;
	private Context context;
	/**
	 * 是否正在发送评论
	 */
	private boolean sending = false;
	private Button expressionButton;
	private RelativeLayout expressionLayout;
	private ViewFlow expressionPager;
	private ExpressionGridAdapter expressionAdapter;

	/**
	 * Emoticon spans are appended through this handler, so onExpressionSelected can be called from
	 * any thread while the EditText is only touched on the main looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				SpannableString cs = (SpannableString) msg.obj;
				commentInput.append(cs);
				break;

			default:
				break;
			}
		}
	};

	public CommentInputPopup(ProgressListener weiboCallback, Context context) {
		this.commentCallback = weiboCallback;
		this.context = context;
	}

	private void dismissPopup() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Same as showForReply with the default post address; the last argument picks the reply hint
	 * (0) or the @ hint.
	 */
	public void show(View parent, UserInfo user, TimeLineResult.Condition context, int homeOrTimeLine) {
		showForReply(null, parent, user, context, homeOrTimeLine);
	}

	/**
	 *
	 * @param url
	 *            指定的提交地址，为 null 时使用默认地址
	 * @param parent
	 * @param user
	 * @param condition
	 * @param tempType
	 *            0 时提示为回复，否则为 @
	 */
	public void showForReply(String url, final View parent, UserInfo user, TimeLineResult.Condition condition, int tempType) {
		// Preconditions: user and condition must be non-null, since user.user_id and condition.id
		// are read below without checks.
		toUser = user;
		this.condition = condition;

		View view = View.inflate(context, R.layout.common_comment_layout_expression, null);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background drawable is set so that outside touches and the back key can dismiss this
		// popup.
		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.setOutsideTouchable(true);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setFocusable(true);
		popup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 关闭时保存未发送的内容
				if (null != CommentInputPopup.this.condition) {
					String str = "";
					if (commentInput.getText() != null) {
						str = commentInput.getText().toString();
					}
					// Empty text is not written, so an earlier draft under the same key stays; a
					// draft is removed only when it is loaded back.
					if (!TextUtils.isEmpty(str)) {
						String key = App.getUserInfo().user_id + "" + CommentInputPopup.this.condition.id;
						CacheUtils.putString(context, key, str);
					}
				}
			}
		});

		publishButton = (Button) view.findViewById(R.id.comment_content_publish);
		publishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = null;
				if (commentInput.getText() != null) {
					str = commentInput.getText().toString();
				}

				if (TextUtils.isEmpty(str)) {
					Toast.makeText(context, R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT)
							.show();
				} else {
					// 发送评论
					if (null == url) {
						publishComment();
					} else {
						postComment(url);
					}
				}
			}
		});

		commentInput = (EditText) view.findViewById(R.id.comment_content_input);

		String mastername = "";
		if (user != null && !TextUtils.isEmpty(user.call)) {
			mastername = user.call;
		}
		// The hint is shown only when replying to someone other than the current user.
		if (App.getUserInfo().user_id != user.user_id) { // 当前用户不是自己，说明在和自己以外的人回复，需要显示hint
			if (tempType == 0) {
				commentInput.setHint("回复" + " " + user.name + mastername);
			} else {
				commentInput.setHint("@" + user.name.trim() + mastername);
			}
		}


		final String key = App.getUserInfo().user_id + "" + this.condition.id;
		// The cached draft is consumed: it is shown with emoji spans restored, then removed so it
		// is not restored twice.
		String str = CacheUtils.getString(context, App.getUserInfo().user_id + "" + this.condition.id);
		if (!TextUtils.isEmpty(str)) {
			commentInput.setText(
					SpanUtil.toEmojiSpannableBottom(context, str, commentInput.getTextSize()));
			CacheUtils.remove(context, key);
		}

		expressionLayout = (RelativeLayout) view.findViewById(R.id.rl_expression);
		CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
		expressionPager = (ViewFlow) view.findViewById(R.id.viewflow);
		expressionAdapter = new ExpressionGridAdapter(context);
		expressionAdapter.setExpressionListener(this);
		expressionPager.setAdapter(expressionAdapter, 0);
		expressionPager.setFlowIndicator(indic);

		expressionButton = (Button) view.findViewById(R.id.btn_expression);
		expressionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击表情时，隐藏输入法
				try {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				} catch (Exception e) {

				}

				if (expressionLayout.getVisibility() == View.GONE) {
					expressionLayout.setVisibility(View.VISIBLE);
				}

			}
		});
		// Tapping the input hides the emoticon panel so the keyboard and panel are not both shown.
		commentInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expressionLayout.getVisibility() == View.VISIBLE) {
					expressionLayout.setVisibility(View.GONE);
				}
			}
		});

		int[] loc = new int[2];
		parent.getLocationInWindow(loc);
		// Shown at the parent's window position with no gravity; SOFT_INPUT_ADJUST_RESIZE lets the
		// keyboard push it up.
		popup.showAtLocation(parent, Gravity.NO_GRAVITY, loc[0], loc[1]);
	}

	@Override
	public void onExpressionSelected(int type, int position) {
		Drawable drawable =context.getResources().getDrawable(EmoticonUtils.getResId(type, position));
		// 调整图片大小
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 10, drawable.getIntrinsicHeight() - 10);
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		// The span covers the whole emoticon code, so the text still holds the code and the image
		// only replaces how it is shown.
		SpannableString spannableString = new SpannableString(EmoticonUtils.getCode(type, position));
		int start = 0;
		int end = spannableString.length();
		spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Message msg = handler.obtainMessage();
		msg.obj = spannableString;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * 发送评论。post接口为{@link ApiUrls#COMMENT_POST}
	 */
	public void publishComment() {
		postComment(ApiUrls.COMMENT_POST);
	}

	/**
	 * Posts the current text to postUrl; nothing is sent when not logged in or when the text is
	 * empty.
	 */
	public void postComment(String postUrl) {
		String str = "";
		if (commentInput.getText() != null) {
			str = commentInput.getText().toString();
		}

		boolean isLogin =UserSessionManager.getInstance().isLoggedIn(context);
		if (isLogin) {
			int userId = App.getUserInfo().user_id;
			if (str == null || str.length() < 1) {
				Toast.makeText(context, R.string.comment_cant_be_null, Toast.LENGTH_SHORT).show();
				return;
			}
			// The input is cleared before dismissing, so the dismiss listener finds empty text and
			// saves no draft of a comment already being sent.
			commentInput.setText("");
			dismissPopup();

			CommentPostRequest request = new CommentPostRequest();
			request.comment = str;
			request.status_id = condition.id;
			request.to_user_id = toUser.user_id;
			request.user_id = userId;
			request.type = condition.type;
			request.mongo_timeline_id = condition.mongo_timeline_id;
			request.timeline_school_id = condition.timeline_school_id;
			request.to_child_id = toUser.child_id;

			/* 请求服务器 */
			final String finalStr = str;
			RequestManager.getInstance().request(context, postUrl, request, CommentPostResult.class, new ResponseCallback<CommentPostResult>() {
				@Override
				public void onSuccess(CommentPostResult result) {
					/* 显示结果 */
					TimeLineResult timeLineResult = new TimeLineResult();
					// On success the new comment is added locally to condition and comment_count
					// is raised, so the list can refresh without a reload.
					TimeLineResult.Comment newComment = timeLineResult.new Comment();
					newComment.comment_content = finalStr;
					newComment.from_user = App.getUserInfo();
					newComment.to_user = toUser;
					newComment.comment_id = result.id;

					if (condition.comment_list != null) {
						condition.comment_list.add(newComment);
					} else {
						ArrayList<TimeLineResult.Comment> newList = new ArrayList<>();
						newList.add(newComment);
						condition.comment_list = newList;
					}
					condition.comment_count++;

					if (null != commentCallback) {
						commentCallback.onFinish();
					}
					Toast.makeText(context, R.string.comment_publish_success, Toast.LENGTH_SHORT).show();
				}

				// Errors are silent; the cleared text is kept as a draft and restored on the next open.
				@Override
				public void onError(int status, Object msg) {
					CacheUtils.putString(context, App.getUserInfo().user_id + "" + condition.id, finalStr);
				}
			});
		}
	}
}
