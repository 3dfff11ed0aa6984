package net.torritra.wisdomtree.core.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

public class PhoneCallSpan extends ClickableSpan implements View.OnClickListener {
	Context context;
	String phoneNumber;
	int colorRes = 0;

	Dialog callDialog;
	View dialogView;
	RelativeLayout callButton;
	RelativeLayout cancelButton;

	public PhoneCallSpan(Context context, String phoneNumber) {
		this.context = context;
		this.phoneNumber = phoneNumber;
	}
	public PhoneCallSpan(Context context, String phoneNumber,int colorRes) {
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.colorRes = colorRes;
	}

	@Override
	public void onClick(View v) {
		// A new dialog and view are built on every click; the fields keep only the latest one.
		callDialog = new Dialog(context, R.style.MyDialog);
		dialogView = View.inflate(context, R.layout.dialog_call_telephone, null);
		TextView phoneTv = (TextView) dialogView.findViewById(R.id.tv_phone);
		phoneTv.setText(phoneNumber);
		callButton = (RelativeLayout) dialogView.findViewById(R.id.rl_call);
		cancelButton = (RelativeLayout) dialogView.findViewById(R.id.rl_cancel);

		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials directly without the dialer, which requires the CALL_PHONE
				// permission at runtime.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
				try {
					context.startActivity(intent);
				} catch (SecurityException e) {
					// Without the permission, open the dialer with the number filled in instead.
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
				}
				callDialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callDialog.dismiss();
			}
		});
		callDialog.setContentView(dialogView);
		// Touching outside dismisses without calling, same as the cancel button.
		callDialog.setCanceledOnTouchOutside(true);
		callDialog.show();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Default colour for phone links differs from the web and article spans.
		if (colorRes == 0)
			ds.setColor(context.getResources().getColor(R.color.color_28d19d));
		else
			ds.setColor(context.getResources().getColor(colorRes));
		ds.clearShadowLayer();
	}
}
