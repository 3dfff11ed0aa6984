package net.torritra.wisdomtree.net.bean;

/**
 * 登台 -> 绑定网络检测
 */

public class SmartNetResult extends BaseResultV2{

    /**
     * isConnet is 1 when the device is online and 0 when it is not.
     */
    public SmartNetData data;

    public class SmartNetData{
        //是否联网（1:联网；0:没联网）
        public int isConnet;
    }
}
