package net.torritra.wisdomtree.net.bean;

public class RedTagRequest extends BaseRequest {
    public int isNew;
    public String menuId;  //   AB-01
    public int userId;
    /**
     * The menu level is encoded in the length of the id, as the comment describes.
     */
    public String dotType;  //菜单等级 （1{3位}、2{6位}、3{9位} AB-01为两位菜单，AB-0102为四位菜单
}
