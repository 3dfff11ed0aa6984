package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.torritra.utils.ValidationUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ChildNameUpdateRequest;
import net.torritra.wisdomtree.net.bean.ChildNameUpdateResult;

/**
 * 修改孩子名字
 *
 */
public class ChildNameUpdateAct extends BaseFragAct {
    private EditText name_ed;
    private int baby_id;
    private String babyName;
    private int invate_status;
    private boolean canSubmit = true;

    @Override
    public int getLayoutId() {
        return R.layout.child_name_update;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onTapExit();
    }

    /**
     * Despite its name, this sets up the title bar, reads the extras and fills the name field.
     */
    private void onTapExit() {
        applyTitleWithLeftIconAndButton("修改名字", R.drawable.icon_back, "确定");
        name_ed = findViewById(R.id.ed_new_name);
        // A missing baby_id becomes -1 and is still sent as is.
        baby_id = getIntent().getIntExtra("baby_id", -1);
        babyName = getIntent().getStringExtra("baby_name");
        invate_status = getIntent().getIntExtra("invate_status", 0);
        name_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = name_ed.getText().toString();
                String result = ValidationUtils.removeSpecialChars(s.toString());
                if (!content.equals(result)) {
                    name_ed.setText(result);
                    // Moves the cursor to the end because setText resets it.
                    name_ed.setSelection(result.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        name_ed.setText(babyName);
        // setSelection throws if babyName is null (no "baby_name" extra). The exception is
        // swallowed so the field just stays empty.
        try {
            name_ed.setSelection(babyName.length());
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right_btn:
                String name = name_ed.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, getString(R.string.add_name_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Limits the name to 1 to 16 characters after special characters have been
                    // removed.
                    if (name.length() < 1 || name.length() > 16) {
                        Toast.makeText(mContext, getString(R.string.add_name_hint), Toast.LENGTH_SHORT).show();
                    } else {
                        // canSubmit blocks double taps while a request is running. Both callbacks
                        // set it back to true.
                        if (canSubmit) {
                            canSubmit = false;
                            updateName(name);
                        }
                    }
                }
                break;
            case R.id.btn_left:
                finish();
                break;
        }

    }

    private void updateName(String name) {
        ChildNameUpdateRequest request = new ChildNameUpdateRequest();
        request.baby_id = baby_id;
        request.name = name;
        request.invate_status = invate_status;
        setLoadingState(contentState);
        RequestManager.getInstance().request(this, ApiUrls.CHILD_NAME_UPDATE, request, ChildNameUpdateResult.class, new ResponseCallback<ChildNameUpdateResult>() {
            @Override
            public void onSuccess(ChildNameUpdateResult result) {
                canSubmit = true;
                dismissLoading();
                // The page closes only when code is 1. Any other code shows the server's msg and
                // keeps the page open so the user can edit and retry.
                if (null != result) {
                    if (result.code == 1) {
                        Toast.makeText(mContext, getString(R.string.update_name_succeed), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onError(int errorType, Object msg) {
                canSubmit = true;
                dismissLoading();
            }
        },true);
    }
}
