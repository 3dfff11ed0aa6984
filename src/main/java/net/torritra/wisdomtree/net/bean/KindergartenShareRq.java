package net.torritra.wisdomtree.net.bean;

/**
 * 幼儿园分享
 *
 */
public class KindergartenShareRq extends BaseRequest {

    public int style; // 1.食谱 2.好书推荐 3.分享排行榜
    public int user_id;// required
    public int school_id;//required
    public String shareType;
    public String icon;
    /**
     * timeline_school_id and mongo_timeline_id are string ids, unlike the int user_id and
     * school_id.
     */
    public String timeline_school_id;
    public String mongo_timeline_id;
    public int tb_recipe_id;
    public String recipe_time;
    public int object_id;
}
