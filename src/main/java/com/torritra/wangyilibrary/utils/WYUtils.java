/*
 * Helpers for the chat library. They build account strings from numeric user ids, convert between
 * JSON and objects with Gson, and convert between dp and px. They also keep boolean flags in one
 * private SharedPreferences file and delete local chat history through the NIM MsgService. The
 * lazily created instance holds the app type and mute tips text, set by one caller and read by
 * others.
 */
package com.torritra.wangyilibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class WYUtils {

    private int app_Type;
    private String muteTips;

    public static final String WY_SHAREDPREFERENCES_YEY = "wy_sharedpreferences_key";
    public static final String CHAT_TOP_NOTICE = "chat_top_notice";

    /**
     * Created at class load with no Looper argument, so it posts to the Looper of the thread that
     * first loads WYUtils.
     */
    private static Handler handler = new Handler();

    public static WYUtils wyUtils = null;

    public static WYUtils getInstance() {
        if (null == wyUtils) {
            wyUtils = new WYUtils();
        }

        return wyUtils;
    }


    /**
     * 用户帐号格式化
     * */
    public static String userIdFormat(int user) {
        String str = user + "";
        // The decimal text of an int never contains the prefix, so the prefix is always added: 42
        // becomes "hyww_42".
        if(!str.contains(WYCfg.WY_EX)) {
            str = WYCfg.WY_EX + str;
        }

        return str;
    }

    /**
     * 用户帐号默认密码
     * */
    public static String userPassword(int user) {
        String str = user + "";
        // An int's text never contains WY_LX, so the result is always WY_EX + digits + WY_LX, for
        // example WY_EX + "42" + WY_LX.
        if(!str.contains(WYCfg.WY_LX)) {
            str = WYCfg.WY_EX + str + WYCfg.WY_LX;
        }

        return str;
    }

    /**
     * json转为实体对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T strToBean(String data, Class<T> beanClass) {
        T obj = null;
        try {
            Gson parser = new Gson();
            // Any parse failure is caught and printed, so the method returns null for bad JSON as
            // well as for null input.
            obj = parser.fromJson(data, beanClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static String beanToStr(Object clas) {
        Gson parser = new Gson();
        String json = parser.toJson(clas);

        return json;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10.3 dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void saveBooleanCommon(Context mContext, String key, boolean value) {
        SharedPreferences shared = mContext.getSharedPreferences(WY_SHAREDPREFERENCES_YEY, Context.MODE_PRIVATE);
        // Flags are written asynchronously with apply(); getBooleanCommon returns false for any
        // key never saved.
        shared.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanCommon(Context mContext, String key) {
        SharedPreferences shared = mContext.getSharedPreferences(WY_SHAREDPREFERENCES_YEY, Context.MODE_PRIVATE);

        return shared.getBoolean(key, false);
    }


    //删除本地消息
    public static void delMag(final List<IMMessage> delMsg) {

        // A zero delay still defers the deletions until the handler's queue reaches them, so the
        // list is read later and must not be changed by the caller in the meantime.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for(int index = 0; index < delMsg.size(); index ++) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(delMsg.get(index));
                }
            }
        }, 0);

    }

    public int getApp_Type() {
        return app_Type;
    }

    public void setApp_Type(int app_Type) {
        this.app_Type = app_Type;
    }

    public String getMuteTips() {
        return muteTips;
    }

    public void setMuteTips(String muteTips) {
        this.muteTips = muteTips;
    }

}
