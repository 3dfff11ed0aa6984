package net.torritra.wisdomtree.core.im.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Group list result; both lists start empty, so they are non-null even when the JSON has no group
 * arrays.
 */
public class ImGroupListResult extends BaseResultV2 {

    public int teacher_group_switch;
    public ArrayList<ImGroup> class_group = new ArrayList<>();
    public ArrayList<ImGroup> school_group = new ArrayList<>();
    public String muteTips;//老师设置后禁言提示文本

    /**
     * This is an inner (non-static) class, so each instance keeps a reference to an enclosing
     * ImGroupListResult. Serializing it needs that outer object to be serializable too.
     */
    public class ImGroup implements Serializable {
        public int obj_id;
        public int pers_to_pers_switch;
        public String class_pic;
        public int group_type;
        public String im_group_id;
        public String tid;
        public int school_group_switch;
        public int class_group_switch;
        public String group_name;


    }


}
