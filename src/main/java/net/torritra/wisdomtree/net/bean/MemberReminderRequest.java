package net.torritra.wisdomtree.net.bean;

/**
 * user_id is sent as 0 unless it is set.
 */
public class MemberReminderRequest extends BaseRequest {
    //Required: 用户id
    public int user_id;
}
