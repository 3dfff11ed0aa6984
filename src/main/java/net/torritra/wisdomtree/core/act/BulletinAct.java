package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.push.PushMsgReceive;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.WeiboGetRequest;
import net.torritra.wisdomtree.net.bean.WeiboGetResult;

/**
 * 公告
 *
 */
public class BulletinAct extends BaseFragAct{
    /**
     * Shows the "content" extra on create; a push payload under "gson" may then replace it.
     */
    private TextView contentText;
    private String content;
    private String title;
    private String pushJson;

    @Override
    public int getLayoutId() {
        return R.layout.act_comm_bulletin;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle paramsBundle = intent.getExtras();
        if (paramsBundle != null) {
            contentText.setText("");
            pushJson = paramsBundle.getString("gson");
            showBulletin(pushJson);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentText = findViewById(R.id.bulletin_tv_content);
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        contentText.setText(content);
        applyTitleWithBack(title, true);
        Bundle paramsBundle = getIntent().getExtras();
        if (paramsBundle != null) {
            pushJson = paramsBundle.getString("gson");
            showBulletin(pushJson);
        }
    }

    /**
     * 显示公告详情
     */
    private void showBulletin(String pushJson) {
        if (TextUtils.isEmpty(pushJson)) {
            return;
        }
        // Parses the push JSON with the library class f into a PushMsgReceive.
        PushMsgReceive mPushMsg = (new Gson()).fromJson(pushJson, PushMsgReceive.class);
        if (mPushMsg == null || !UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        // Type 7 is a local attendance reminder built from today's date and the user's name, with
        // no request sent.
        if (mPushMsg.t == 7) {
            applyTitleResWithBack(R.string.attendance_child_remind_title, true);
            contentText.setText(getString(R.string.attendance_child_remind,
                    DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"), App.getUserInfo().name));
            return;
        }
        // Any other type treats field o as the bulletin id fetched from the server.
        int bulletinId = mPushMsg.o;
        setLoadingState(this.loadingState);
        WeiboGetRequest weiboGetRequest = new WeiboGetRequest();
        weiboGetRequest.id = bulletinId;
        weiboGetRequest.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(BulletinAct.this, ApiUrls.WEIBO_GET, weiboGetRequest, WeiboGetResult.class, new ResponseCallback<WeiboGetResult>() {
            @Override
            public void onSuccess(WeiboGetResult weiboGetResult) {
                // Loading is dismissed on both success and error so the spinner never stays up.
                BulletinAct.this.dismissLoading();
                contentText.setText(weiboGetResult.content);
                applyTitleResWithBack(R.string.class_notice, true);
            }

            @Override
            public void onError(int i, Object o) {
                BulletinAct.this.dismissLoading();
            }
        });
    }
}
