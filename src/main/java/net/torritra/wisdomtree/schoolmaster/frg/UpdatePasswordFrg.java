/*
 * Lets a user change a password from three masked fields, each with an eye icon that toggles
 * plain-text display, then validates locally and posts the change through RequestManager behind a
 * loading dialog. While the cached "smIsOpenPwd" flag is 1, onPause stores an exit time and
 * onResume checks it, sending the user to EnterPaytuitionAct when WebUrlHelper reports a timeout.
 * A receiver registered in initView and removed in onDestroy finishes the host activity on a
 * "close" broadcast. On success the activity finishes; with LoginStyle 1 the static callback fires
 * and PaytuitionHomeAct opens first.
 */
package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.ValidationUtils;
import net.torritra.utils.image.Md5Utils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.DialogFragment;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.UpdatePasswordRequest;
import net.torritra.wisdomtree.net.bean.UpdatePasswordResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;
import net.torritra.wisdomtree.schoolmaster.act.PaytuitionHomeAct;

/**
 * 修改密码
 */
public class UpdatePasswordFrg extends BaseFrg {

    private ImageView iv_show_old_pwd, iv_show_new_pwd, iv_show_confirm_pwd;
    private EditText et_old_pwd, et_new_pwd, et_confirm_pwd;
    private RelativeLayout rl_commit;

    private MyReceiver mReceiver;
    /**
     * Read from cache on every onResume, so onPause acts on the value seen at the last resume
     * rather than re-reading it.
     */
    private int pwdOpenState; //  校管家密码开关
    /**
     * Stays 0 when the arguments carry no BundleParamsBean or no "LoginStyle" entry; only the
     * value 1 changes what happens after a successful update.
     */
    private int loginStyle;
    /**
     * Assigned fresh on each submit; both network callbacks dismiss whichever dialog is current at
     * that moment.
     */
    private DialogFragment loadingDialog;

    @Override
    public int contentView() {
        return R.layout.frg_update_password;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.update_finance_password, net.torritra.utils.R.drawable.icon_back);
        Bundle bundle = getArguments();
        BundleParamsBean bean = BundleParamsBean.getParamsBean(bundle);
        if (bean != null) {
            loginStyle = bean.getIntParam("LoginStyle", 0);
        }

