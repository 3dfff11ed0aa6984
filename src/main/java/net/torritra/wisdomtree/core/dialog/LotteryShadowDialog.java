package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.torritra.wisdomtree.core.R;

/**
 * 活动抽奖页面阴影
 */
public class LotteryShadowDialog extends DialogFragment implements View.OnClickListener {

	private View.OnClickListener clickListener;
	/**
	 * Assigned in onStart from the dialog's context.
	 */
	private Context context;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_lottery_shadow, container, false);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		setStyle(STYLE_NORMAL, R.style.shadow_dialog);
		// Cancelable, so back dismisses it as well as a tap.
		setCancelable(true);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		context = getDialog().getContext();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// Forces the window to full display size so the shadow covers the whole screen.
		getDialog().getWindow().setLayout(screenWidth, screenHeight);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
		// Any tap anywhere on the shadow closes it after forwarding the click.
		dismiss();
	}
}
