package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SetPasswordRequest;
import net.torritra.wisdomtree.net.bean.SetPasswordResult;
import net.torritra.wisdomtree.schoolmaster.frg.PsdInputFrag;

/**
 *  密码输入
 */
public class PsdInputActivity extends BaseFragAct implements PsdInputFrag.OnPsdActionListener{

    private PsdInputFrag firstPwdFrag; // 请输密码frag
    private PsdInputFrag confirmPwdFrag; // 确认密码frag
    /**
     * Tracks which step is visible. goBack and submitPassword depend on it.
     */
    private PsdInputFrag currentFrag; // frgmanager的hide或者show的view，隐藏或显示时需要
    private FragmentManager fragmentManager;
    private String idCard,bankCardNum,mobile;

    @Override
    public int getLayoutId() {
        return R.layout.act_psd_input;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getIntent() != null){
            int keySource = getIntent().getIntExtra("KEY_SOURCE", 0);
            // Any other KEY_SOURCE value leaves the title text unset.
            if (keySource == 0) {
                //设置密码
                applyTitleWithBack(getResources().getString(net.torritra.wisdomtree.core.R.string.set_password), true);
            } else if (keySource == 1) {
                //找回密码
                applyTitleWithBack(getResources().getString(net.torritra.wisdomtree.core.R.string.find_password), true);
            }
        }
        initFragments();
        readIntentExtras();
    }

    private void initFragments(){
        ((ImageView)findViewById(com.torvetia.alioss.R.id.btn_left)).setOnClickListener(this);
        firstPwdFrag = PsdInputFrag.newInstance(false);
        confirmPwdFrag = PsdInputFrag.newInstance(true);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments are added once and then switched with hide and show, so the first entry
        // survives a round trip to the confirm step.
        transaction.add(R.id.psd_fl_container, firstPwdFrag);
        transaction.add(R.id.psd_fl_container, confirmPwdFrag);
        transaction.commit();
        // Committed right after the add transaction. Transactions run in order, so the hide and
        // show find both fragments added.
        showStep(false);
    }

    private void readIntentExtras(){
            Intent intent = getIntent();
            if (intent != null) {
                idCard = intent.getStringExtra("KEY_ID_CARD");
                bankCardNum = intent.getStringExtra("KEY_BANK_CARD_NUM");
                mobile = intent.getStringExtra("KEY_MOBILE");
            }
    }

    private void showStep(boolean isConfirmPwd) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isConfirmPwd) {
            transaction.hide(firstPwdFrag);
            transaction.show(confirmPwdFrag);
            currentFrag = confirmPwdFrag;
        } else {
            transaction.hide(confirmPwdFrag);
            transaction.show(firstPwdFrag);
            currentFrag = firstPwdFrag;
            if (confirmPwdFrag != null) {
                // Going back to the first step wipes the confirm input so the user has to
                // re-confirm.
                confirmPwdFrag.clearInput();
            }
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.torvetia.alioss.R.id.btn_left:
                goBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack(){
        // On the confirm step, back returns to the first step instead of closing.
        if (currentFrag == firstPwdFrag) {
            finish();
        } else {
            showStep(false);
        }
    }

    /**
     * @param keySource   设置密码传0 找回密码传1
     */
    public static void start(Context context, int keySource, String idCard, String bankCardNum, String mobile) {
        Intent intent = new Intent(context, PsdInputActivity.class);
        intent.putExtra("KEY_SOURCE", keySource);
        intent.putExtra("KEY_ID_CARD", idCard);
        intent.putExtra("KEY_BANK_CARD_NUM", bankCardNum);
        intent.putExtra("KEY_MOBILE", mobile);
        context.startActivity(intent);
    }

    @Override
    public void onPsdAction(boolean isConfirmPwd) {
        if (isConfirmPwd){
            // Both values are compared by equals; a mismatch only shows a toast and stays on the
            // confirm step.
            if (isPasswordMatch()) {
                submitPassword();
            } else {
                Toast.makeText(context, getResources().getString(net.torritra.wisdomtree.core.R.string.compare_psd_error), Toast.LENGTH_SHORT).show();
            }
        }else {
            showStep(true);
        }
    }

    //匹配密码
    private boolean isPasswordMatch(){
        return firstPwdFrag.getPwdText().equals(confirmPwdFrag.getPwdText());
    }

    //提交密码
    private void submitPassword(){
        // Nothing is sent when the user is not logged in.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            SetPasswordRequest request = new SetPasswordRequest();
            request.schoolId = App.getUserInfo().school_id;
            request.idCard = idCard;
            request.bankCard = bankCardNum;
            request.mobile = mobile;
            // currentFrag is the confirm fragment here, and it matches the first entry.
            request.pwd = currentFrag.getPwdText();
            RequestManager.getInstance().request(context, ApiUrls.SET_PASSWORD_URL, request, SetPasswordResult.class, new ResponseCallback<SetPasswordResult>() {
                @Override
                public void onSuccess(SetPasswordResult result) throws Exception {
                    // A result of 1 means success. Any other value leaves the screen open with no
                    // message.
                    if (result != null && result.data.result == 1) {
                        Toast.makeText(context, getResources().getString(net.torritra.wisdomtree.core.R.string.set_password_success), Toast.LENGTH_SHORT).show();
                        WithdrawDepositAct.startWithSource(PsdInputActivity.this, 1);
                    }
                }

                @Override
                public void onError(int taskId, Object error) {
                    // On failure the flow goes back to the first step, which also clears the
                    // confirm input.
                    showStep(false);
                }
            });
        }
    }
}
