package net.torritra.wisdomtree.net.bean.circle;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Class summary shown in the class circle header.
 */
public class CircleClassInfoResult extends BaseResult {
    /** 班级名称 */
    public String class_name;
    /** 班级家长人数 eg. 50 */
    public int class_count_member;
    /** 班级头像 */
    public String class_icon;
}
