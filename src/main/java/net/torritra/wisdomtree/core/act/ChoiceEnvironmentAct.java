package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.LogBean;
import net.torritra.wisdomtree.net.bean.LogUtils;
import net.torritra.wisdomtree.net.bean.SecretKeyResult;
import net.torritra.wisdomtree.net.bean.SecretRequest;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.security.CacheUtils;

import org.openudid.OpenUDID_manager;

public class ChoiceEnvironmentAct extends BaseFragAct{
    private Button betaAButton;
    private Button betaBButton;
    private Button betaCButton;
    private Button betaDButton;
    private Button devAButton;
    private Button devBButton;
    private Button devCButton;
    private Button devDButton;
    private Button releaseButton,grayButton;
    private TextView environmentLabelView;

    private String currentLabel = "";

    public static String currentEnvironment = "";
    public static String selectedEnvironment = "";
    public static String savedEnvironment = "";
    private ListView logListView;
    private List<LogBean> logList = new ArrayList<>();
    private LogAdapter logAdapter = null;
    private LinearLayout releaseGrayLayout,betaDevLayout;
    private int formType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.act_choice_environment;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews(){
        applyTitleWithLeftIcon("切换环境",R.drawable.icon_back);
        betaAButton = findViewById(R.id.btn_betaA);
        betaBButton = findViewById(R.id.btn_betaB);
        betaCButton = findViewById(R.id.btn_betaC);
        betaDButton = findViewById(R.id.btn_betaD);
        devAButton = findViewById(R.id.btn_devA);
        devBButton = findViewById(R.id.btn_devB);
        devCButton = findViewById(R.id.btn_devC);
        devDButton = findViewById(R.id.btn_devD);
        releaseButton = findViewById(R.id.btn_release);
        grayButton = findViewById(R.id.btn_gray);

        betaAButton.setOnClickListener(this);
        betaBButton.setOnClickListener(this);
        betaCButton.setOnClickListener(this);
        betaDButton.setOnClickListener(this);
        devAButton.setOnClickListener(this);
        devBButton.setOnClickListener(this);
        devCButton.setOnClickListener(this);
        devDButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        grayButton.setOnClickListener(this);

        environmentLabelView = findViewById(R.id.tv_noeenvironment);
        logListView = findViewById(R.id.lv_log);
        releaseGrayLayout = findViewById(R.id.ll_releaseORgray);
        betaDevLayout = findViewById(R.id.ll_betaORdev);

        // An empty currentEnvironment means Release, the same rule getEnvironmentName applies to
        // "".
        if (TextUtils.isEmpty(ChoiceEnvironmentAct.currentEnvironment)) {
            currentLabel = "Release";
        } else {
            currentLabel = ChoiceEnvironmentAct.getEnvironmentName(ChoiceEnvironmentAct.currentEnvironment);
        }
        environmentLabelView.setText(currentLabel);

        updateButtonStyles(ChoiceEnvironmentAct.currentEnvironment);

        Bundle tempBundle = getIntent().getExtras();
        if (tempBundle != null){
            BundleParamsBean tempParam = BundleParamsBean.getParamsBean(tempBundle);
            // "iform" chooses the mode. 0 shows the switch buttons and keeps a local log. 1 hides
            // every button and shows the shared LogUtils.logList. Any other value hides nothing
            // and shows an empty list.
            formType = tempParam.getIntParam("iform", 0);
        } else {
            formType = 0;
        }

        logAdapter = new LogAdapter(this);

        if (formType == 0){
            logList.clear();
            // Release builds offer only Release and Gray. Other builds offer only the beta and dev
            // slots.
            if (AppConfig.isRelease) {
                releaseGrayLayout.setVisibility(View.VISIBLE);
                betaDevLayout.setVisibility(View.GONE);
            } else {
                releaseGrayLayout.setVisibility(View.GONE);
                betaDevLayout.setVisibility(View.VISIBLE);
            }
        } else if (formType == 1){
            logList = LogUtils.logList;
            betaDevLayout.setVisibility(View.GONE);
            releaseGrayLayout.setVisibility(View.GONE);
        }

        logAdapter.setLogs(logList);
        logListView.setAdapter(logAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_left){
            // Only the switching mode saves the environment. Both exit paths call onTapExit, so
            // the IM token always matches currentEnvironment.
            if (formType == 0){
                CacheUtils.putString(ChoiceEnvironmentAct.this,
                        "now_environment", ChoiceEnvironmentAct.currentEnvironment);
            }
            ChoiceEnvironmentAct.onTapExit();
            finish();
        } else {
            if(viewId == R.id.btn_betaA){
                selectedEnvironment = "betaa--";
            } else if(viewId == R.id.btn_betaB){
                selectedEnvironment = "betab--";
            } else if(viewId == R.id.btn_betaC){
                selectedEnvironment = "betac--";
            } else if(viewId == R.id.btn_betaD){
                selectedEnvironment = "betad--";
            } else if(viewId == R.id.btn_devA){
                selectedEnvironment = "deva--";
            } else if(viewId == R.id.btn_devB){
                selectedEnvironment = "devb--";
            } else if(viewId == R.id.btn_devC){
                selectedEnvironment = "devc--";
            } else if(viewId == R.id.btn_devD){
                selectedEnvironment = "devd--";
            } else if(viewId == R.id.btn_gray){
                selectedEnvironment = "grey--";
            } else if(viewId == R.id.btn_release){
                selectedEnvironment = "";
            }

            // Only a choice that differs from the confirmed environment starts a key fetch.
            // Tapping the active button does nothing, and the prefix, styles and label stay as
            // they are.
            if (!selectedEnvironment.equals(currentEnvironment)){
                // The prefix changes before the key request is built, so the request goes to the
                // newly chosen environment. onError puts savedEnvironment back if the fetch fails.
                AppConfig.environmentPrefix = selectedEnvironment;
                updateButtonStyles(AppConfig.environmentPrefix);
                currentLabel = ChoiceEnvironmentAct.getEnvironmentName(AppConfig.environmentPrefix);
                scheduleSecretKeyFetch();
            }
        }
    }

