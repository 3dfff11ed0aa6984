package net.torritra.wisdomtree.net.bean;

/**
 * 登台 -> 绑定状态
 */

public class SmartBindStatusRequest extends BaseRequest {

    //设备类型：1:Twins设备；2:音乐台灯设备
    public int deviceType;

    //绑定设备的孩子ID
    public int childId;

    /**
     * The status is looked up per child and per device type.
     */
    public int userId;
}
