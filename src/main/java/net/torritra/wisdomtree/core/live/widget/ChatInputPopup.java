/*
 * Bottom popup that hosts a ChatInputView and passes the typed text on when Send is pressed. Each
 * public constructor stores one kind of listener and shares the private constructor, which builds
 * the view and popup settings. onSend closes the popup before forwarding, and the MessageSender
 * listener takes precedence if both kinds are set.
 */
package net.torritra.wisdomtree.core.live.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 直播间底部弹出的聊天输入框，点发送后交给监听并关闭
 */
public class ChatInputPopup extends PopupWindow implements ChatInputView.OnSendListener {
	private MessageSender.SendListener sendListener;
	private ChatInputView.OnSendListener onSendListener;

	public ChatInputPopup(Context context, MessageSender.SendListener sendListener) {
		this(context);
		this.sendListener = sendListener;
	}

	public ChatInputPopup(Context context, ChatInputView.OnSendListener onSendListener) {
		this(context);
		this.onSendListener = onSendListener;
	}

	private ChatInputPopup(Context context) {
		// Full width and content height, with a transparent background so that touches outside the
		// popup can dismiss it.
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ChatInputView inputView = new ChatInputView(context);
		inputView.setOnSendListener(this);
		setContentView(inputView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Resizes the window for the soft keyboard, so the input bar sits above the keyboard
		// instead of being covered.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onSend(String sendText) {
		// Dismisses first, so the popup is already closed when the listener handles the text.
		dismiss();
		if (sendListener != null) {
			sendListener.sendMessage(sendText);
		} else if (onSendListener != null) {
			onSendListener.onSend(sendText);
		}
	}
}
