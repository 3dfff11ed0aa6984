package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.StringCrypto;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.SensitiveWordManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.FeedBackRequest;
import net.torritra.wisdomtree.net.bean.MeiQiaResult;

/**
 * Feedback form: the text is encoded, then posted for the logged-in user; a link at the end of the
 * warning text opens the support web page.
 */
public class FeedBackFrg extends BaseFrg {

    private EditText feed_back_content;
    private TextView wanring_tv;

    @Override
    public int contentView() {
        return R.layout.frg_feedback;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }


    /**
     * 初始化提示文字中的链接
     *
     * @param id 文字ID
     */
    public void initWanringTvData(int id) {
        String DetailString = this.getString(id);
        SpannableString styledText = new SpannableString(DetailString);
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Statistics are recorded only for client type 1 whose user style is not 2.
                if (null != App.getUserInfo() && App.getAppType() == 1) {
                    if (App.getUserInfo().style != 2) {
                        TabStatManager.getInstance().checkEventId("zP_5.15.5.1");
                    }
                }
                // The support URL comes from the cached config; with no URL the tap does nothing.
                SensitiveWordManager.getInstance().loadCachedConfig(mContext, new SensitiveWordManager.MeiQiaCallback() {
                    @Override
                    public void onResult(MeiQiaResult result) {
                        if (result != null && !TextUtils.isEmpty(result.meiqia_url)) {
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("web_url", result.meiqia_url);
                            paramsBean.addParam("type", 2);
                            ActivityNavigator.startActivityWithParams(mContext,
                                    WebViewDetailAct.class, paramsBean);
                        }
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_28d19d));
                ds.setUnderlineText(false);
            }
        }, DetailString.lastIndexOf(getString(R.string.warning_link)), DetailString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        wanring_tv.setText(styledText, TextView.BufferType.SPANNABLE);
        wanring_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initTitleBar(R.string.feedback_title, R.drawable.icon_cancel, R.drawable.icon_done);
        feed_back_content = (EditText) findViewById(R.id.feed_back_content);
        wanring_tv = (TextView) findViewById(R.id.wanring_tv);
        initWanringTvData(R.string.warning);
        SCHelperUtil.getInstance().track_app_browse(mContext, "意见反馈", "", "", "", "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_right) {
            if (null != App.getUserInfo() && App.getAppType() == 1) {
                if (App.getUserInfo().style != 2) {
                    TabStatManager.getInstance().checkEventId("zP_5.15.5.2");
                }
            } else if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("Wo-YiJianFanKui-YiJianFanKui-TiJiao", "load");
            }
            SubmitFeedBack();

        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posting any message toggles the soft keyboard; HIDE_NOT_ALWAYS hides it only when it was not
     * shown explicitly.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            return false;
        }
    });

    public void SubmitFeedBack() {
        String feedString = null;
        // Empty or missing input shows a toast and sends nothing.
        if (feed_back_content.getText() == null) {
            feedString = null;
        } else {
            feedString = feed_back_content.getText().toString();
        }
        if (TextUtils.isEmpty(feedString)) {
            Toast.makeText(mContext, R.string.feedback_empty, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The content is encoded before upload, so the server receives the encoded form, not raw
        // text.
        feedString = StringCrypto.getInstance().removeInvalidChars(feedString);

        // checkLoggedIn with true may redirect to login; when it returns false, nothing is sent
        // and no loading frame is shown.
        if (UserSessionManager.getInstance().checkLoggedIn(mContext, true)) {
            showLoadingFrame(LOADING_FRAME_POST);
            FeedBackRequest request = new FeedBackRequest();
            request.user_id = App.getUserInfo().user_id;
            request.content = feedString;
            request.init(mContext);
            RequestManager.getInstance().request(mContext, ApiUrls.FEEDBACK, request, BaseResult.class, new ResponseCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    dismissLoadingFrame();
                    Toast.makeText(mContext, getString(R.string.feedback_suc), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }

                @Override
                public void onError(int errorType, Object o) {
                    // On error the loading frame is dismissed and the page stays open so the user
                    // can retry.
                    dismissLoadingFrame();
                }
            });
        }
    }

}
