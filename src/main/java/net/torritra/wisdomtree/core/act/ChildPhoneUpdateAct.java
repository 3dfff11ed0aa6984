package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.EditUserNameRequest;

/**
 * 修改孩子手机号
 */
public class ChildPhoneUpdateAct extends BaseFragAct {
    private EditText newPhoneEdit;
    private int babyId; // 孩子id
    private int inviteStatus;
    private int userId;    // 用户id
    private int schoolId;  // 学校id
    private int classId;    // 班级id
    /**
     * A missing is_invite extra defaults to true, which sends type 2.
     */
    private boolean isInvite;

    @Override
    public int getLayoutId() {
        return R.layout.child_phone_update;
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
    
    private TextView currentPhoneView;
    /**
     * Despite its name, this sets up the title bar, reads the extras and shows the current number.
     */
    private void onTapExit() {
        applyTitleWithLeftIconAndButton("修改家长手机号", R.drawable.icon_back, "确定");
        currentPhoneView = findViewById(R.id.tv_now_phone);
        newPhoneEdit = findViewById(R.id.ed_new_phone);
    
        // Missing ids default to -1, and inviteStatus defaults to 0.
        babyId = getIntent().getIntExtra("baby_id", -1);
        userId = getIntent().getIntExtra("user_id", -1);
        inviteStatus = getIntent().getIntExtra("invate_status", 0);
        schoolId = getIntent().getIntExtra("school_id", -1);
        classId = getIntent().getIntExtra("class_id", -1);
        isInvite = getIntent().getBooleanExtra("is_invite", true);
        
        String mobile = getIntent().getStringExtra("mobile");
        currentPhoneView.setText(mobile);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right_btn:
                String phone = newPhoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, getString(R.string.add_phone_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the length is checked, so any 11-character input passes, digits or not.
                    if (phone.length() != 11) {
                        Toast.makeText(mContext, getString(R.string.add_phone_hint), Toast.LENGTH_SHORT).show();
                    } else {
                        if (canSubmit) {
                            canSubmit = false;
                            updatePhone(phone);
                        }
                    }
                }
                break;
            case R.id.btn_left:
                Intent intent=new Intent();
                // Result code 1000 tells the caller the user left without changing the number.
                // 1002 marks a successful change.
                setResult(1000,intent);
                finish();
                break;
        }
        
    }
    
    /**
     * Guards against a second submit while a request is in flight. It is reset in both callbacks.
     */
    private boolean canSubmit = true;
    private void updatePhone(String phone) {
        EditUserNameRequest request = new EditUserNameRequest();
        request.childId = babyId;
        request.schoolId = schoolId;
        request.userId = userId;
        request.classId = classId;
        // The new phone number is sent as the username field of the request.
        request.username = phone;
        // Type 2 is sent for an invite and type 1 otherwise.
        request.type = isInvite ? 2 : 1;
    
        setLoadingState(contentState);
        RequestManager.getInstance().request(this, ApiUrls.EDIT_USER_NAME, request, BaseResultV2.class, new ResponseCallback<BaseResultV2>() {
            @Override
            public void onSuccess(BaseResultV2 result) {
                canSubmit = true;
                dismissLoading();
                // Any non-null result counts as success. No result code is checked here.
                if (null != result) {
                    Toast.makeText(mContext, getString(R.string.update_phone_succeed), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    // Returns child_id and invate_status so the caller can tell which child's
                    // record changed.
                    i.putExtra("child_id", babyId);
                    i.putExtra("invate_status", inviteStatus);
                    setResult(1002, i);
                    finish();
                }
            }
    
            @Override
            public void onError(int errorType, Object msg) {
                canSubmit = true;
                dismissLoading();
                // Calls msg.toString() directly, so it relies on the error callback always passing
                // a non-null msg.
                OnlyYesDialog.newInstanceWithGravity("温馨提示", msg.toString(), Gravity.CENTER, "知道了", new StateListener() {
                    @Override
                    public void onShow() {
    
                    }
    
                    @Override
                    public void onHide() {
    
                    }
                }).showDialog(getSupportFragmentManager(), "error");
            }
        }, true);
    }
}
