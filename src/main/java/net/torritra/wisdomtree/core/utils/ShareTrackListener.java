package net.torritra.wisdomtree.core.utils;

import android.content.Context;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTrackListener implements ShareManager.ShareCallback {
    @Override
    public void onSuccess(Context ctx, ShareBean shareBean) {
        try {
            // Missing tracking keys are filled with empty strings so every share event carries the
            // same property set.
            if (shareBean.pointsMap != null) {
                if (!shareBean.pointsMap.containsKey("circle_classfication")) {
                    shareBean.pointsMap.put("circle_classfication", "");
                }
                if (!shareBean.pointsMap.containsKey("share_classfication")) {
                    shareBean.pointsMap.put("share_classfication", "");
                }
                if (!shareBean.pointsMap.containsKey("post_id")) {
                    shareBean.pointsMap.put("post_id", "");
                }
                if (!shareBean.pointsMap.containsKey("circle_id")) {
                    shareBean.pointsMap.put("circle_id", "");
                }
                if (!shareBean.pointsMap.containsKey("circle_name")) {
                    shareBean.pointsMap.put("circle_name", "");
                }
                if (!shareBean.pointsMap.containsKey("article_title")) {
                    shareBean.pointsMap.put("article_title", "");
                }
                if (!shareBean.pointsMap.containsKey("wisdomID")) {
                    shareBean.pointsMap.put("wisdomID", "");
                }
                if (!shareBean.pointsMap.containsKey("wisdom_name")) {
                    shareBean.pointsMap.put("wisdom_name", "");
                }
                if (!shareBean.pointsMap.containsKey("content_channel")) {
                    shareBean.pointsMap.put("content_channel", "");
                }
                if (!shareBean.pointsMap.containsKey("content_source")) {
                    shareBean.pointsMap.put("content_source", "");
                }
            }
            // A null pointsMap starts from an empty JSON object.
            JSONObject jsonObject = shareBean.pointsMap != null
                    ? new JSONObject(toJsonString(shareBean.pointsMap)) : new JSONObject();

            // Platform codes are mapped to display names for analytics; unknown codes pass through
            // unchanged. A null platform throws.
            if (shareBean.platform.equals("QQ")) {
                shareBean.platform = "QQ好友";
            } else if (shareBean.platform.equals("QZone")) {
                shareBean.platform = "QQ空间";
            } else if (shareBean.platform.equals("Wechat")) {
                shareBean.platform = "微信好友";
            } else if (shareBean.platform.equals("WechatMoments")) {
                shareBean.platform = "微信朋友圈";
            }
            jsonObject.put("share_mode", shareBean.platform);

            String user_type = "";
            // Client type 1, 2, 3 map to parent, teacher and principal labels; other values send
            // an empty string.
            if (App.getAppType() == 1) {
                user_type = "家长";
            } else if (App.getAppType() == 2) {
                user_type = "教师";
            } else if (App.getAppType() == 3) {
                user_type = "园领导";
            }
            jsonObject.put("user_type", user_type);

            SCHelperUtil.getInstance().track_JSONObject(
                    ctx, SCHelperUtil.EventType.share.toString(), jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Context context, ShareBean shareBean) {

    }

    @Override
    public void onCancel(Context context, ShareBean shareBean) {

    }

    /**
     * Builds single-quoted JSON that JSONObject accepts, e.g. {a=1,b=x} gives {'a':'1','b':'x'}.
     * Values are not escaped, so a quote inside one breaks parsing.
     */
    public static String toJsonString(HashMap hashMap) {
        String string = "{";
        for (Map.Entry e : (Set<Map.Entry>) hashMap.entrySet()) {
            string += "'" + e.getKey() + "':";
            string += "'" + e.getValue() + "',";
        }
        // Cuts the trailing comma; an empty map has no comma, so lastIndexOf returns -1 and
        // substring throws.
        string = string.substring(0, string.lastIndexOf(",")) + "}";
        return string;
    }
}
