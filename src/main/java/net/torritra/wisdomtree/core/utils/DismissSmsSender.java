package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.SendDimissionSMSReq;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.SMSConfirmResult;

public class DismissSmsSender {

    /**
     * Validates the phone before any request: empty or not exactly 11 characters shows a toast and
     * returns without calling callback.
     */
    public static void sendDismissSms(final Context context, FragmentManager fragmentManager,
                                      String phone, int codeType, final SmsResultCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, context.getString(R.string.input_number_null),
                    Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
            Toast.makeText(context, context.getString(R.string.input_number_warning),
                    Toast.LENGTH_SHORT).show();
        } else {
            // When logged out, nothing happens and callback is never called.
            if (UserSessionManager.getInstance().isLoggedIn(context)) {
                final LoadingDialog loadingDialog = LoadingDialog.newInstance();
                loadingDialog.showDialog(fragmentManager, "loading");
                SendDimissionSMSReq req = new SendDimissionSMSReq();
                req.codeType = codeType;
                req.phone = phone;
                // Assumes App.getUserInfo() is non-null when the session reports logged in.
                req.uid = App.getUserInfo().uid;
                req.targetUrl = ApiUrls.SEND_DIMISSION_SMS;

                RequestManager.getInstance().post(context, req, new ResponseCallback<BaseResultV2>() {

                    @Override
                    public void onSuccess(BaseResultV2 resultV2) {
                        try {
                            // Dismiss may throw if the fragment state is already saved; it is
                            // ignored so the callback still runs.
                            loadingDialog.dismissDialog();
                        } catch (Exception e) {
                        }
                        // On success the callback gets an empty SMSConfirmResult, not data from
                        // resultV2; a null result means failure.
                        SMSConfirmResult result = new SMSConfirmResult();

                        if (callback != null) {
                            callback.onSmsResult(result);
                        }
                    }

                    @Override
                    public void onError(int requestCode, Object error) {
                        try {
                            loadingDialog.dismissDialog();
                        } catch (Exception e) {
                        }

                        if (callback != null) {
                            // Callers tell failure apart by the null argument.
                            callback.onSmsResult(null);
                        }
                    }
                });
            }
        }
    }

    public interface SmsResultCallback {
        void onSmsResult(SMSConfirmResult data);
    }
}
