package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 好友圈列表页请求参数（根据类ID查询班级好友圈）
 */
public class CircleArticleListRequest extends BaseRequest {
    /**
     * The field initialisers below read AppConfig and DeviceUtils when the request is constructed,
     * so a request built early keeps those early values.
     */
    public String uid = AppConfig.uuid;

    public String city;
    public String area;
    /**
     * The field name is used as written.
     */
    public String privince;
    public String brand = DeviceUtils.getBrand();
    public String mac = AppConfig.mac;

    public String make = DeviceUtils.getManufacturer();
    public String lat;
    public String lng;
    public String imei;
    /**
     * appType, type and user_id default to 0 unless set.
     */
    public int appType;
    public String circle_id;

    public String userType;
    public String andid;

    public String connt;
    public String opr = AppConfig.operator;
    public String density;
    public String hwd = DeviceUtils.getHardware();

    public String screenSize;

    public int user_id;
    public int size;
    public int type;
    /**
     * create_time_milli is the time in milliseconds, kept as a string.
     */
    public String create_time_milli;

    /**
     * ratio_type is left null unless set.
     */
    public String ratio_type;
}
