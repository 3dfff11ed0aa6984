package net.torritra.wisdomtree.net.bean;

/**
 * 登台 -> 绑定网络检测
 */

public class SmartNetRequest extends BaseRequest {

    //设备类型：1:Twins设备；2:音乐台灯设备
    public int deviceType;
    //设备序列号
    public String deviceNo;
    //要绑定的孩子的ID
    public int childId;
}
