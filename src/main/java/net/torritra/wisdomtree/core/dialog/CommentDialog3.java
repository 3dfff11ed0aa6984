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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.SensitiveWordFilter;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.bean.GrowthCommentRequest;
import net.torritra.wisdomtree.core.bean.GrowthCommentResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CommentPostRequest;
import net.torritra.wisdomtree.net.bean.CommentPostResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Bottom-docked comment/reply box for one timeline entry. The target user is resolved once in
 * bindViews, and a successful post is appended to the entry's comment_list.
 */
public class CommentDialog3 extends Dialog implements ExpressionGridAdapter.OnExpressionSelectedListener {
	private ProgressListener refreshListener;// 刷新
	private EditText contentInput;// 评论框
	private TimeLineResult.Condition condition;// 动态记录
	private boolean inputAdjustFlag = false;// 是否默认隐藏软键盘
	private Button publishButton; // 发布按钮
	private TimeLineResult.Comment replyComment; // 回复评论内容
	private RelativeLayout expressionLayout;// 表情布局
	private Button expressionButton;// 表情按钮
	private int toUserId = 0;// 回复对象的id

	private CommentSelectListener commentListener;
	private int commentMode = 0; // 评论来源
	private boolean keepAllComments = false; // 动态列表中，是否折叠个数
	private boolean anonymousReply = false; // 回复动态时是否保留发布者为回复对象

	/**
	 * Emoticon spans are inserted through this handler, so the insert runs on the handler's thread
	 * after onExpressionSelected has returned. Only what == 1 is acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Inserting at the selection start places the emoticon at the cursor, or before
				// the selection if there is one, without replacing selected text.
				int index = contentInput.getSelectionStart();// 获取光标所在位置
				
				// The cast holds because onExpressionSelected is the only sender of what == 1, and
				// it always attaches a SpannableString.
				SpannableString t = (SpannableString) msg.obj;
				contentInput.getText().insert(index, t);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * commentMode picks the endpoint. A value of 0 or 3 posts a normal comment, and 1 or 2 posts a
	 * growth comment. Any other value makes the publish button do nothing. The constructors that
	 * take a CommentSelectListener leave commentMode at 0.
	 */
	public CommentDialog3(Context context, int theme, ProgressListener listener, TimeLineResult.Condition cond,
			TimeLineResult.Comment comment, int commentMode) {
		super(context, theme);
		this.condition = cond;
		this.replyComment = comment;
		this.refreshListener = listener;
		this.commentMode = commentMode;
		setupWindow(context);
	}

	public CommentDialog3(Context context, int theme, CommentSelectListener listener, TimeLineResult.Condition cond,
			TimeLineResult.Comment comment, boolean keepAllComments) {
		super(context, theme);
		this.condition = cond;
		this.replyComment = comment;
		this.commentListener = listener;
		this.keepAllComments = keepAllComments;
		setupWindow(context);
	}

	public CommentDialog3(Context context, int theme, CommentSelectListener listener, TimeLineResult.Condition cond,
			TimeLineResult.Comment comment, boolean keepAllComments, boolean inputAdjustFlag) {
		super(context, theme);
		this.condition = cond;
		this.replyComment = comment;
		this.commentListener = listener;
		this.keepAllComments = keepAllComments;
		this.inputAdjustFlag = inputAdjustFlag;
		setupWindow(context);
	}

	public CommentDialog3(Context context, int theme, CommentSelectListener listener, TimeLineResult.Condition cond,
			boolean anonymousReply, TimeLineResult.Comment comment, boolean keepAllComments) {
		super(context, theme);
		this.condition = cond;
		this.replyComment = comment;
		this.commentListener = listener;
		this.keepAllComments = keepAllComments;
		this.anonymousReply = anonymousReply;
		setupWindow(context);
	}

	public CommentDialog3(Context context, int theme, ProgressListener listener, TimeLineResult.Condition cond,
			TimeLineResult.Comment comment) {
		// Defaults commentMode to 0, the normal comment endpoint.
		this(context, theme, listener, cond, comment, 0);
	}