        bindViews();
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("close");
        // Registered on the activity, not the fragment, so onDestroy must unregister it from the
        // same activity.
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void bindViews() {
        iv_show_old_pwd = (ImageView) findViewById(R.id.iv_show_old_pwd);
        iv_show_new_pwd = (ImageView) findViewById(R.id.iv_show_new_pwd);
        iv_show_confirm_pwd = (ImageView) findViewById(R.id.iv_show_confirm_pwd);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        rl_commit = (RelativeLayout) findViewById(R.id.rl_commit);
        // All four listeners route to this fragment's onClick, which dispatches on the view id.
        iv_show_old_pwd.setOnClickListener(this);
        iv_show_new_pwd.setOnClickListener(this);
        iv_show_confirm_pwd.setOnClickListener(this);
        rl_commit.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        pwdOpenState = CacheUtils.getInt(mContext, "smIsOpenPwd");
        if (pwdOpenState == 1) {
            // Runs before super.onResume so the redirect is started before the base class does its
            // resume work; the timeout check is keyed by this class's simple name, matching the
            // key used in onPause.
            if (WebUrlHelper.isSmExitTimeout(mContext, UpdatePasswordFrg.class.getSimpleName())) {
                // The cached exit time is cleared before launching, so the next check starts from
                // a time saved by a later onPause.
                CacheUtils.remove(mContext, "smexitTime");
                Intent intent = new Intent(mContext, EnterPaytuitionAct.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Saves the exit time only when the flag read at the last resume was 1; onResume then
        // compares against it.
        if (pwdOpenState == 1) {
            WebUrlHelper.saveSmExitTime(mContext, UpdatePasswordFrg.class.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        // 退出
        CacheUtils.remove(mContext, "smexitTime");
        try {
            if (mReceiver != null) {
                // Wrapped in try because unregisterReceiver throws IllegalArgumentException if the
                // receiver is not registered, and getActivity() may be null here.
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.torvetia.alioss.R.id.btn_left:
                getActivity().finish();
                break;
            case R.id.iv_show_old_pwd:
                // The test compares the whole input type against the bare visible-password
                // variation (0x90); the hidden type set below is class text plus password (0x81),
                // so each click flips between the two.
                if (et_old_pwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    //设置当前密码框密码可见
                    et_old_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_show_old_pwd.setImageResource(R.drawable.display_on);
                } else { //重新设置输入类型为密码框
                    et_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_show_old_pwd.setImageResource(R.drawable.display_off);
                }
                // setInputType moves the cursor back to the start, so it is put back at the end
                // when there is text; empty text needs no selection.
                String old_pwd = et_old_pwd.getText().toString();
                if (!TextUtils.isEmpty(old_pwd)) {
                    //重新将光标对焦到末尾
                    et_old_pwd.setSelection(old_pwd.length());
                }
                break;
            case R.id.iv_show_new_pwd:
                // Same toggle as the old-password field, applied to the new-password field and its
                // icon.
                if (et_new_pwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    //设置当前密码框密码可见
                    et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_show_new_pwd.setImageResource(R.drawable.display_on);
                } else { //重新设置输入类型为密码框
                    et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_show_new_pwd.setImageResource(R.drawable.display_off);
                }
                String new_pwd = et_new_pwd.getText().toString();
                if (!TextUtils.isEmpty(new_pwd)) {
                    //重新将光标对焦到末尾
                    et_new_pwd.setSelection(new_pwd.length());
                }

                break;
            case R.id.iv_show_confirm_pwd:
                // Same toggle again for the confirmation field.
                if (et_confirm_pwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    //设置当前密码框密码可见
                    et_confirm_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_show_confirm_pwd.setImageResource(R.drawable.display_on);
                } else { //重新设置输入类型为密码框
                    et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_show_confirm_pwd.setImageResource(R.drawable.display_off);
                }
                String confirm_pwd = et_confirm_pwd.getText().toString();
                if (!TextUtils.isEmpty(confirm_pwd)) {
                    //重新将光标对焦到末尾
                    et_confirm_pwd.setSelection(confirm_pwd.length());
                }

                break;
            case R.id.rl_commit:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-XiuGaiCaiWuMiMa-TiJiao", "click");
                submit();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: old, new, then
     * confirm, each for emptiness then ValidationUtils.isValidPassword, and finally that new
     * equals confirm. For example, an empty old password gives "原密码不能为空" and nothing is sent even
     * if the other fields are bad.
     */
    private void submit() {
        // Values are trimmed, so "  abc123 " is validated and sent as "abc123".
        String old_pwd = et_old_pwd.getText().toString().trim();
        String new_pwd = et_new_pwd.getText().toString().trim();
        String confirm_pwd = et_confirm_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(old_pwd)) {
            Toast.makeText(mContext, "原密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!ValidationUtils.isValidPassword(old_pwd)) {
            Toast.makeText(mContext, "原密码不正确", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(new_pwd)) {
            Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!ValidationUtils.isValidPassword(new_pwd)) {
            Toast.makeText(mContext, "新密码仅允许为6-14位字母、数字加下划线", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(mContext, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!ValidationUtils.isValidPassword(confirm_pwd)) {
            Toast.makeText(mContext, "确认密码不正确", Toast.LENGTH_SHORT).show();
            return;
        } else if (!new_pwd.equals(confirm_pwd)) {
            Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        UpdatePasswordRequest request = new UpdatePasswordRequest();
        // schoolId is left unset when no user info is cached; the request is still sent.
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        // The old password goes out as its Md5Utils hash, while the new one is assigned as the
        // trimmed text.
        request.oldPwd = Md5Utils.md5(old_pwd);
        request.newPwd = new_pwd;
        loadingDialog = LoadingDialog.newInstance();
        loadingDialog.showDialog(getFragmentManager(), "Loading");
        RequestManager.getInstance().request(mContext, ApiUrls.UPDATE_PASSWORD, request, UpdatePasswordResult.class, new ResponseCallback<UpdatePasswordResult>() {
            @Override
            public void onSuccess(UpdatePasswordResult result) throws Exception {
                try {
                    // Dismissal is guarded because the dialog may already be gone when the
                    // response arrives.
                    loadingDialog.dismissDialog();
                } catch (Exception e) {

                }
                // Only data.result == 1 counts as success; any other result, or a null result or
                // data, leaves the screen open with no message.
                if (result != null && result.data != null && result.data.result == 1) {
                    Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
                    // For LoginStyle 1 the static callback runs first, then PaytuitionHomeAct
                    // opens before this activity finishes.
                    if (loginStyle == 1) {
                        if (callback != null) {
                            callback.onPasswordUpdated();
                        }
                        Intent intent = new Intent(mContext, PaytuitionHomeAct.class);
                        startActivity(intent);
                    }
                    getActivity().finish();
                }
            }

            @Override
            public void onError(int code, Object target) {
                try {
                    // On error only the dialog is dismissed; the fields keep their text and no
                    // toast is shown.
                    loadingDialog.dismissDialog();
                } catch (Exception e) {

                }
            }
        });


    }

    // 广播
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the "close" action finishes the whole host activity, not just
            // this fragment.
            getActivity().finish();
        }

    }

    /**
     * Static, so one callback is shared by every instance; it is set through setCallback and read
     * only on a successful update with LoginStyle 1.
     */
    private static PasswordUpdateCallback callback;

    public static void setCallback(PasswordUpdateCallback callback1) {
        // Replaces any earlier callback; passing null turns the notification off, since the caller
        // checks for null.
        callback = callback1;
    }

    public interface PasswordUpdateCallback {
        void onPasswordUpdated();
    }
}
