package net.torritra.wisdomtree.core.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import net.torritra.wisdomtree.core.R;

/**
 * Holds a Context and a layout id given to its constructor; the layout id is also kept in the
 * arguments, so a dialog the framework rebuilds through the no-argument constructor gets it back,
 * with the Context of the activity it is attached to.
 */
@SuppressLint("ValidFragment")
public class TabShadowDialog extends DialogFragment implements View.OnClickListener {

	private Context context;

	private View rootView;

	private RelativeLayout shadowLayout;

	private int layoutId;

	public TabShadowDialog() {
	}

	public TabShadowDialog(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
		Bundle args = new Bundle();
		args.putInt("layout_id", layoutId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		layoutId = getArguments().getInt("layout_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout passed in must contain a RelativeLayout with id rl_shadow; the cast and
		// listener fail otherwise.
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
		int width = wm.getDefaultDisplay().getWidth();

		// Stretches the window to full display width while keeping its existing height.
		getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_shadow) {
			dismiss();
		}
	}
}