	public void setupWindow(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.common_comment_layout_expression, null);
		setContentView(layout);
		setCanceledOnTouchOutside(true);
		// 设置为底部动画
		Window dialogWindow = this.getWindow();
		// Reusing the input-method animation makes the dialog slide in from the bottom, like a
		// keyboard.
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);

		// 设置宽度为充满屏幕
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(d);

		// Sets the width in pixels to the display width at construction time. It is not
		// recalculated later, for example after a rotation.
		lp.width = d.widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
		lp.gravity = Gravity.BOTTOM;
		// Clears the dim flag so the content behind the box stays fully visible.
		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // 背景不变黑
		dialogWindow.setAttributes(lp);
		try {
			// Without an entry there is no target and no cache key, so the dialog is dismissed
			// before any view is bound. contentInput then stays null.
			if (condition == null) {
				dismiss();
				return;
			}
			bindViews(layout);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// 取消时保存未发送的评论
				if (condition != null) {
					// The draft key is the user id concatenated with the entry id, for example
					// user 12 and entry 345 give "12345". bindViews reads drafts back under the
					// same key.
					String reply = contentInput.getText() == null ? "" : contentInput.getText().toString();

					if (!TextUtils.isEmpty(reply)) {
						String mCondtionId = "" + App.getUserInfo().user_id + condition.id;
						CacheUtils.saveString(getContext(), mCondtionId, reply);
					}
				}
			}
		});
	}

	private void bindViews(View layout) {
		publishButton = (Button) layout.findViewById(R.id.comment_content_publish);
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null text field produces a toast. The sensitive-word check runs only
				// on non-empty text.
				String c = contentInput.getText() == null ? null : contentInput.getText().toString();
				if (TextUtils.isEmpty(c))
					Toast.makeText(getContext(), R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT)
							.show();
				else if (SensitiveWordFilter.getInstance().containsSensitiveWord(contentInput.getText().toString())) {

					Toast.makeText(getContext(), R.string.publish_sensitive_content, Toast.LENGTH_SHORT)
							.show();

				} else
					publishComment();
			}
		});
		contentInput = (EditText) layout.findViewById(R.id.comment_content_input);
		contentInput.requestFocus();
		contentInput.setFocusable(true);
		contentInput.addTextChangedListener(new TextWatcher() {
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

		if (inputAdjustFlag) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		// 默认提示，指定回复对象
		String to = null; // 目标文本(用于提示，指定回复对象)
		if (replyComment == null) {
			// With no comment to reply to, the target is the entry's author. With one, it is the
			// commenter.
			toUserId = condition.from_user.user_id;
			// 回复@发广播的人
			to = condition.from_user.name + condition.from_user.call;
		} else {
			toUserId = replyComment.user_id;

			to = replyComment.user_name;// 回复@发评论的人
		}
		// 指定 回复对象
		if (App.getUserInfo().user_id != toUserId) {
			if (replyComment == null) {
				contentInput.setHint("回复 " + to);
				// When replying to the entry itself, the author is only kept as the recipient if
				// anonymousReply is set. Otherwise the hint is shown but toUserId is reset to 0.
				if (!anonymousReply) {
					toUserId = 0;
				}
			} else {
				contentInput.setHint("@" + to);
			}
		} else {
			toUserId = 0;
		}

		// 回复界面展示上次评论
		String mCondtionId = "" + condition.id;
		// mCondtionId falls back to the bare entry id when there is no user. The read on the next
		// line still calls App.getUserInfo() without that check.
		if (App.getUserInfo() != null) {
			mCondtionId = "" + App.getUserInfo().user_id + condition.id;
		}

		String content = CacheUtils.getString(getContext(), "" + App.getUserInfo().user_id + condition.id);
		// A restored draft is removed from the cache once loaded, so it is restored only once. If
		// it is cancelled again, onCancel saves it anew.
		if (!TextUtils.isEmpty(content)) {
			// Converting to emoji spans re-renders emoticon text from the draft at the input's
			// text size.
			contentInput.setText(SpanUtil.toEmojiSpannableBottom(getContext(), content, contentInput.getTextSize()));
			CacheUtils.remove(getContext(), mCondtionId);
		}

		expressionLayout = (RelativeLayout) layout.findViewById(R.id.rl_expression);

		CircleFlowIndicator indic = (CircleFlowIndicator) layout.findViewById(R.id.viewflowindic);
		ViewFlow viewFlow = (ViewFlow) layout.findViewById(R.id.viewflow);
		ExpressionGridAdapter eGAdapter = new ExpressionGridAdapter(getContext());
		eGAdapter.setExpressionListener(this);// 为每个表情点击添加监听
		// The 0 is the initial page of the emoticon pager.
		viewFlow.setAdapter(eGAdapter, 0);
		viewFlow.setFlowIndicator(indic);

		// 显示表情布局
		expressionButton = (Button) layout.findViewById(R.id.btn_expression);
		expressionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpressionPanel();
			}
		});

		contentInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expressionLayout.getVisibility() == View.VISIBLE) {
					expressionLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	public void toggleExpressionPanel() {
		try {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the panel is shown so that the two do not occupy the
			// bottom of the screen together. This call only opens the panel; tapping the input is
			// what closes it.
			imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
			if (expressionLayout.getVisibility() == View.GONE) {
				expressionLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onExpressionSelected(int group, int position) {
		Drawable d = getContext().getResources().getDrawable(EmoticonUtils.getDrawableId(group, position));
		// Each emoticon is drawn 10px smaller than its intrinsic size in both dimensions, for
		// example 60x60 becomes 50x50. This assumes drawables larger than 10px.
		d.setBounds(0, 0, d.getIntrinsicWidth() - 10, d.getIntrinsicHeight() - 10);
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		String faceStr = EmoticonUtils.getFaceText(group, position);
		SpannableString spannableString = new SpannableString(faceStr);
		// The image span covers the whole face text, so the field shows the picture while
		// getText() still returns the textual code that gets posted.
		spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		Message msg = handler.obtainMessage();
		msg.obj = spannableString;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * 发布评论
	 */
	public void publishComment() {
		if (commentMode == 0 || commentMode == 3) {
			sendComment(ApiUrls.COMMENT_PUBLISH);
		} else if (commentMode == 1 || commentMode == 2) {
			// 成长档案中
			sendGrowthComment(ApiUrls.GROWTH_COMMENT_PUBLISH);
		}
	}

	/**
	 * 评论调用的接口
	 *
	 * @param url 接口地址
	 */
	public void sendComment(String url) {

		if (UserSessionManager.getInstance().isLoggedIn(getContext())) {

			final String content = contentInput.getText().toString();
			int usrId = App.getUserInfo().user_id;
			// This check is repeated after the click handler because publishComment is public.
			// Text made only of whitespace is also rejected here.
			if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
				Toast.makeText(getContext(), R.string.comment_cant_be_null, Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog is dismissed before the request is sent, so onCancel does not save a
			// draft. On error the typed text is not kept anywhere.
			dismiss();
			CommentPostRequest request = new CommentPostRequest();
			request.comment = content;
			request.status_id = condition.id;
			request.to_user_id = toUserId;
			request.user_id = usrId;
			request.type = condition.type;
			request.mongo_timeline_id = condition.mongo_timeline_id;
			request.timeline_school_id = condition.timeline_school_id;
			if (replyComment != null) {
				request.to_child_id = replyComment.child_id;
				request.to_class_id = replyComment.class_id;
			} else if (toUserId == condition.from_user.user_id) {
				// 目标是FROM，回复目标应记为班级、宝宝id
				request.to_child_id = condition.from_user.child_id;
				request.to_class_id = condition.from_user.class_id;
			}

			// child_id is sent only for client type 1.
			if (App.getAppType() == 1) {
				request.child_id = App.getUserInfo().child_id;
			}

			RequestManager.getInstance().request(getContext(), url, request, CommentPostResult.class, new ResponseCallback<CommentPostResult>() {
				@Override
				public void onError(final int status, Object object) {
				}

				@Override
				public void onSuccess(final CommentPostResult result) {
					// Comment is an inner class, so a throwaway TimeLineResult is created as its
					// enclosing instance.
					TimeLineResult.Comment comment = new TimeLineResult().new Comment();
					comment.comment_content = content;
					comment.comment_id = result.id;
					comment.user_id = result.from_user_id;
					comment.user_name = result.user_name;
					comment.to_user_name = result.to_user_name;
					comment.datetime = result.datetime;
					comment.from_user = result.from_user;
					if (App.getUserInfo() != null) {
						if (App.getAppType() == 1) {
							comment.child_id = App.getUserInfo().child_id;
						}
						// class_id is filled for every client type except 3, and child_id only for
						// type 1.
						if (App.getAppType() != 3) {
							comment.class_id = App.getUserInfo().class_id;
						}
						comment.school_id = App.getUserInfo().school_id;
					}

					if (commentListener != null) {
						commentListener.onCommentSelected(comment);
					}

					// In modes 0 and 1 the list keeps only the newest 3 comments by dropping the
					// oldest, unless keepAllComments is set. comment_count still counts every
					// comment.
					if (condition.comment_list != null) {
						condition.comment_list.add(comment);
						// 点评折叠显示
						if (commentMode == 1 || commentMode == 0) {
							// 列表评论只保留3条
							if (ListUtils.size(condition.comment_list) > 3 && !keepAllComments) {
								condition.comment_list.remove(0);
							}
						}
					} else {
						ArrayList<TimeLineResult.Comment> list = new ArrayList<>();
						list.add(comment);
						condition.comment_list = list;
					}
					condition.comment_count = condition.comment_count + 1;
					if (refreshListener != null) {
						refreshListener.onFinish();
					}
					Toast.makeText(getContext(), R.string.comment_publish_success, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 成长档案中评论
	 *
	 * @param url 接口地址
	 */
	public void sendGrowthComment(String url) {
		if (UserSessionManager.getInstance().isLoggedIn(getContext())) {
			final String content = contentInput.getText().toString();
			int usrId = App.getUserInfo().user_id;
			if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
				Toast.makeText(getContext(), R.string.comment_cant_be_null, Toast.LENGTH_SHORT).show();
				return;
			}
			dismiss();
			GrowthCommentRequest request = new GrowthCommentRequest();
			request.comment = content;
			request.status_id = condition.id;
			request.to_user_id = toUserId;
			request.user_id = usrId;
			// Growth comments always send type 1, regardless of condition.type.
			request.type = 1;
			request.mongo_timeline_id = condition.mongo_timeline_id;
			request.timeline_school_id = condition.timeline_school_id;
			if (replyComment != null) {
				request.to_child_id = replyComment.child_id;
				request.to_class_id = replyComment.class_id;
			} else if (toUserId == condition.from_user.user_id) {
				// 目标是FROM，回复目标应记为班级、宝宝id
				request.to_child_id = condition.from_user.child_id;
				request.to_class_id = condition.from_user.class_id;
			}

			if (App.getAppType() == 1) {
				request.child_id = App.getUserInfo().child_id;
			}

			RequestManager.getInstance().request(getContext(), url, request, GrowthCommentResult.class, new ResponseCallback<GrowthCommentResult>() {
				@Override
				public void onError(final int status, Object object) {
				}

				@Override
				public void onSuccess(final GrowthCommentResult result) {
					// datetime and from_user are not copied from the growth result.
					TimeLineResult.Comment comment = new TimeLineResult().new Comment();
					comment.comment_content = content;
					comment.comment_id = result.id;
					comment.user_id = result.from_user_id;
					comment.user_name = result.user_name;
					comment.to_user_name = result.to_user_name;

					if (App.getUserInfo() != null) {
						if (App.getAppType() == 1) {
							comment.child_id = App.getUserInfo().child_id;
						}
						if (App.getAppType() != 3) {
							comment.class_id = App.getUserInfo().class_id;
						}
						comment.school_id = App.getUserInfo().school_id;
					}

					if (condition.comment_list != null) {
						condition.comment_list.add(comment);
						// 点评折叠显示，列表只保留3条
						if (commentMode == 1 || commentMode == 0) {
							if (ListUtils.size(condition.comment_list) > 3)
								condition.comment_list.remove(0);
						}
					} else {
						ArrayList<TimeLineResult.Comment> list = new ArrayList<>();
						list.add(comment);
						condition.comment_list = list;
					}
					condition.comment_count = condition.comment_count + 1;
					if (refreshListener != null) {
						refreshListener.onFinish();
					}
					Toast.makeText(getContext(), R.string.comment_publish_success, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
