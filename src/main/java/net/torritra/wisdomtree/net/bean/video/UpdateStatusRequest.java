package net.torritra.wisdomtree.net.bean.video;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class UpdateStatusRequest extends BaseRequest {

    public String schoolCode;
    public int userId;
    /**
     * 0 marks as read; 1 is the tap on the terminal's acknowledge button.
     */
    public int status;//消息状态(0:设为已读，1:点击终端上的'知道了')
}
