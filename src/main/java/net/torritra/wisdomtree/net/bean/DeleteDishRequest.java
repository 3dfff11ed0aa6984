package net.torritra.wisdomtree.net.bean;

public class DeleteDishRequest extends BaseRequest {

    public String id;
    public int class_id;
    public int school_id;
    public int user_id;

}
