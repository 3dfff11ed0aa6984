package net.torritra.wisdomtree.net.bean;

public class ParentEditRelationRequest extends BaseRequest{

    /**
     * id stays -1 to add a new relation; set it to edit an existing one.
     */
    public int user_id ;
    //关系
    public String call;
    //如果是新增，id直接置为-1
    public int id = 	-1;
    //用户头像链接地址	否	Object
    public String pic;


}
