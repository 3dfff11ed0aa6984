package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import m.framework.utils.Utils;

import net.torritra.wisdomtree.core.R;

public class EdittextDialog extends DialogFragment implements View.OnClickListener {
	public OnInputListener listener;
	private String title;
	private String content;
	private String yesText;
	private String noText;

	private TextView titleView;
	private EditText contentView;
	private Button okButton;
	private Button cancelButton;

	private View rootView;

	private boolean boldOk;//是否加粗确定按钮

	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * The title is passed as "", which makes onResume hide the title view rather than show the
	 * default title.
	 */
	public static final EdittextDialog newInstance(String content, OnInputListener listener) {
		return EdittextDialog.newInstance("", content, "", "", listener);
	}

	public static final EdittextDialog newInstance(String title, String content, String noText, String yesText,
			OnInputListener listener) {
		EdittextDialog yesOrNoDialog = new EdittextDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("content", content);
		args.putString("yes", yesText);
		args.putString("no", noText);
		// The listener is held in a field, not in the arguments Bundle, so it is not kept when the
		// fragment is rebuilt from saved state.
		yesOrNoDialog.listener = listener;
		yesOrNoDialog.setArguments(args);
		return yesOrNoDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = ((ViewGroup) rootView.getParent());
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_edittext, container, false);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cancel listener is set here so that a back press or an outside touch also dismisses
		// the fragment and reaches cancelListener.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					EdittextDialog.this.dismiss();
					if (cancelListener != null) {
						cancelListener.onCancel(dialog);
					}
				}
			});
		}
	}

	private void initViews(View rootView) {
		// Without arguments no view is looked up, and onResume will then hit null view fields.
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title");
			content = bundle.getString("content");
			yesText = bundle.getString("yes");
			// No factory shown sets "isOkBold" or "content_gravity", so the defaults, regular text
			// and Gravity.TOP, apply unless a caller adds them to the arguments.
			boldOk = bundle.getBoolean("isOkBold", false);
			noText = bundle.getString("no");
			int gravity = bundle.getInt("content_gravity", Gravity.TOP);
			titleView = (TextView) rootView.findViewById(R.id.dialog_yes_or_no_title);
			contentView = (EditText) rootView.findViewById(R.id.dialog_yes_or_no_content);
			contentView.setGravity(gravity);
			okButton = (Button) rootView.findViewById(R.id.dialog_yes_or_no_ok);
			cancelButton = (Button) rootView.findViewById(R.id.dialog_yes_or_no_cancel);
			okButton.setOnClickListener(this);
			if (boldOk) {
				okButton.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				okButton.setTypeface(Typeface.DEFAULT);
			}
			cancelButton.setOnClickListener(this);
			// An empty label keeps the button text from the layout.
			if (!TextUtils.isEmpty(noText)) {
				cancelButton.setText(noText);
			}
			if (!TextUtils.isEmpty(yesText)) {
				okButton.setText(yesText);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null title shows the default "提示", an empty title hides the title bar and adds a 14dp
		// bottom margin, and any other value is shown as given.
		if (title == null) {
			titleView.setText("提示");
		} else if (title.equals("")) {
			titleView.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
			lp.setMargins(0, 0, 0, Utils.dipToPx(getContext(), 14));
			titleView.setLayoutParams(lp);
		} else {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback; onOkClick gets the text that is in the
		// field at the moment of the click.
		dismiss();
		int id = v.getId();
		if (id == R.id.dialog_yes_or_no_ok) {
			if (listener != null) {
				listener.onOkClick(contentView.getText().toString());
			}
		} else if (id == R.id.dialog_yes_or_no_cancel) {
			if (listener != null) {
				listener.onCancelClick();
			}
		}
	}

	public interface OnInputListener {
		void onOkClick(String content);

		void onCancelClick();
	}
}
