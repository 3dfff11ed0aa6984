package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.PhoneUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.InviteFamilyMainAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.bundle.InviteFamily;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SendSMSCodeRequest;
import net.torritra.wisdomtree.net.bean.SendSMSCodeResult;

/**
 * First step of the invite flow. It takes the invitee's mobile number, typed in or picked from
 * contacts, and asks the server to text a code to it before the flow moves on.
 */
public class InviteFamilyInputMobileFrg extends BaseFrg {

    private EditText mobileInput;
    private Button chooseContactButton;

    private InviteFamilyMainAct mainAct;
    private InviteFamily inviteFamily;
    private TextView mobileNumberHint;
    private Button nextStepButton;

    @Override
    public int contentView() {
        return R.layout.frg_invite_family_input_mobile;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The cast ties this fragment to InviteFamilyMainAct, which holds the invite state shared
        // by all steps.
        mainAct = (InviteFamilyMainAct) getActivity();
        inviteFamily = mainAct.getInviteFamily();

        chooseContactButton = (Button) findViewById(R.id.invite_choose_contact);
        chooseContactButton.setOnClickListener(this);
        mobileInput = (EditText) findViewById(R.id.invite_mobile);
        mobileNumberHint = (TextView) findViewById(R.id.input_mobile_number_of);
        // The hint is filled from inviteFamily.call in the shared state.
        mobileNumberHint.setText(String.format(getString(R.string.input_somebody_mobile),
                inviteFamily.call));
        nextStepButton = (Button) findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.invite_choose_contact) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 101 must match the case in onActivityResult. The exception is
                // swallowed, so a device with no contact picker just leaves the screen as it is.
                startActivityForResult(intent, 101);
            } catch (Exception e) {
            }
        } else if (id == R.id.next_step) {
            // A null text is handed to PhoneUtils.isMobileNumber unchanged.
            String mobiles = mobileInput.getText() == null ? null : mobileInput.getText()
                    .toString();
            if (PhoneUtils.isMobileNumber(mobiles)) {
                // The number goes into the shared request before the send, because later steps
                // (code confirmation, resend, voice code) read it from onTapExit().mobiles.
                mainAct.onTapExit().mobiles = mobiles;
                sendSmsCode(mobiles);

            } else {
                Toast.makeText(mContext, R.string.please_input_right_mobile_number,
                               Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * This does the same check and send as the next_step click, for callers outside the click
     * handler.
     */
    public void validateAndSubmit() {
        String mobiles = mobileInput.getText() == null ? null : mobileInput.getText()
                .toString();
        if (PhoneUtils.isMobileNumber(mobiles)) {
            mainAct.onTapExit().mobiles = mobiles;
            sendSmsCode(mobiles);
        } else {
            Toast.makeText(mContext, R.string.please_input_right_mobile_number, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * When the user is not logged in, nothing happens: there is no toast and no request. Only a
     * successful send moves the flow on. An error just hides the loading frame.
     */
    private void sendSmsCode(String phones) {
        if (TextUtils.isEmpty(phones)) {
            Toast.makeText(mContext, R.string.invite_mobile_cant_be_null,
                           Toast.LENGTH_SHORT)
                    .show();
        } else if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_POST);
            SendSMSCodeRequest request = new SendSMSCodeRequest();
            request.mobiles = phones;
            request.user_id = App.getUserInfo().user_id;
            request.is_audio = 0;
            RequestManager.getInstance().request(mContext, ApiUrls.SEND_SMS_CODE, request,
                    SendSMSCodeResult.class, new ResponseCallback<SendSMSCodeResult>() {
                        @Override
                        public void onSuccess(SendSMSCodeResult result) {
                            // expires_in / 60 uses integer division. For example, 300 gives 5 and
                            // 90 gives 1.
                            dismissLoadingFrame();
                            Toast.makeText(mContext,
                                    String.format(getString(R.string.sms_confirm_send),
                                            result.expires_in / 60), Toast.LENGTH_LONG)
                                    .show();
                            mainAct.goNextStep();
                        }

                        @Override
                        public void onError(int errorCode, Object msg) {
                            dismissLoadingFrame();
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is also what gets formatted below when the contact has no phone number.
        String phoneNo = "";
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        Cursor cursor = getActivity().managedQuery(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String contactId = cursor.getString(
                                    cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            cursor.getString(cursor.getColumnIndex(
                                    ContactsContract.Contacts.DISPLAY_NAME));
                            // HAS_PHONE_NUMBER is "1" when the contact has at least one number.
                            // Any other value is taken as none.
                            String hasPhone = cursor.getString(cursor.getColumnIndex(
                                    ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            boolean phoneBol = Boolean.parseBoolean(hasPhone
                                    .equalsIgnoreCase("1") ? "true" : "false");
                            if (phoneBol) {
                                Cursor phones = getActivity().getContentResolver()
                                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                null,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                        + " = ?", new String[]{contactId}, null);
                                // With no phone rows, the method returns and the input keeps its
                                // current text.
                                if (null == phones || phones.getCount() < 1) {
                                    return;
                                }
                                // Every row overwrites phoneNo, so a contact with several numbers
                                // yields only the last one.
                                while (phones.moveToNext()) {
                                    phoneNo = phones.getString(phones.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Phone.DATA1));
                                }
                                phones.close();
                            }
                            // This is reached even when the contact has no number. In that case
                            // phoneNo still holds its initial value.
                            String displayPhoneNo = PhoneUtils.formatMobileNumber(
                                    phoneNo);
                            mobileInput.setText(displayPhoneNo);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }
}
