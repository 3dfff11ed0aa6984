package net.torritra.wisdomtree.net.bean;

public class SaveAsRequest extends BaseRequest {
    public int userId;
    public int wisdomnumber;
    public String id;
}
