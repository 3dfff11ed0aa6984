package net.torritra.wisdomtree.net.bean;

//取消提醒
public class CancelRemindRequest extends BaseRequest{
    public int userId;//用户id
    public int remindId;//提醒id
    /**
     * 0 is a custom reminder and 1 a circle reminder.
     */
    public int remindType;//提醒类型 0 自定义提醒  1圈子提醒
}
