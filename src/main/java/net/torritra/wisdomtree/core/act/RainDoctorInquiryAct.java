/*
 * Form screen for asking an online doctor a question about the current child. Other screens open
 * it through startForResult. submit checks the text, then sends an AskRequest built from the
 * logged-in user through RequestManager. Both callbacks clear the submitting flag; success
 * finishes with RESULT_OK and any other outcome shows a toast.
 */
package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.AskRequest;
import net.torritra.wisdomtree.core.bean.AskResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 在线问诊：为当前孩子提一个问题。提交成功后以 RESULT_OK 返回，列表页据此刷新。
 */
public class RainDoctorInquiryAct extends BaseFragAct {

    /**
     * Minimum length of the trimmed question, in chars.
     */
    static final int MIN_LENGTH = 10;

    private EditText contentInput;

    /**
     * True while a request is in flight; it blocks repeated taps and is cleared in both callbacks.
     */
    private boolean submitting;

    /**
     * The title is passed as the "title" extra; onCreate uses a default when it is missing or
     * empty.
     */
    public static void startForResult(int requestCode, String title, Activity activity) {
        Intent intent = new Intent(activity, RainDoctorInquiryAct.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_rain_doctor_inquiry;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        applyTitleWithBack(TextUtils.isEmpty(title) ? "在线问诊" : title, true);
        contentInput = (EditText) findViewById(R.id.et_inquiry_content);
        findViewById(R.id.btn_inquiry_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_inquiry_submit) {
            submit();
        } else {
            // All other clicks go to the base class handler.
            super.onClick(v);
        }
    }

    private void submit() {
        String content = contentInput.getText().toString().trim();
        // Length is counted after trim, so "  hello  " counts as 5 chars and is rejected. This
        // check runs before the in-flight check, so short text still warns during a request.
        if (content.length() < MIN_LENGTH) {
            Toast.makeText(context, "请至少输入" + MIN_LENGTH + "个字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (submitting) {
            return;
        }
        UserInfo user = App.getUserInfo();
        AskRequest request = new AskRequest();
        request.appType = App.getAppType();
        // User and child ids, sex and birthday come from the cached user info. The birthday is
        // sent as userAge, and no images are attached.
        request.userId = user.user_id;
        request.childId = user.child_id;
        request.userSex = user.sex;
        request.userAge = user.birthday;
        request.problemContent = content;
        request.problemImages = "";
        // The flag is set before the request starts, so taps made during the call are ignored.
        submitting = true;
        setLoadingState(loadingState);
        RequestManager.getInstance().request(context, ApiUrls.inquiryAsk, request, AskResult.class,
                new ResponseCallback<AskResult>() {
                    @Override
                    public void onSuccess(AskResult result) throws Exception {
                        submitting = false;
                        dismissLoading();
                        // Only data.result == 1 counts as success. Any other answer, including a
                        // null body, keeps the screen open for another try.
                        if (result != null && result.data != null && result.data.result == 1) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int e, Object error) {
                        submitting = false;
                        dismissLoading();
                        // A String error payload is shown as it is; anything else falls back to
                        // the generic message.
                        Toast.makeText(context, error instanceof String ? (String) error : "提交失败，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
