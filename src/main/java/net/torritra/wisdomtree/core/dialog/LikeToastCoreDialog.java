package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

import net.torritra.wisdomtree.core.R;

public abstract class LikeToastCoreDialog extends DialogFragment {
	private View toastView;
	private Timer timer;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.meng_dialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The fragment itself receives dismiss callbacks, which subclasses can override.
		dialog.setOnDismissListener(this);
		return dialog;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reused view still attached to an old parent must be detached before it can be returned
		// again.
		if (toastView != null) {
			ViewGroup parent = (ViewGroup) toastView.getParent();
			if (null != parent) {
				parent.removeView(toastView);
			}
		} else {
			toastView = inflater.inflate(R.layout.dialog_like_toast, container, false);
			setupView(toastView);
		}
		return toastView;
	}

	public abstract boolean hasTitle();

	public void setupView(View toastView) {
		if (!hasTitle()) {
			toastView.findViewById(R.id.dialog_title_layout).setVisibility(View.GONE);
		}

		// Dismisses itself after 2000 ms; the timer runs off the main thread, so the dismiss is
		// posted to the main thread and skipped once the fragment is gone. It is scheduled only
		// when the view is first inflated and cancelled in onDestroy.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						dismissDialog();
					}
				});
			}
		}, 2000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
