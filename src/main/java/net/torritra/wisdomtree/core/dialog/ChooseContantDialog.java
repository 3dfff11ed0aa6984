package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.DoneListener;
import net.torritra.wisdomtree.core.callback.StateListener;

/** 多按钮选择框 */
public class ChooseContantDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Prompt dialog with a phone field, OK and cancel buttons, and a contact-picker icon. Its
	 * texts come from the "title", "yes" and "no" arguments.
	 */
	private TextView titleView;
	private EditText phoneEdit;
	private Button yesButton;
	private Button noButton;
	private StateListener listener;
	private String title,yesText,noText;
	private ImageView contactIcon;
	private DoneListener  contactListener;

	public ChooseContantDialog() {
		super();
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls. It has to be detached from its old parent before
		// being returned again, or adding it to the new container throws.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_choose_contant, container,
					false);
			bindViews(rootView);
		}
		return rootView;
	}

	private View rootView;

	private void bindViews(View view) {
		Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
		// Without arguments an empty bundle is used, so the views are still looked up and the
		// default texts apply.
		if (bundle != null) {
			title = bundle.getString("title");
			yesText = bundle.getString("yes");
			noText = bundle.getString("no");
			titleView = (TextView) view.findViewById(R.id.dialog_title);
			phoneEdit = (EditText)view.findViewById(R.id.dialog_phone_et);
			contactIcon = (ImageView)view.findViewById(R.id.choose_contact_iv);
			yesButton = (Button) view.findViewById(R.id.dialog_yes_or_no_ok);
			noButton = (Button) view.findViewById(R.id.dialog_yes_or_no_cancel);
			yesButton.setOnClickListener(this);
			noButton.setOnClickListener(this);
			contactIcon.setOnClickListener(this);
			if (!TextUtils.isEmpty(noText)) {
				noButton.setText(noText);
			}
			if (!TextUtils.isEmpty(yesText)) {
				yesButton.setText(yesText);
			}
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The title is reapplied on every resume. A missing or empty title falls back to "提示".
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setText("提示");
		}
	}




	public void onClick(View v) {
		int id = v.getId();
		// OK maps to StateListener.onShow and cancel maps to onHide.
		if (id == R.id.dialog_yes_or_no_ok) {
            if (listener != null) {
				listener.onShow();
			}
		} else if (id == R.id.dialog_yes_or_no_cancel) {
            if (listener != null) {
				listener.onHide();
			}
		}else if(id == R.id.choose_contact_iv){
			if (contactListener != null) {
				contactListener.onDone();
			}
			// The contact icon keeps the dialog open so the picked contact can fill the phone
			// field. Only the two buttons fall through to dismiss.
			return;
		}
		dismiss();
	}
}
