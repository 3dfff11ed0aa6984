package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.MasterMailBoxReplyRequest;
import net.torritra.wisdomtree.net.bean.MasterMailBoxResult;

/**
 * 园长信箱回复界面
 */
public class MasterMailBoxReplyAct extends BaseFragAct {
    public EditText replyEdit;
    public int mailId;
    public CheckBox anonymousCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.master_mail_box_reply_act;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Left icon closes the screen and right icon sends, both dispatched by view id in onClick.
        applyTitleWithIcons("信箱回复", R.drawable.icon_back, R.drawable.icon_done);
        Intent intent = getIntent();
        // 0 is used when the caller passes no "id"; the reply is then sent with obj_id 0.
        mailId = intent.getIntExtra("id", 0);
        onTapExit();
    }

    /**
     * Reuses a feedback layout, so its hint asks for the reply and its anonymous checkbox is hidden;
     * a reply here is never sent anonymously.
     */
    public void onTapExit() {
        replyEdit = (EditText) findViewById(R.id.feed_back_content);
        replyEdit.setHint(R.string.master_mailbox_reply_hint);
        anonymousCheckBox = (CheckBox) findViewById(R.id.feed_back_anonymous);
        anonymousCheckBox.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right) {
            sendReply();
        }
    }

    private void sendReply() {
        // Starts as null so an edit with no text is treated the same as an empty one by the
        // isEmpty check below.
        String content = null;
        if (replyEdit.getText() != null) {
            content = replyEdit.getText().toString();
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, R.string.say_something, Toast.LENGTH_SHORT).show();
        } else if (UserSessionManager.getInstance().checkLoggedIn(context, true)) {
            setLoadingState(contentState);
            MasterMailBoxReplyRequest request = new MasterMailBoxReplyRequest();
            request.user_id = App.getUserInfo().user_id;
            request.content = content;
            request.obj_id = mailId;
            RequestManager.getInstance().request(context, ApiUrls.MAILBOX_REPLY, request, MasterMailBoxResult.class, new ResponseCallback<MasterMailBoxResult>() {
                @Override
                public void onSuccess(MasterMailBoxResult result) {
                    dismissLoading();
                    // The reply is posted: the server's message, when it sends one, is shown, and
                    // the screen closes either way so the reply is not sent twice.
                    if (!TextUtils.isEmpty(result.msg)) {
                        Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent();
                    // "is_delete" false tells the list screen to reload the thread rather than
                    // close.
                    intent.putExtra("is_delete", false);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(int error, Object msg) {
                    dismissLoading();
                    if (msg instanceof BaseResult) {
                        // Only this error code opens the "deleted" dialog; any other error just
                        // dismisses loading.
                        if (((BaseResult) msg).error_code == 11101) {
                            YesNoDialogV2.newInstance("智慧树", "此信箱已删除!", new StateListener() {
                                @Override
                                public void onShow() {
                                    // Confirming the dialog returns RESULT_OK with "is_delete"
                                    // true, which makes the list screen finish as well.
                                    Intent intent = new Intent();
                                    intent.putExtra("is_delete", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();

                                }

                                @Override
                                public void onHide() {

                                }
                            }).showDialog(getSupportFragmentManager(), "");
                        }
                    }
                }
            });
        }
    }
}