    /**
     * 重新获取秘钥
     */
    private void scheduleSecretKeyFetch(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String openUDID = DeviceUtils.getDeviceId(ChoiceEnvironmentAct.this.context);
                // This retries at most twice when no device id is available. Each try sleeps 2
                // seconds, so the wait is at most about 4 seconds before giving up. If no id is
                // found after that, no key fetch happens, and the prefix and button styles already
                // changed in onClick stay changed.
                for (int i = 0; TextUtils.isEmpty(openUDID) && i < 2; i++) {
                    openUDID = OpenUDID_manager.getOpenUDID();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                }
                if (! TextUtils.isEmpty(openUDID)) {
                    // handleMessage runs switchEnvironment, not this thread, because it touches
                    // views and the adapter. Message 1002 (1000 + 2) is the only code the handler
                    // acts on.
                    handler.sendEmptyMessage(1000 + 2);
                }
            }
        }).start();
    }

    /**
     * This handler is created on the UI thread together with the activity, so its messages run
     * there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000 + 2){
                // currentLabel is read when the message is handled, not when the thread started. A
                // second tap in the meantime changes which name the success toast shows.
                switchEnvironment(currentLabel);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 切换环境
     * @param str
     */
    private void switchEnvironment(final String str){

        // The shared log list is cleared first. In formType 1, logList is that same list object,
        // so both are emptied.
        if(LogUtils.logList != null) {
            LogUtils.logList.clear();
        }

        logList.clear();
        LogBean logBean = null;

        setLoadingState(contentState);
        SecretRequest request = new SecretRequest();
        request.init(ChoiceEnvironmentAct.this);
        request.targetUrl = ApiUrls.secretKeyUrl;
        request.showFailMsg = false;
        request.needAES = (false);

        // A request entry is logged only in formType 0. Result entries (1002) are added in both
        // modes.
        if (formType == 0){
            logBean = new LogBean();
            logBean.logType = LogUtils.LOGTYPE_REQUEST;
            logBean.agency = AppConfig.environmentPrefix;
            logBean.requesturl = RequestManager.buildUrl(ApiUrls.secretKeyUrl);
            Gson f = new Gson();
            // The request is serialized only to show it in the log list. The request that is sent
            // is not affected.
            logBean.requestData = f.toJson(request);
            logList.add(logBean);
            logAdapter.setLogs(logList);
            logAdapter.notifyDataSetChanged();
        }

        RequestManager.getInstance().post(ChoiceEnvironmentAct.this,
                request, new ResponseCallback<SecretKeyResult>(){
                    @Override
                    public void onSuccess(SecretKeyResult result) {
                        dismissLoading();
                        // The choice is committed here and only here. currentEnvironment follows
                        // selectedEnvironment only after the server has returned a key for the new
                        // prefix.
                        ChoiceEnvironmentAct.currentEnvironment = ChoiceEnvironmentAct.selectedEnvironment;

                        LogBean logBean = new LogBean();
                        logBean.logType = LogUtils.LOGTYPE_RESULT;
                        logBean.agency = AppConfig.environmentPrefix;
                        StringBuilder sb = new StringBuilder();
                        logBean.requesturl = RequestManager.buildUrl(ApiUrls.secretKeyUrl);
                        sb.append("成功").append("-->");
                        logBean.backMessage = sb.toString();
                        logList.add(logBean);
                        logAdapter.setLogs(logList);
                        logAdapter.notifyDataSetChanged();

                        environmentLabelView.setText(currentLabel);
                        ChoiceEnvironmentAct.savedEnvironment = AppConfig.environmentPrefix;
                        LogUtils2.info("ChoiceEnvironment", "requestSucceed");

                        // The in-memory key cache is cleared so the next read picks up the key
                        // just stored for the new environment.
                        CacheUtils.secretKeyCache = "";
                        CacheUtils.putString(ChoiceEnvironmentAct.this,
                                "secret_key", result.key_code);
                        Toast.makeText(ChoiceEnvironmentAct.this, "成功切换到" + str, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int errorCode, Object meg) {
                        dismissLoading();
                        // Clearing selectedEnvironment makes a later tap on the same button count
                        // as a new choice again. Note that "" is also the release value.
                        selectedEnvironment = "";
                        LogBean logBean = new LogBean();
                        logBean.logType = LogUtils.LOGTYPE_RESULT;
                        StringBuilder sb = new StringBuilder();
                        logBean.requesturl = RequestManager.buildUrl(ApiUrls.secretKeyUrl);
                        // meg is cast to Exception without a check. A callback that passes a
                        // non-Exception object here would throw inside the error path.
                        sb.append("失败").append("-->").append("errorCode:").append(errorCode).append("|||meg:").append(((Exception)meg).getMessage());
                        logBean.backMessage = sb.toString();
                        logList.add(logBean);
                        logAdapter.setLogs(logList);
                        logAdapter.notifyDataSetChanged();

                        currentLabel = ChoiceEnvironmentAct.getEnvironmentName(ChoiceEnvironmentAct.currentEnvironment);
                        environmentLabelView.setText(currentLabel);
                        // This rolls the prefix back to the last environment that succeeded.
                        // Before any success in this process, savedEnvironment is empty, so the
                        // prefix returns to the release value "".
                        AppConfig.environmentPrefix = ChoiceEnvironmentAct.savedEnvironment;
                        updateButtonStyles(ChoiceEnvironmentAct.currentEnvironment);

                        Toast.makeText(ChoiceEnvironmentAct.this,
                                getString(R.string.secret_key_request_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * This maps an environment prefix to its display name, for example "betab--" to "Beta B" and
     * "" to "Release". An unknown prefix gives "". A null argument throws, because a switch on a
     * String dereferences it.
     */
    public static String getEnvironmentName(String environment){
        String result = "";
        switch (environment){
            case "grey--":
                result = "Gray";
                break;
            case "betaa--":
                result = "Beta A";
                break;
            case "betab--":
                result = "Beta B";
                break;
            case "betac--":
                result = "Beta C";
                break;
            case "betad--":
                result = "Beta D";
                break;
            case "deva--":
                result = "Dev A";
                break;
            case "devb--":
                result = "Dev B";
                break;
            case "devc--":
                result = "Dev C";
                break;
            case "devd--":
                result = "Dev D";
                break;
            case "":
                result = "Release";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * This highlights the button for the given prefix and dims the others in the same group.
     * Release and gray form one group, and the eight beta and dev buttons form the other. An
     * unknown prefix changes nothing.
     */
    private void updateButtonStyles(String environment){
        switch (environment){
            case "":
                releaseButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                releaseButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                grayButton.setTextColor(getResources().getColor(R.color.color_666666));
                grayButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                break;
            case "grey--":
                releaseButton.setTextColor(getResources().getColor(R.color.color_666666));
                releaseButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                grayButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                grayButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                break;
            case "betaa--":
                betaAButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                betaAButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                betaBButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaCButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaDButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devAButton.setTextColor(getResources().getColor(R.color.color_666666));
                devAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devBButton.setTextColor(getResources().getColor(R.color.color_666666));
                devBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devCButton.setTextColor(getResources().getColor(R.color.color_666666));
                devCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devDButton.setTextColor(getResources().getColor(R.color.color_666666));
                devDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                break;
            case "betab--":
                betaAButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaBButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                betaBButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                betaCButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaDButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devAButton.setTextColor(getResources().getColor(R.color.color_666666));
                devAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devBButton.setTextColor(getResources().getColor(R.color.color_666666));
                devBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devCButton.setTextColor(getResources().getColor(R.color.color_666666));
                devCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devDButton.setTextColor(getResources().getColor(R.color.color_666666));
                devDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                break;
            case "betac--":
                betaAButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaBButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaCButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                betaCButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                betaDButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devAButton.setTextColor(getResources().getColor(R.color.color_666666));
                devAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devBButton.setTextColor(getResources().getColor(R.color.color_666666));
                devBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devCButton.setTextColor(getResources().getColor(R.color.color_666666));
                devCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devDButton.setTextColor(getResources().getColor(R.color.color_666666));
                devDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                break;
            case "betad--":
                betaAButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaBButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaCButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaDButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                betaDButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                devAButton.setTextColor(getResources().getColor(R.color.color_666666));
                devAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devBButton.setTextColor(getResources().getColor(R.color.color_666666));
                devBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devCButton.setTextColor(getResources().getColor(R.color.color_666666));
                devCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devDButton.setTextColor(getResources().getColor(R.color.color_666666));
                devDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                break;
            case "deva--":
                betaAButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaBButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaCButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaDButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devAButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                devAButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                devBButton.setTextColor(getResources().getColor(R.color.color_666666));
                devBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devCButton.setTextColor(getResources().getColor(R.color.color_666666));
                devCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devDButton.setTextColor(getResources().getColor(R.color.color_666666));
                devDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                break;
            case "devb--":
                betaAButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaBButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaCButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaDButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devAButton.setTextColor(getResources().getColor(R.color.color_666666));
                devAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devBButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                devBButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                devCButton.setTextColor(getResources().getColor(R.color.color_666666));
                devCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devDButton.setTextColor(getResources().getColor(R.color.color_666666));
                devDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                break;
            case "devc--":
                betaAButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaBButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaCButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaDButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devAButton.setTextColor(getResources().getColor(R.color.color_666666));
                devAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devBButton.setTextColor(getResources().getColor(R.color.color_666666));
                devBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devCButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                devCButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                devDButton.setTextColor(getResources().getColor(R.color.color_666666));
                devDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                break;
            case "devd--":
                betaAButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaBButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaCButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                betaDButton.setTextColor(getResources().getColor(R.color.color_666666));
                betaDButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devAButton.setTextColor(getResources().getColor(R.color.color_666666));
                devAButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devBButton.setTextColor(getResources().getColor(R.color.color_666666));
                devBButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devCButton.setTextColor(getResources().getColor(R.color.color_666666));
                devCButton.setBackgroundResource(R.drawable.bg_btn_eef9f6);
                devDButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                devDButton.setBackgroundResource(R.drawable.bg_btn_28d19d);
                break;
            default:
                break;
        }
    }

    /**
     * This saves the environment and IM token the same way the back button does, so leaving by any
     * route keeps them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (formType == 0){
            CacheUtils.putString(ChoiceEnvironmentAct.this,
                    "now_environment", ChoiceEnvironmentAct.currentEnvironment);
        }
        ChoiceEnvironmentAct.onTapExit();
        finish();
    }


    /** 按当前环境设置IM登录令牌 */
    public static void onTapExit() {
        String agencyToken;
        if (currentEnvironment.equals("betaa--") || currentEnvironment.equals("deva--")) {
            agencyToken = "YOUR_IM_TOKEN_A";
        } else if (currentEnvironment.equals("betab--") || currentEnvironment.equals("devb--")) {
            agencyToken = "YOUR_IM_TOKEN_B";
        } else if (currentEnvironment.equals("betac--") || currentEnvironment.equals("devc--")){
            agencyToken = "YOUR_IM_TOKEN_C";
        } else if (currentEnvironment.equals("betad--") || currentEnvironment.equals("devd--")) {
            agencyToken = "YOUR_IM_TOKEN_D";
        } else {
            agencyToken = "YOUR_IM_TOKEN_RELEASE";
        }
        WYHelper.getInstance().setLoginToken(agencyToken);
    }

    public class LogAdapter extends BaseAdapter{
        private List<LogBean> logs = null;
        private Context context;

        public LogAdapter(Context mContext){
            super();
            this.context = mContext;
        }

        /**
         * The adapter keeps a reference to the caller's list, not a copy. The caller must call
         * notifyDataSetChanged after changing it.
         */
        private void setLogs(List<LogBean> logs){
            this.logs = logs;
        }

        @Override
        public int getCount() {
            // This throws until setLogs has been called. initViews sets the logs before the
            // adapter is attached.
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getLogBean(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LogViewHolder logViewHolder = null;
            if (convertView == null){
                logViewHolder = new LogViewHolder();
                convertView = View.inflate(context, R.layout.item_log, null);
                logViewHolder.indexText = convertView.findViewById(R.id.tv_item_1);
                logViewHolder.urlText = convertView.findViewById(R.id.tv_item_2);
                logViewHolder.requestDataText = convertView.findViewById(R.id.tv_item_3);
                logViewHolder.backMessageText = convertView.findViewById(R.id.tv_item_4);
                logViewHolder.requestLayout = convertView.findViewById(R.id.ll_item_3);
                logViewHolder.backLayout = convertView.findViewById(R.id.ll_item_4);
                convertView.setTag(logViewHolder);
            } else {
                logViewHolder = (LogViewHolder)convertView.getTag();
            }
            LogBean logBean = getLogBean(position);
            // The URL is set only when present. A recycled row with an empty URL keeps the
            // previous row's text.
            if (!TextUtils.isEmpty(logBean.requesturl)){
                logViewHolder.urlText.setText(logBean.requesturl);
            }

            // Type 1001 shows the request body and type 1002 shows the response message. Other
            // types keep whatever the recycled view last showed.
            if(logBean.logType == LogUtils.LOGTYPE_REQUEST){
                logViewHolder.requestLayout.setVisibility(View.VISIBLE);
                logViewHolder.backLayout.setVisibility(View.GONE);
                logViewHolder.requestDataText.setText(logBean.requestData);

            } else if (logBean.logType == LogUtils.LOGTYPE_RESULT){
                logViewHolder.requestLayout.setVisibility(View.GONE);
                logViewHolder.backLayout.setVisibility(View.VISIBLE);
                logViewHolder.backMessageText.setText(logBean.backMessage);
            }

            return convertView;
        }

        public LogBean getLogBean(int position){
            return logs.get(position);
        }


        private class LogViewHolder{
            TextView indexText;
            TextView urlText;
            TextView requestDataText;
            TextView backMessageText;
            LinearLayout requestLayout;
            LinearLayout backLayout;

        }

    }

}
