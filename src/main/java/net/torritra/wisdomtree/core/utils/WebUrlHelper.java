package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import com.google.gson.Gson;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.net.bean.BaseRequestBuilder;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class WebUrlHelper {

    String defaultPage = "HOME";

    /**
     * Stored as "url|millis"; a url that contains "|" breaks the parse in isSmExitTimeout.
     */
    public static void saveSmExitTime(Context context, String url) {
        CacheUtils.save(context, "smexitTime", url + "|" + System.currentTimeMillis());
    }

    // 同一页面退出超过5分钟时返回true
    public static boolean isSmExitTimeout(Context context, String url) {

        String smexit_token = CacheUtils.get(context, "smexitTime");
        if (smexit_token != null && !TextUtils.isEmpty(smexit_token.trim())) {
            String[] items = smexit_token.split("\\|");
            try {
                // The limit is 5 * 60 * 1000 = 300000 ms. Bad or missing parts fall through and
                // return false.
                if ((System.currentTimeMillis() - Long.parseLong(items[1])) >= 5 * 60 * 1000) {
                    if (url.equals(items[0])) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 构造请求连接
     **/
    public static String buildRequestUrl(Context context, String root, Object bean, boolean convertUrl) {
        // When convertUrl is false the raw serialized request is returned, not a URL.
        String webUrl = root + "?uuid=";
        LogUtils2.info(true, WebUrlHelper.class.getSimpleName(), "webUrl:root" + webUrl);
        Gson parser = new Gson();
        String request = parser.toJson(bean);
        LogUtils2.info(true, WebUrlHelper.class.getSimpleName(), "REQUEST:" + request);
        if (!convertUrl) {
            return request;
        }

        BaseRequestBuilder builder = new BaseRequestBuilder();
        builder.initUUID(context);

        try {
            // This check is always true here, because false returned above.
            if (convertUrl) {
                builder.buildData(context, request);
            } else {
                builder.data = request;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webUrl += builder.uuid + "&data=" + URLEncoder.encode(builder.data, "UTF-8");
            webUrl += "&round=" + System.currentTimeMillis();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LogUtils2.info(true, WebUrlHelper.class.getSimpleName(), "webUrl:" + webUrl);
        return webUrl;
    }

    // 从url中抽取参数
    public static int parseFirstParamInt(String urlStr) {
        int grow_id = 0;
        try {
            String url_decode = URLDecoder.decode(urlStr, "UTF-8");
            int start = url_decode.indexOf("?");
            url_decode = url_decode.substring(start);
            String[] items = url_decode.split("&");
            String grow_id_str = items[0].split("=")[1];
            return Integer.parseInt(grow_id_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return grow_id;
    }

    // 从url中抽取参数
    public static String parseSecondParam(String urlStr) {
        String param = null;
        try {
            String url_decode = URLDecoder.decode(urlStr, "UTF-8");
            int start = url_decode.indexOf("?");
            url_decode = url_decode.substring(start);
            String[] items = url_decode.split("&");
            param = items[1].split("=")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    // 从url中抽取参数
    public static String parseThirdParam(String urlStr) {
        String param = "";
        try {
            String url_decode = URLDecoder.decode(urlStr, "UTF-8");
            int start = url_decode.indexOf("?");
            url_decode = url_decode.substring(start);
            String[] items = url_decode.split("&");
            param = items[2].split("=")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }
}
