package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import m.framework.utils.Utils;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.LifecycleListener;

public class ThreeBtnDialog extends DialogFragment implements View.OnClickListener {
	private static String tag = ThreeBtnDialog.class.getSimpleName();
	private View rootView;
	private String title;
	private String content;
	private String yesText;
	private String noText;
	private String goText;
	private boolean boldOk;
	private TextView titleView;
	private TextView contentView;
	private Button okButton;
	private Button cancelButton;
	private Button goButton;
	private LifecycleListener callback;
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * An empty text keeps the layout's word on its button; ok, cancel and go reach the callback's
	 * onStart, onStop and onPause.
	 */
	public static final ThreeBtnDialog newInstance(String title, String content, String noText, String yesText,
			String goText, LifecycleListener callback) {
		ThreeBtnDialog f = new ThreeBtnDialog();
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("content", content);
		b.putString("no", noText);
		b.putString("yes", yesText);
		b.putString("go", goText);
		f.callback = callback;
		f.setArguments(b);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the view across recreations; it is detached from its old parent first, since a
		// view can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_three_btn, container, false);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null title shows "提示"; an empty title hides the title view.
		if (title == null) {
			titleView.setText("提示");
		} else if (title.equals("")) {
			titleView.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, Utils.dipToPx(getContext(), 14));
			titleView.setLayoutParams(layoutParams);
		} else {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			// 末尾9个字符加粗并着色
			SpannableString spanableInfo = new SpannableString(content);
			spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), Math.max(0, content.length() - 9), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), Math.max(0, content.length() - 9), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.setText(spanableInfo);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismiss();
					if (cancelListener != null) {
						cancelListener.onCancel(dialog);
					}
				}
			});
		}
	}

	/**
	 * Without arguments no views are looked up, and onResume then fails on a null titleView.
	 */
	private void initViews(View rootView) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			title = arguments.getString("title");
			content = arguments.getString("content");
			yesText = arguments.getString("yes");
			goText = arguments.getString("go");
			boldOk = arguments.getBoolean("isOkBold", false);
			noText = arguments.getString("no");
			// Content gravity defaults to LEFT when the argument is absent.
			int gravity = arguments.getInt("content_gravity", Gravity.LEFT);

			titleView = (TextView) rootView.findViewById(R.id.dialog_three_btn_title);
			contentView = (TextView) rootView.findViewById(R.id.dialog_three_btn_content);
			contentView.setGravity(gravity);
			okButton = (Button) rootView.findViewById(R.id.dialog_ok);
			cancelButton = (Button) rootView.findViewById(R.id.dialog_cancel);
			goButton = (Button) rootView.findViewById(R.id.dialog_go);
			okButton.setOnClickListener(this);
			if (boldOk) {
				okButton.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				okButton.setTypeface(Typeface.DEFAULT);
			}
			goButton.setOnClickListener(this);
			if (boldOk) {
				goButton.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				goButton.setTypeface(Typeface.DEFAULT);
			}
			if (!TextUtils.isEmpty(goText)) {
				goButton.setText(goText);
			}
			cancelButton.setOnClickListener(this);
			if (!TextUtils.isEmpty(noText)) {
				cancelButton.setText(noText);
			}
			if (!TextUtils.isEmpty(yesText)) {
				okButton.setText(yesText);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, then maps ok, cancel and go to onStart, onStop and onPause of the
		// listener.
		dismiss();
		int id = v.getId();
		if (id == R.id.dialog_ok) {
			if (callback != null) {
				callback.onStart();
			}
		} else if (id == R.id.dialog_cancel) {
			if (callback != null) {
				callback.onStop();
			}
		} else if (id == R.id.dialog_go && callback != null) {
			callback.onPause();
		}

	}

}
