/*
 * Horizontal input bar that builds its own EditText and Send button in code. When Send is tapped,
 * the trimmed text is read, the field is cleared, and the text goes to the listener if one is set.
 */
package net.torritra.wisdomtree.core.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 聊天输入条：输入框加“发送”按钮，发送后清空输入框
 */
public class ChatInputView extends LinearLayout {

	public interface OnSendListener {
		void onSend(String sendText);
	}

	private EditText editText;
	private OnSendListener onSendListener;

	public ChatInputView(Context context) {
		this(context, null);
	}

	public ChatInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		editText = new EditText(context);
		editText.setHint("说点什么…");
		// Zero width with weight 1 makes the field fill whatever width the button leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(context);
		sendButton.setText("发送");
		addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input trims to an empty string, which is still passed to the
				// listener.
				String text = editText.getText().toString().trim();
				editText.setText("");
				if (onSendListener != null) {
					onSendListener.onSend(text);
				}
			}
		});
	}

	public void setOnSendListener(OnSendListener onSendListener) {
		this.onSendListener = onSendListener;
	}
}
