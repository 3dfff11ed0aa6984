package net.torritra.wisdomtree.net.bean;

public class ChildPunchInfoRequest extends BaseRequest {
    /**
     * user_id is sent as a string here.
     */
    public  String user_id;
    public  String current_date;
}
