/*
 * Builds the broadcaster's settings popup: a white vertical column of camera, pause and beauty
 * buttons, shown as a drop-down under an anchor view. All three buttons share one click listener.
 * It finds the action by comparing the clicked view with each button and calls the matching
 * PreviewListener method. The pause and beauty labels are rewritten from the boolean that call
 * returns, and every tap then closes the popup.
 */
package net.torritra.wisdomtree.core.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 主播端设置弹窗：切换镜头、暂停/继续推流、美颜开关
 */
public class LiveSettingPopup extends PopupWindow {

	public LiveSettingPopup(Context context, final CameraPreviewFrameView.PreviewListener listener) {
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		final Button cameraButton = addButton(layout, "切换镜头");
		final Button pauseButton = addButton(layout, "暂停");
		final Button beautyButton = addButton(layout, "开启美颜");
		// The identity checks (==) work because each button is created once here and captured as a
		// final local.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == cameraButton) {
					listener.switchCameraDelayed();
				} else if (v == pauseButton) {
					// togglePause 在后台线程切换，返回的是切换前的状态
					pauseButton.setText(listener.togglePause() ? "暂停" : "继续");
				} else if (v == beautyButton) {
					beautyButton.setText(listener.toggleBeauty() ? "关闭美颜" : "开启美颜");
				}
				// Runs after every branch, so a camera switch also closes the popup.
				dismiss();
			}
		};
		cameraButton.setOnClickListener(clickListener);
		pauseButton.setOnClickListener(clickListener);
		beautyButton.setOnClickListener(clickListener);
		setContentView(layout);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, here fully transparent, is what lets the outside touch enabled
		// above dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Buttons are appended in call order, so the column reads camera, pause, beauty from top to
	 * bottom.
	 */
	private Button addButton(LinearLayout layout, String text) {
		Button button = new Button(layout.getContext());
		button.setText(text);
		layout.addView(button);
		return button;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
