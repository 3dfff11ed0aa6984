package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.view.PayPwdEditText;

public class PsdInputFrag extends BaseFrg implements View.OnClickListener, PayPwdEditText.OnTextFinishListener {
    private PsdInputFrag.OnPsdActionListener listener;
    private String pwdText = "";
    private TextView subInfoText;
    private TextView infoText;
    private PayPwdEditText pwdInput;
    private Button actionButton;
    private boolean isConfirm;
    private static final String NAME_IS_CONFIRM = "NAME_IS_CONFIRM";

    /**
     * isConfirm chooses between the confirm step and the first entry step. It travels in the
     * arguments so it survives re-creation.
     */
    public static PsdInputFrag newInstance(boolean isConfirm) {
        Bundle args = new Bundle();
        args.putBoolean(NAME_IS_CONFIRM, isConfirm);
        PsdInputFrag fragment = new PsdInputFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int contentView() {
        return R.layout.fragment_psd_input;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View view = getContentView();
        infoText = (TextView) view.findViewById(R.id.tv_psd_info);
        subInfoText = (TextView) view.findViewById(R.id.tv_psd_sub_info);
        pwdInput = (PayPwdEditText) view.findViewById(R.id.et_psd_input);
        actionButton = (Button) view.findViewById(R.id.btn_psd_action);
        pwdInput.setShowPwd(false);
        pwdInput.setOnTextFinishListener(this);
        actionButton.setOnClickListener(this);
        actionButton.setEnabled(false);
        // Runs after onCreate has read isConfirm from the arguments, so the correct labels are
        // shown.
        updateViews(isConfirm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isConfirm = getArguments().getBoolean(NAME_IS_CONFIRM);
        }
    }

    /**
     * In confirm mode the sub-info line is hidden and the button reads OK. Otherwise the sub-info
     * line is shown and the button reads next step.
     */
    private void updateViews(boolean confirm) {
        if (confirm) {
            infoText.setText(getResources().getString(net.torritra.wisdomtree.core.R.string.psd_confirm_info));
            subInfoText.setVisibility(View.INVISIBLE);
            actionButton.setText(getResources().getString(R.string.ok));
        } else {
            infoText.setText(getResources().getString(net.torritra.wisdomtree.core.R.string.psd_main_info));
            subInfoText.setVisibility(View.VISIBLE);
            actionButton.setText(getResources().getString(net.torritra.wisdomtree.core.R.string.next_step));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPsdActionListener. Attaching to any other context
        // throws.
        if (!(context instanceof OnPsdActionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnClickBtnListener");
        }
        listener = (OnPsdActionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Focus returns to the password field each time the fragment is shown again.
        if (!hidden) {
            pwdInput.requestFocus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_psd_action) {
            // The text is captured at click time. Callers read it through getPwdText after
            // onPsdAction.
            pwdText = pwdInput.getPwdText();
            if (listener != null) {
                listener.onPsdAction(isConfirm);
            }
        }
    }

    public void clearInput(){
        if (pwdInput != null){
            pwdInput.clear();
        }
    }

    public String getPwdText() {
        return pwdText;
    }

    @Override
    public void onTextFinish(String text) {
        // The button is enabled only when exactly 6 characters are entered. Any other length
        // disables it.
        if (text.length() == 6) {
            actionButton.setEnabled(true);
        } else {
            actionButton.setEnabled(false);
        }
    }

    public interface OnPsdActionListener {
        void onPsdAction(boolean isConfirm);
    }
}
