package net.torritra.wisdomtree.core.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

@SuppressLint("ValidFragment")
public class GrowRecordMoreDialog extends DialogFragment implements View.OnClickListener {

	private View rootView;

	private TextView privateButton;
	private TextView shareButton;
	private TextView deleteButton;
	private TextView collectButton;
	private TextView reportButton;

	private View setPrivateLine;

	private View shareLine;

	private View deleteLine;
	private View collectLine;

	public Context context;

	public ActionListener listener;

	/**
	 * Only the value 1 counts as private; any other value is treated as public.
	 */
	private int privacyState;  //隐私状态 1:私密

	public GrowRecordMoreDialog(Context context, int privacyState, ActionListener listener) {
		this.context = context;
		this.listener = listener;
		this.privacyState = privacyState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_grow_record_more, container, false);

		privateButton = (TextView) rootView.findViewById(R.id.btn_setprivate);
		shareButton = (TextView) rootView.findViewById(R.id.btn_share);
		deleteButton = (TextView) rootView.findViewById(R.id.btn_delete);
		collectButton = (TextView) rootView.findViewById(R.id.btn_collect);
		reportButton = (TextView) rootView.findViewById(R.id.btn_report);

		collectLine = rootView.findViewById(R.id.line_collect);
		deleteLine = rootView.findViewById(R.id.line_delete);
		setPrivateLine = rootView.findViewById(R.id.line_setprivate);
		shareLine = rootView.findViewById(R.id.line_share);

		privateButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		if (privacyState == 1) {   //私密
			// setClickable(false) is undone by the setOnClickListener call above it, but onClick
			// still sends share code 1, so the tap is not blocked.
			shareButton.setClickable(false);
			shareButton.setText("分享（私密状态不可分享）");
			privateButton.setText("设为公开");
			shareButton.setTextColor(context.getResources().getColor(R.color.color_999999));
		} else {
			shareButton.setClickable(true);
			shareButton.setText("分享");
			privateButton.setText("设为私密");
			shareButton.setTextColor(context.getResources().getColor(R.color.color_666666));
		}

		// Collect and report are always hidden, and their click branches do nothing.
		collectButton.setVisibility(View.GONE);
		reportButton.setVisibility(View.GONE);
		deleteLine.setVisibility(View.GONE);
		collectLine.setVisibility(View.GONE);

		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		setCancelable(true);

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// listener is not checked for null, so a null listener throws on a share, delete or
		// privacy click.
		dismiss();
		if (id == R.id.btn_share) {
			listener.onActionSelected(1);
		} else if (id == R.id.btn_collect) {
		} else if (id == R.id.btn_delete) {
			listener.onActionSelected(2);
		} else if (id == R.id.btn_report) {
		} else if (id == R.id.btn_setprivate) {
			// Code 3 switches privacy either way; the caller works out the direction from its own
			// state.
			listener.onActionSelected(3);
		}
	}

	public interface ActionListener {
		/**
		 * @param type 1 分享    2 删除   3 设为私密/公开
		 */
		void onActionSelected(int type);
	}
}
