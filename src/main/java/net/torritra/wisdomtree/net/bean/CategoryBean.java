package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Category or activity entry. lottery_type and is_new are codes.
 */
public class CategoryBean implements Serializable {

	public int cat_id;
	public int cat_type;// 分类类型(0:a,1:b,2:c)
	public int cat_sort;// 分类排序数
	public int parent_id;
	public int type;
	public String cat_img;
	public String cat_name;
	public String cat_desc;
    public String start_time;//活动开始时间
    public String end_time;//活动结束时间
    public int lottery_type; //开奖类型(0.采购开奖,1.自动开奖,2.个人开奖)
    public int is_new;//是否是新活动(0.不是新活动,1.是新活动,会出现new的图标)
    /**
     * Read only when lottery_type is 2.
     */
    public String url; //当lottery_type是2的时候才会用到(自选开奖界面)
    public String add_time;//活动添加时间

    public String tips;
}
