package net.torritra.wisdomtree.net.bean;

public class EditDishRequest extends BaseRequest {
    public String id;
    public String name;
    public String quantity;
    public String pics;
    public int user_id;
    public int school_id;
    public int class_id;
}
