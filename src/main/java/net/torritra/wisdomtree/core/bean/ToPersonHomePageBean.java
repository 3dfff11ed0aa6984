package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;

/**
 * Serializable so it can be carried as a whole in an extra or saved state; its field types are all
 * primitives or String.
 */
public class ToPersonHomePageBean implements Serializable {
    public int school_id;     //园所id
    public int user_id; //当前登陆用户id
    public int class_id; //班级id

    public String circle_id;
}
