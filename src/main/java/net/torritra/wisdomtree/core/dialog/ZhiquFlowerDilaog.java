package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;

public class ZhiquFlowerDilaog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView tvTitle, tvContent;
    private ConfirmListener mListener;
    private Button btnOk;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // style 1: no title
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(false);
        // Style and cancelable must be set before the base dialog is built, or they have no effect
        // on it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_zhiqu_flower, container, false);
        initViews(rootView);

        return rootView;
    }


    private void initViews(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        tvContent = (TextView) rootView.findViewById(R.id.dialog_content);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setText(Html.fromHtml(getString(R.string.zhiqu_title)));
        btnOk = (Button) rootView.findViewById(R.id.dialog_ok);
        btnOk.setOnClickListener(this);
        // The number put into the content text depends on the client type: 1 gives 30, 2 gives 50,
        // 3 gives 100; any other type leaves the layout's own text.
        if (App.getAppType() == 1) {
            tvContent.setText(getString(R.string.zhiqu_content, 30));
        } else if (App.getAppType() == 2) {
            tvContent.setText(getString(R.string.zhiqu_content, 50));
        } else if (App.getAppType() == 3) {
            tvContent.setText(getString(R.string.zhiqu_content, 100));
        }

    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is set here, not in the create step, because the dialog from the base class
        // is used; a cancel runs the same confirm callback as the OK button.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so the dialog closes even when no listener is set.
        dismiss();
        int id = v.getId();
        if (id == R.id.dialog_ok) {
            if (mListener != null) {
                mListener.onConfirm();
            }

        }

    }
}
