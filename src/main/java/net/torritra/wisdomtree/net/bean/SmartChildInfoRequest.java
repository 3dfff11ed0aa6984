package net.torritra.wisdomtree.net.bean;

/**
 * 登台 -> 孩子信息
 */

public class SmartChildInfoRequest extends BaseRequest {

    //孩子ID
    public int childId;
    //设备类型：1:Twins设备；2:音乐台灯设备
    public int deviceType;
    /**
     * deviceType uses the same codes as in the bind request.
     */
    public int userId;
}
