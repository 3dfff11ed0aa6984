package net.torritra.wisdomtree.net.bean.circle;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseMenuBean;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.video.ReturnVideo;

/**
 * Function entries for the class circle. data may be null or empty.
 */
public class CircleFunctionResult extends BaseResult {

    /**
     * 班级圈内的功能区
     */
    public ArrayList<CircleFunctionItem> data;

    /**
     * is_web and is_new are int flags, not booleans.
     */
    public class CircleFunctionItem extends BaseMenuBean {
        public String title;
        public String desc;
        public String point;
        public int is_web;
        public int type;
        public String url;
        public int number;
        public String icon;
        public int is_new;
        public ReturnVideo return_video;
    }
}
