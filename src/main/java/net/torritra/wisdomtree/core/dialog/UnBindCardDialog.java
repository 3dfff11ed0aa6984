/*
 * Asks the user to confirm unbinding a card, showing a message passed in the arguments and
 * reporting the choice to an optional listener. The message is read in onCreate, before
 * onCreateView binds it to the text view. Both buttons dismiss the dialog before the listener is
 * called.
 */
package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

public class UnBindCardDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Set through setListener rather than the bundle, so it is not restored when the fragment is
	 * re-created.
	 */
	private UnBindCardListener listener;

	private String _msgDetail;

	private DialogInterface.OnCancelListener cancelListener;

	public static UnBindCardDialog newInstance(String msgDetail) {
		UnBindCardDialog dialog = new UnBindCardDialog();
		Bundle args = new Bundle();
		args.putString("msgDetail", msgDetail);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			_msgDetail = args.getString("msgDetail");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		Dialog dialog = getDialog();
		if (dialog != null) {
			// The wrapper reads cancelListener at cancel time, not when it is installed.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (cancelListener != null) {
						cancelListener.onCancel(dialog);
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_bind_card_unbind, container, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		((TextView) view.findViewById(R.id.tv_msg_detail)).setText(_msgDetail);
		View viewOk = view.findViewById(R.id.btn_ok);
		View viewCancel = view.findViewById(R.id.btn_cancel);
		// Each button is null-checked, so a layout lacking one still binds.
		if (viewOk != null) {
			viewOk.setOnClickListener(this);
		}
		if (viewCancel != null) {
			viewCancel.setOnClickListener(this);
		}

	}

	public void setListener(UnBindCardListener listener) {
		this.listener = listener;
	}

	public interface UnBindCardListener {
		void onConfirm();

		void onCancel();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btn_ok) {
			// Dismissing first means the listener runs after the close has been requested.
			dismiss();
			if (listener != null) {
				listener.onConfirm();
			}
		} else if (vId == R.id.btn_cancel) {
			dismiss();
			if (listener != null) {
				listener.onCancel();
			}
		}
	}

}
