package net.torritra.wisdomtree.net.bean;

public class LiveInfoRequest extends BaseRequest {
    public int userId;
    //直播间id
    public String id;
    /**
     * Sent along with the room id. LiveInfo.DataInfo has a field of the same name.
     */
    public int wisdomnumber;
}
