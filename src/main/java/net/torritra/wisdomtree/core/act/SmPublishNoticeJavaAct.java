/*
 * Screen for writing a school notice: a title, a body and a recipient range picked on a separate
 * range screen, then posted to schoolNoticeSave. The range screen's result is copied into fields
 * in onActivityResult, and publish builds the GardenNoticePublish request from those fields. The
 * label in rangeText serves twice: as the proof that a range was chosen, and as the range text
 * sent to the server. When the screen is started with notice JSON, the title and body are
 * prefilled. A publishing flag blocks a second send until the request answers; success marks the
 * notice list for refresh and closes the screen.
 */
package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticePublish;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticePublishResult;
import net.torritra.wisdomtree.core.bean.gardennotice.SMRangeResult;
import net.torritra.wisdomtree.core.frg.GardenNoticeListFrg;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 发园所通知：标题、内容、发布范围（园长用 SMRangeChooseAct，老师用 TeRangeChooseAct），右上角发布。
 * 从通知详情“再次发布/转发”进来时带 "notice_data"（通知的 JSON），标题和内容预先填好。
 */
public class SmPublishNoticeJavaAct extends BaseFragAct {

    /**
     * One request code serves both range screens; onActivityResult ignores every other code.
     */
    private static final int REQUEST_RANGE = 101;

    private EditText titleInput;

    private EditText contentInput;

    private TextView rangeText;

    /**
     * Range type reported by the range screen and sent as request.range; a result without it sets
     * 1.
     */
    private int checkedType;

    /**
     * Group passed to SMRangeChooseAct so it reopens on the same group; stays -1 until a result
     * supplies one.
     */
    private int curGroupId = -1;

    /**
     * Class ids as the range screen returned them, sent unchanged as request.classIds.
     */
    private String checkedClasses;

    /**
     * JSON list of the chosen members, as returned by the range screen. It is handed back to the
     * range screen to restore the ticks, and publish parses it into rangInfo.
     */
    private String checkedUsers;

    /**
     * 1 when the range screen reports that everyone is chosen; publish then sends no member list.
     * A result without the key sets 0.
     */
    private int allMember;

    /**
     * Blocks a second tap on 发布 while a request is in flight.
     */
    private boolean publishing = false;

    /**
     * @param type  1 发通知
     * @param title 页面标题
     */
    public static void start(int type, String title, Activity act) {
        act.startActivity(newIntent(act, type, title));
    }

    /**
     * 从网页（园所通知介绍页）进来发通知
     */
    public static void startFromWeb(int type, String title, Activity act) {
        Intent intent = newIntent(act, type, title);
        intent.putExtra("from", 9);
        act.startActivity(intent);
    }

    /**
     * 用已有的通知（JSON）再发一次
     */
    public static void startWithNoticeData(String noticeJson, Fragment frag) {
        // Always opens in notice mode, type 1, with the default title, whatever screen the
        // fragment belongs to.
        Intent intent = newIntent(frag.getActivity(), 1, "发通知");
        intent.putExtra("notice_data", noticeJson);
        frag.startActivity(intent);
    }

    /**
     * 发布范围（班级和成员）的缓存键，范围选择页共用，按用户区分
     */
    public static String getRangeCacheKey() {
        // Without user info the id falls back to 0, so user 10001 gets "sm_notice_range_10001".
        int userId = App.getUserInfo() == null ? 0 : App.getUserInfo().user_id;
        return "sm_notice_range_" + userId;
    }

