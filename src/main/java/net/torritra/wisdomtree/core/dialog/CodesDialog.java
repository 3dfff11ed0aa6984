package net.torritra.wisdomtree.core.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

/**
 * Code-entry dialog that shows a provided code and returns the trimmed text entered in the edit
 * field.
 */
public class CodesDialog extends DialogFragment implements
		View.OnClickListener
{
	public EdittextDialog.OnInputListener listener;
	private TextView titleView;
	private Button okButton, cancelButton;
	private EditText codeEdit;
	private String title, yesText, noText,code;
	private TextView codesView;
	
	public CodesDialog() {
		super();
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		// Back or outside touches cannot close it; only the two buttons do.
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
			rootView = inflater.inflate(R.layout.codes_dialog, container, false);
			bindViews(rootView);
		}
		
		return rootView;
	}
	
	private View rootView;
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void bindViews(View view)
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			title = bundle.getString("title");
			yesText = bundle.getString("yes");
			noText = bundle.getString("no");
			code = bundle.getString("code");
			codeEdit = (EditText) view.findViewById(R.id.dialog_codes_edit);
			titleView = (TextView) view.findViewById(R.id.dialog_codes_title);
			okButton = (Button) view.findViewById(R.id.dialog_codes_ok);
			cancelButton = (Button) view.findViewById(R.id.dialog_codes_cancel);
			codesView = (TextView)view.findViewById(R.id.tv_codes);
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
			// An empty code leaves the layout's default text.
			if (!TextUtils.isEmpty(code))
			{
				codesView.setText(code);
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
    }
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.dialog_codes_ok)
		{
			dismiss();
            if (listener != null)
			{
				// The entry is trimmed, so input made only of spaces arrives as "".
				listener.onOkClick(codeEdit.getText().toString().trim());
			}
		}
		else if(id == R.id.dialog_codes_cancel)
		{
			dismiss();
			if (listener != null)
			{
				listener.onCancelClick();
			}
		}
		else if(id == R.id.iv_clear){
			codeEdit.setText("");
		}
	}
}
