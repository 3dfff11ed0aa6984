package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;

/**
 * Confirmation dialog for spending flowers. It shows the "consume" and "remain" strings and
 * reports the choice through StateListener.
 */
public class ConsumeFlowerDialog extends DialogFragment implements
		View.OnClickListener 
{
	public StateListener listener;
	private TextView titleView;
	private Button okButton, cancelButton;
	private String title, yesText, noText,consume;
	private TextView consumeView,remainView;
	private String remain;

	public ConsumeFlowerDialog() {
		super();
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		// It can be closed only through its buttons.
		setCancelable(false);
		return super.onCreateDialog(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_consume_flower, container, false);
			bindViews(rootView);
		}
		
		return rootView;
	}
	
	private View rootView;
	
	private void bindViews(View view)
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			title = bundle.getString("title");
			consume = bundle.getString("consume");
			yesText = bundle.getString("yes");
			noText = bundle.getString("no");
			remain = bundle.getString("remain");
			titleView = (TextView) view.findViewById(R.id.dialog_consume_flower_title);
			consumeView = (TextView) view.findViewById(R.id.tv_consume_flower);
			remainView = (TextView)view.findViewById(R.id.dialog_remain_flower);
			okButton = (Button) view.findViewById(R.id.dialog_consume_flower_ok);
			cancelButton = (Button) view.findViewById(R.id.dialog_consume_flower_cancel);
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			if (!TextUtils.isEmpty(noText))
			{
				cancelButton.setText(noText);
			}
			if (!TextUtils.isEmpty(yesText))
			{
				okButton.setText(yesText);
			}
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(title))
        {
        	titleView.setText(title);
        }
        else
        {
        	titleView.setText("提示");
        }
		// Empty strings leave the layout's default text in place. These values are reapplied on
		// every resume.
		if (!TextUtils.isEmpty(consume))
		{
			consumeView.setText(consume);
		}
		if (!TextUtils.isEmpty(remain))
		{
			remainView.setText(remain);
		}
    }
	
	@Override
	public void onClick(View v)
	{
		// Dismisses before reading the id, so any click closes the dialog.
		dismiss();
		int id = v.getId();
		if(id == R.id.dialog_consume_flower_ok)
		{
            if (listener != null)
			{
				// OK maps to onShow and cancel maps to onHide.
				listener.onShow();
			}
		}
		else if(id == R.id.dialog_consume_flower_cancel)
		{
            if (listener != null)
			{
				listener.onHide();
			}
		}
	}
}
