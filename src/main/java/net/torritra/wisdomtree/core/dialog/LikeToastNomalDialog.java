package net.torritra.wisdomtree.core.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

public class LikeToastNomalDialog extends LikeToastCoreDialog {

	/**
	 * Both values travel in the arguments bundle so they survive fragment recreation.
	 */
	public static final LikeToastNomalDialog newInstance(String title, String content) {
		LikeToastNomalDialog instance = new LikeToastNomalDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		instance.setArguments(bundle);
		return instance;
	}

	public interface DismissListener {
		public void onDismissed(DialogInterface dialog);
	}

	@Override
	public boolean hasTitle() {
		return true;
	}

	public DismissListener dismissListener;

	@Override
	public void setupView(View toastView) {
		// With no arguments nothing is set up, including the auto-dismiss timer in the parent.
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			super.setupView(toastView);

			String title = mBundle.getString("title");
			String content = mBundle.getString("content");

			toastView.findViewById(R.id.content_layout).setBackgroundResource(R.drawable.dialog_bg);
			TextView dialog_title = (TextView) toastView.findViewById(R.id.dialog_title);
			dialog_title.setText(title);
			TextView dialog_content = (TextView) toastView.findViewById(R.id.dialog_content);
			dialog_content.setGravity(Gravity.LEFT);
			dialog_content.setLineSpacing(
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 1);
			dialog_content.setPadding(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
			dialog_content.setText(content);
		}
	}

	/**
	 * Runs the parent dismiss handling first, then notifies the optional listener.
	 */
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismissed(dialog);
		}
	}
}