    private static Intent newIntent(Activity act, int type, String title) {
        Intent intent = new Intent(act, SmPublishNoticeJavaAct.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_sm_publish_notice;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // An empty or missing title extra falls back to 发通知; the right-hand button labelled 发布
        // reaches publish through onClick.
        applyTitleWithLeftIconAndButton(TextUtils.isEmpty(title) ? "发通知" : title, R.drawable.icon_back, "发布");
        titleInput = (EditText) findViewById(R.id.et_notice_title);
        contentInput = (EditText) findViewById(R.id.et_notice_content);
        rangeText = (TextView) findViewById(R.id.tv_notice_range);
        findViewById(R.id.ll_notice_range).setOnClickListener(this);
        // Runs after the inputs are looked up, because fillFromNotice writes into them.
        fillFromNotice(getIntent().getStringExtra("notice_data"));
    }

    private void fillFromNotice(String json) {
        // No notice extra leaves the form blank.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            GardenNoticeListPullResult.NoticeMsgDetail notice =
                    new Gson().fromJson(json, GardenNoticeListPullResult.NoticeMsgDetail.class);
            // A notice without content leaves both inputs empty; malformed JSON is only logged,
            // and the form stays as it is.
            if (notice != null && notice.content != null) {
                titleInput.setText(notice.content.title);
                contentInput.setText(notice.content.text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right_btn) {
            publish();
        } else if (id == R.id.ll_notice_range) {
            // App type 3 picks ranges in SMRangeChooseAct with the current group; every other type
            // uses TeRangeChooseAct. Both receive the earlier member selection and answer under
            // REQUEST_RANGE.
            if (App.getAppType() == 3) {
                SMRangeChooseAct.startForResult(this, curGroupId, checkedUsers, REQUEST_RANGE);
            } else {
                TeRangeChooseAct.start(this, checkedUsers, REQUEST_RANGE);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request's result or a result without data leaves the chosen
        // range unchanged.
        if (requestCode != REQUEST_RANGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // 返回键退出时只带回当前勾选，不带摘要，之前确认的范围不变
        if (data.hasExtra("KEY_CHECKED_TEXT")) {
            // Without the key, curGroupId keeps its old value; every other field is overwritten,
            // even when the result omits it.
            curGroupId = data.getIntExtra("KEY_CUR_GROUP_ID", curGroupId);
            checkedUsers = data.getStringExtra("KEY_CHECKED_USERS");
            checkedType = data.getIntExtra("KEY_CHECKED_TYPE", 1);
            checkedClasses = data.getStringExtra("KEY_CHECKED_CLASS");
            allMember = data.getIntExtra("KEY_ALL_MEMBER", 0);
            rangeText.setText(data.getStringExtra("KEY_CHECKED_TEXT"));
        }
    }

    /**
     * 标题、内容、范围都要有
     */
    String checkInput(String title, String content) {
        // Both strings must be non-null; whitespace alone counts as empty.
        if (TextUtils.isEmpty(title.trim())) {
            return "请输入通知标题";
        }
        if (TextUtils.isEmpty(content.trim())) {
            return "请输入通知内容";
        }
        // The range is judged only by its label, which any confirmed range-screen result fills in.
        if (TextUtils.isEmpty(rangeText.getText())) {
            return "请选择发布范围";
        }
        return null;
    }

    private void publish() {
        if (publishing) {
            return;
        }
        // The order of checks decides the toast: a missing title is reported before a missing
        // body, and a missing body before a missing range.
        String title = titleInput.getText().toString();
        String content = contentInput.getText().toString();
        String error = checkInput(title, content);
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            return;
        }
        GardenNoticePublish request = new GardenNoticePublish();
        request.schoolId = App.getUserInfo().school_id;
        request.userId = App.getUserInfo().user_id;
        request.role = App.getAppType();
        // The title is trimmed, but the body is sent exactly as typed.
        request.title = title.trim();
        request.content = content;
        request.range = checkedType;
        request.classIds = checkedClasses;
        // The visible label, such as 幼儿园部分人(7/9), becomes the range text stored with the notice.
        request.strRang = rangeText.getText().toString();
        // 不是全员时按选中的人群发
        if (allMember != 1 && !TextUtils.isEmpty(checkedUsers)) {
            // The member JSON becomes rangInfo, with isGroupRang 1. When everyone is chosen or no
            // members are set, isGroupRang is 2 and rangInfo stays unset.
            List<SMRangeResult.Member> members = new Gson().fromJson(checkedUsers,
                    new TypeToken<List<SMRangeResult.Member>>() {
                    }.getType());
            request.isGroupRang = 1;
            request.rangInfo = members;
        } else {
            request.isGroupRang = 2;
        }
        // Set just before the call and cleared in both answers, so a failed send can be tried
        // again.
        publishing = true;
        setLoadingState(loadingState);
        RequestManager.getInstance().request(context, ApiUrls.schoolNoticeSave, request, GardenNoticePublishResult.class,
                new ResponseCallback<GardenNoticePublishResult>() {
                    @Override
                    public void onSuccess(GardenNoticePublishResult result) throws Exception {
                        publishing = false;
                        dismissLoading();
                        // Success requires data.status == 1; any other answer shows the server's
                        // errMsg, or 发布失败 when errMsg is empty.
                        if (result != null && result.data != null && result.data.status == 1) {
                            Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                            // Makes the notice list reload the next time it shows.
                            GardenNoticeListFrg.needRefresh = true;
                            finish();
                        } else {
                            String msg = result == null || result.data == null ? null : result.data.errMsg;
                            Toast.makeText(context, TextUtils.isEmpty(msg) ? "发布失败" : msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int e, Object error) {
                        publishing = false;
                        dismissLoading();
                        // Only a String error is shown as it is; any other error object shows
                        // 发布失败.
                        Toast.makeText(context, error instanceof String ? (String) error : "发布失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
