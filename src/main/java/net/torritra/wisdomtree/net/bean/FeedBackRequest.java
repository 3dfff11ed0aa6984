package net.torritra.wisdomtree.net.bean;

import android.content.Context;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Feedback request. Call init before sending, or the device and version fields stay null.
 */
public class FeedBackRequest extends BaseRequest {
    public int user_id;
    public String app_version;    //当前版本号
    public String imei;             //手机的唯一标识
    public String model;            //手机型号
    public String system_version;//系统版本号
    public String content;        //反馈内容
    public String channel_id;        //渠道号

    /**
     * Fills channel, version and device fields only. user_id and content are left as they are and
     * must be set by the caller.
     */
    public void init(Context context) {
        this.channel_id = AppConfig.channelId;
        this.app_version = DeviceUtils.getAppVersion(context);
        this.imei = DeviceUtils.getImei(context);
        this.model = DeviceUtils.getModel();
        this.system_version = DeviceUtils.getSystemVersion();
    }
}
