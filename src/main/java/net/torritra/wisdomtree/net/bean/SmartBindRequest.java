package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * 登台硬件 ->绑定
 */

public class SmartBindRequest extends BaseRequest implements Serializable{

    //要绑定的孩子的ID
    public int bindChildId;
    //设备类型：1:Twins设备；2:音乐台灯设备
    public int deviceType;
    //设备序列号
    public String deviceNo;
    //设备存储卡容量大小
    public String deviceHardDisk;
    //设备存储卡剩余容量(单位：兆)
    public String deviceHardDiskRemainder;
    //设备mac地址
    public String deviceMac;
    //设备软件版本号
    public String deviceVersion;
    public int userId;
}
