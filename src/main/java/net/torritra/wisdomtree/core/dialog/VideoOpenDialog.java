/*
 * Shows a non-cancelable menu with three choices, local, long and short; each calls the matching
 * VideoOpenListener method and closes, while tapping the title only closes. The listener and
 * context are passed as fields, not arguments, so a fragment re-created by the system has neither:
 * bindViews then does nothing, and no text or click handler is set.
 */
package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

public class VideoOpenDialog extends DialogFragment implements View.OnClickListener {

	private View rootView;

	private VideoOpenListener listener;

	private TextView titleText;

	private TextView localText;

	private TextView longText;

	private TextView shortText;

	private Context context;

	public static final VideoOpenDialog newInstance(Context context, final VideoOpenListener _listener) {
		VideoOpenDialog dialog = new VideoOpenDialog();
		dialog.listener = _listener;
		dialog.context = context;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.meng_dialog);
		// Back and outside touches cannot close it; the only exits are the four text views.
		setCancelable(false);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_video_open, container, false);
			bindViews(rootView);
		}
		return rootView;
	}

	private void bindViews(View view) {
		if (context != null) {
			titleText = (TextView) view.findViewById(R.id.tv_title);
			titleText.setText(context.getString(R.string.video_title));

			localText = (TextView) view.findViewById(R.id.tv_local);
			localText.setText(context.getResources().getString(R.string.video_local));

			longText = (TextView) view.findViewById(R.id.tv_long);
			longText.setText(context.getResources().getString(R.string.video_long));

			shortText = (TextView) view.findViewById(R.id.tv_short);
			shortText.setText(context.getResources().getString(R.string.video_short));

			localText.setOnClickListener(this);
			longText.setOnClickListener(this);
			shortText.setOnClickListener(this);
			titleText.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.tv_local) {
			VideoOpenDialog.this.listener.onLocalSelected();
			// dismissAllowingStateLoss lets the close go ahead even after the activity has saved
			// its state.
			dismissAllowingStateLoss();
		} else if (vid == R.id.tv_long) {
			VideoOpenDialog.this.listener.onLongSelected();
			dismissAllowingStateLoss();
		} else if (vid == R.id.tv_short) {
			VideoOpenDialog.this.listener.onShortSelected();
			dismissAllowingStateLoss();
		} else if (vid == R.id.tv_title) {
			dismissAllowingStateLoss();
		}
	}

	public interface VideoOpenListener {
		void onLocalSelected();

		void onLongSelected();

		void onShortSelected();
	}

}
