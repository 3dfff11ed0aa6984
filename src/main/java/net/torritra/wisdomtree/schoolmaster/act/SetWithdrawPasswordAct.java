/*
 * Verifies a withdrawal account from an ID number, bank card number, phone number and SMS code,
 * then passes the verified values to PsdInputActivity. Callers start it through launch, and
 * initViews reads those extras to pick the title (from source) and the ID field hint (from account
 * type). The code button calls requestSmsCode and the next button calls submit. Both return
 * silently when no user is logged in. submit sends only after validateInput finds every field
 * filled, and the server's verification result decides whether the password entry page opens.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.CodeCountDownTimer;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GetNoteCodeResult;
import net.torritra.wisdomtree.net.bean.SetPasswordRequest;
import net.torritra.wisdomtree.net.bean.SetPasswordResult;
import net.torritra.wisdomtree.net.bean.SmsCodeRequest;

public class SetWithdrawPasswordAct extends BaseFragAct implements View.OnClickListener {
    /**
     * These three keys are the extra names shared by launch and initViews; if one side is renamed
     * alone, the other side reads its default value.
     */
    public static final String KEY_BANK_CARD_NAME = "KEY_BANK_CARD_NAME";
    public static final String KEY_ACCOUNT_TYPE = "KEY_ACCOUNT_TYPE";
    public static final String KEY_SOURCE = "KEY_SOURCE";
    private Button btn_next;
    private TextView btn_get_code;
    private TextView tv_name;
    private EditText ed_extract_id, ed_bank_no, ed_phone_num, ed_sms_code;
    /**
     * Holds the KEY_SOURCE value, which defaults to 0. It picks the title and is forwarded
     * unchanged to PsdInputActivity after verification.
     */
    private int source;

    @Override
    public int getLayoutId() {
        return R.layout.act_set_withdraw_password;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a page-browse analytics event with this page's name before the views are looked
        // up.
        SCHelperUtil.getInstance().track_app_browse(context, "提现设置密码", "", "", "", "");
        initViews();
    }

    private void initViews() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        ed_extract_id = (EditText) findViewById(R.id.ed_extract_id);
        ed_bank_no = (EditText) findViewById(R.id.ed_bank_no);
        ed_phone_num = (EditText) findViewById(R.id.ed_phone_num);
        ed_sms_code = (EditText) findViewById(R.id.ed_sms_code);

        btn_get_code = (TextView) findViewById(R.id.btn_get_code);
        btn_next = (Button) findViewById(R.id.btn_next);

        btn_get_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            source = intent.getIntExtra(KEY_SOURCE, 0);
            // Only source 0 (set) and 1 (find) give a title; any other value leaves the title bar
            // without one.
            if (source == 0) applyTitleWithBack(getResources().getString(net.torritra.wisdomtree.core.R.string.set_password), true);
            else if (source == 1) applyTitleWithBack(getResources().getString(net.torritra.wisdomtree.core.R.string.find_password), true);

            String bank_card_name = intent.getStringExtra(KEY_BANK_CARD_NAME);
            int account_type = intent.getIntExtra(KEY_ACCOUNT_TYPE, 1);

            tv_name.setText(bank_card_name);
            // The account type defaults to 1, so a missing extra gets the account-holder ID hint.
            // Types other than 1 or 2 keep the layout's own hint.
            if (account_type == 1)
                ed_extract_id.setHint(getResources().getString(net.torritra.wisdomtree.core.R.string.input_account_holder_id));
            else if (account_type == 2)
                ed_extract_id.setHint(getResources().getString(net.torritra.wisdomtree.core.R.string.input_legal_personr_id));
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then acts only on the two buttons
        // registered in initViews.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                requestSmsCode();
                break;
            case R.id.btn_next:
                submit();
                break;
        }
    }

    public void submit() {
        // Nothing is sent without a logged-in session. The school id comes from the current user
        // info, and the four field texts are sent untrimmed.
        if(!UserSessionManager.getInstance().isLoggedIn(context)) return;
        if (validateInput()) {
            SetPasswordRequest request = new SetPasswordRequest();
            request.schoolId = App.getUserInfo().school_id;
            request.idCard = ed_extract_id.getText().toString();
            request.bankCard = ed_bank_no.getText().toString();
            request.mobile = ed_phone_num.getText().toString();
            request.code = ed_sms_code.getText().toString();
            RequestManager.getInstance().request(this, ApiUrls.VERIFY_WITHDRAW_ACCOUNT, request, SetPasswordResult.class, new ResponseCallback<SetPasswordResult>() {
                @Override
                public void onSuccess(SetPasswordResult result) throws Exception {
                    if (result != null) {
                        // Only a result of 1 opens the password entry page. It passes the source
                        // and the entered ID, card and phone, but not the SMS code. Any other
                        // result, or an error, leaves the user on this page with no message.
                        if (result.data.result == 1) {
                            PsdInputActivity.start(SetWithdrawPasswordAct.this, source, request.idCard, request.bankCard, request.mobile);
                        }
                    }
                }

                @Override
                public void onError(int errCode, Object error) {
                }
            });
        }
    }

    private boolean validateInput() {
        // Fields are checked top to bottom, and only the first empty one is reported, as a code
        // from 1 to 4; 0 means all are filled. For example, with an ID entered and the card number
        // empty, the code is 2 and the phone and SMS fields are not examined. The check is on raw
        // length, so a field holding only spaces counts as filled.
        int errorCode = 0;
        boolean canSubmit = true;
        if (ed_extract_id.getText().length() <= 0) {
            errorCode = 1;
        } else if (ed_bank_no.getText().length() <= 0) {
            errorCode = 2;
        } else if (ed_phone_num.getText().length() <= 0) {
            errorCode = 3;
        } else if (ed_sms_code.getText().length() <= 0) {
            errorCode = 4;
        }
        // This is called even when errorCode is 0; then no case sets a message and no toast
        // appears.
        showInputError(errorCode);
        if (errorCode > 0) {
            canSubmit = false;
        }
        return canSubmit;
    }

    private void showInputError(int errorCode) {
        String message = "";
        switch (errorCode) {
            case 1:
                message = getResources().getString(net.torritra.wisdomtree.core.R.string.input_id_num);
                break;
            case 2:
                message = getResources().getString(net.torritra.wisdomtree.core.R.string.input_bank_card_num);
                break;
            case 3:
                message = getResources().getString(net.torritra.wisdomtree.core.R.string.input_phone_num);
                break;
            case 4:
                message = getResources().getString(net.torritra.wisdomtree.core.R.string.input_sms_code);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestSmsCode() {
        if(!UserSessionManager.getInstance().isLoggedIn(context)) return;
        SmsCodeRequest request = new SmsCodeRequest();
        request.schoolId = App.getUserInfo().school_id;
        // The phone number is trimmed here but not checked for emptiness, so the server reply
        // decides what the user sees. type is always sent as 6.
        request.mobile = ed_phone_num.getText().toString().trim();
        request.type = 6;
        RequestManager.getInstance().request(this, ApiUrls.GET_SMS_CODE, request, GetNoteCodeResult.class, new ResponseCallback<GetNoteCodeResult>() {
            @Override
            public void onSuccess(GetNoteCodeResult result) throws Exception {
                if (result != null && result.data != null) {
                    // A result of 0 shows the server's message when it has one. Every other value
                    // is treated as sent and starts the resend countdown.
                    if (result.data.result == 0) {
                        if (!TextUtils.isEmpty(result.data.message)) {
                            Toast.makeText(SetWithdrawPasswordAct.this, result.data.message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SetWithdrawPasswordAct.this, getResources().getString(net.torritra.wisdomtree.core.R.string.code_sent_success), Toast.LENGTH_SHORT).show();
                        // The timer runs for 60 000 ms with a 1 000 ms tick, giving 60 ticks on
                        // btn_get_code. setStyle then supplies the two text colors, the two
                        // backgrounds and the label text that the timer uses.
                        CodeCountDownTimer codeCountDownTimer = new CodeCountDownTimer(60 * 1000L, 1000L, btn_get_code);
                        codeCountDownTimer.setStyle(getResources().getColor(com.torvetia.alioss.R.color.color_999999), getResources().getColor(net.torritra.utils.R.color.color_28d19d), R.drawable.background_cccccc_12px, R.drawable.background_28d19d_12px, getResources().getString(net.torritra.wisdomtree.core.R.string.get));
                        codeCountDownTimer.start();
                    }
                }
            }

            @Override
            public void onError(int errCode, Object error) {

            }
        });
    }

    /**
     * Puts the three extras that initViews reads; no intent flags are added.
     */
    public static void launch(Context context, int source, String bankCardName, int accountType) {
        Intent intent = new Intent(context, SetWithdrawPasswordAct.class);
        intent.putExtra(SetWithdrawPasswordAct.KEY_SOURCE, source);
        intent.putExtra(SetWithdrawPasswordAct.KEY_BANK_CARD_NAME, bankCardName);
        intent.putExtra(SetWithdrawPasswordAct.KEY_ACCOUNT_TYPE, accountType);
        context.startActivity(intent);
    }
}
