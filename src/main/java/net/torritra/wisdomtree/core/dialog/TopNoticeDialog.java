package net.torritra.wisdomtree.core.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import net.torritra.wisdomtree.core.R;

/**
 * No constructor or setter is shown for context and layoutId, so layoutId stays 0 and context
 * stays null unless set elsewhere.
 */
@SuppressLint("ValidFragment")
public class TopNoticeDialog extends DialogFragment implements View.OnClickListener {

	private Context context;

	private View rootView;

	private RelativeLayout shadowLayout;

	private int layoutId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(layoutId, container, false);
		shadowLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shadow);
		shadowLayout.setOnClickListener(this);

		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NORMAL, R.style.shadow_dialog);
		setCancelable(true);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Pins the window to the top-left corner and leaves its size unchanged.
		getDialog().getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_shadow) {
			dismiss();
		}
	}
}
