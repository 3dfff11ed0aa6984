package net.torritra.wisdomtree.net.bean.video;

/**
 * Wrapper with data plus error_code.
 */
public class ZhsDeviceInfoResultData {

    public ZhsDeviceInfoResult data;

    public String error_code;
}
