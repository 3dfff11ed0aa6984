package net.torritra.wisdomtree.core.act;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.lantalio.ylqmsdk.YlqmActivity;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.push.ShareParseBean;
import net.torritra.wisdomtree.core.circle_common.CircleShareAct;
import net.torritra.wisdomtree.core.circle_common.bean.CircleShareBean;
import net.torritra.wisdomtree.core.dialog.ShareTetradDialog;
import net.torritra.wisdomtree.core.frg.GiftBagPopupFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.VipGiftBagRequest;
import net.torritra.wisdomtree.net.bean.VipGiftBagResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声律启蒙
 */
public class SlqmActivity extends YlqmActivity{


    protected BundleParamsBean paramsBean;
    private String webUrl;
    private ShareTetradDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebView debugging is switched on only when the app is debuggable.
        setWebviewDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        paramsBean = BundleParamsBean.getParamsBean(getIntent().getExtras());
        if(paramsBean != null){
            webUrl = paramsBean.getStrParam("key_web_url");
        }
        // Every setup step runs before super.onCreate, so the parent sees the URL when it starts.
        // The millisecond timestamp is added after "?" so each open gets a unique query; a URL
        // that already has a query string gets a second "?".
        if(!TextUtils.isEmpty(webUrl)){
            setWebviewLoadUrl(webUrl + "?" + System.currentTimeMillis());
        }else{
            // Without a URL the screen finishes right away, though super.onCreate still runs.
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by the web page for user info. The JSON reply is built and sent back on the UI
     * thread; with no logged-in user, no reply is sent at all.
     */
    @Override
    public void getThirdPartyUser() {
        if(App.getUserInfo() != null){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 调用网页js方法，返回构建的json参数
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The id sent to the page joins user and child, e.g. user 12 and child 34
                        // give "12_34", so each child of one account is a separate user.
                        jsonObject.put("user_id",App.getUserInfo().user_id + "_" + App.getUserInfo().child_id);
                        if(App.getUserInfo().is_member == 1){
                            jsonObject.put("is_member",true);
                        }else{
                            jsonObject.put("is_member",false);
                        }
                        jsonObject.put("name",App.getUserInfo().name);
                        jsonObject.put("avatar",App.getUserInfo().avatar);
                        jsonObject.put("local","");
                        jsonObject.put("school_id",App.getUserInfo().school_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getThirdPartyUserSuccess(jsonObject);
                }
            });
        }
    }

    @Override
    public void registerThirdPartyVIP() {
        // Fetches the gift-bag offer and shows the native pay dialog. Only a successful payment
        // reports back through registerVIPAndPaySuccess; request errors are ignored.
        if(App.getUserInfo() != null){
            VipGiftBagRequest request = new VipGiftBagRequest();
            request.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(this, ApiUrls.VIP_GIFT_BAG, request, VipGiftBagResult.class, new ResponseCallback<VipGiftBagResult>() {
                @Override
                public void onSuccess(VipGiftBagResult result) {
                    GiftBagPopupFrg giftBagPopupFrg = new GiftBagPopupFrg(SlqmActivity.this, result.recharge,0, new GiftBagPopupFrg.PayStateListener() {
                        @Override
                        public void onPayResult(boolean state) {
                            if(state){
                                registerVIPAndPaySuccess();
                            }
                        }
                    });
                    giftBagPopupFrg.showDialog(getSupportFragmentManager(),"native_pay");
                }

                @Override
                public void onError(int errorType, Object errorMsg) {
                }
            });
        }
    }

    @Override
    public void share(JSONObject shareData) {
        // 解析网页传入的分享参数
        if (shareData != null) {
            ShareParseBean parseBean = new ShareParseBean();
            // Fields are read in order, so a missing key stops parsing there, leaving that field
            // and all later ones null while the dialog still opens.
            try {
                parseBean.title = shareData.getString("title");
                parseBean.desc = shareData.getString("desc");
                parseBean.imgUrl = shareData.getString("imgUrl");
                parseBean.shareUrl = shareData.getString("shareUrl");
                parseBean.is_share_to_classcircle = String.valueOf(shareData.getInt("is_share_to_classcircle"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareDialog = new ShareTetradDialog(SlqmActivity.this, new ShareTetradDialog.ShareListener() {
                @Override
                public void onShare(String platform) {
                    // "ClassCircle" posts into the app's own circle and logs an analytics share
                    // event. Every other platform goes to the share library.
                    if (platform.equals("ClassCircle")) {
                        CircleShareBean shareItem = new CircleShareBean();
                        shareItem.is_share_to_circle = 1;// 分享至圈子
                        shareItem.link_title = parseBean.title;//分享标题
                        shareItem.link_sub_title = "";// 分享描述
                        shareItem.link_pic = parseBean.imgUrl;//分享图片
                        shareItem.link_url = parseBean.shareUrl;//分享链接

                        CircleShareAct.start(SlqmActivity.this, shareItem);
                        //埋点
                        JSONObject json = new JSONObject();
                        try {
                            json.put("share_mode", "动态");//分享形式
                            json.put("share_classfication", "声律启蒙");//分享栏目
                            json.put("circle_classfication", "班级圈");//圈子栏目
                            json.put("post_id", "");//动态/评论 ID
                            json.put("circle_id", "");//圈子ID
                            json.put("circle_name", "");//圈子名称
                            json.put("article_title", parseBean.title);//文章标题
                            json.put("wisdomID", "");
                            json.put("wisdom_name", "");
                            json.put("content_channel", "");//内容频道
                            json.put("content_source", "");//内容来源
                            String user_type = "";
                            // Client types 1, 2 and 3 map to parent, teacher and kindergarten
                            // leader labels; any other value sends an empty label.
                            if (App.getAppType() == 1) {
                                user_type = "家长";
                            } else if (App.getAppType() == 2) {
                                user_type = "教师";
                            } else if (App.getAppType() == 3) {
                                user_type = "园领导";
                            }
                            json.put("user_type", user_type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SCHelperUtil.getInstance().track_JSONObject(SlqmActivity.this, SCHelperUtil.EventType.share.toString(), json);
                    } else {
                        ShareBean mShareBean = new ShareBean();
                        mShareBean.platform = platform;
                        mShareBean.title = parseBean.title;
                        mShareBean.content = parseBean.desc;
                        mShareBean.thumb_pic = parseBean.imgUrl;
                        mShareBean.share_url = parseBean.shareUrl;
                        mShareBean.addPoint("share_classfication","声律启蒙");

                        mShareBean.addPoint("article_title",parseBean.title);
                        ShareManager.getInstance(SlqmActivity.this)
                                .share(SlqmActivity.this, mShareBean);
                    }
                }
            });
            // Skips showing a second dialog only if the one just built is visible. A new instance
            // is made on every call, so this check does not stop repeated calls.
            if (!shareDialog.isVisible()) {
                // Only the exact string "1" adds the class-circle option to the dialog.
                if (!TextUtils.isEmpty(parseBean.is_share_to_classcircle) && "1".equals(parseBean.is_share_to_classcircle)) {
                    //是否分享到班级圈
                    Bundle bundle = new Bundle();
                    bundle.putString("classCircle","1");
                    shareDialog.setArguments(bundle);
                }
                shareDialog.showDialog(getSupportFragmentManager(), "Share_Kindergarten_Dialog");
            }
        }
    }
}
