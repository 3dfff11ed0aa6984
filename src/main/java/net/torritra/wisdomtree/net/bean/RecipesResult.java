package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * A Serializable result, so it can be passed between screens.
 */
public class RecipesResult extends BaseResult implements Serializable {

    public int id;
    public int user_id;
    public int class_id;
    public String content;
    public String create_time;

    public String cookbook_date;    //本周食谱日期信息

}
