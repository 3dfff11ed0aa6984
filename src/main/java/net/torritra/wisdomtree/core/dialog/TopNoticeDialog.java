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
 * Holds a Context and a layout id given to its constructor, so the framework cannot recreate it
 * from its no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class TopNoticeDialog extends DialogFragment implements View.OnClickListener {

	private Context context;

	private View rootView;

	private RelativeLayout shadowLayout;

	private int layoutId;

	public TopNoticeDialog(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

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
