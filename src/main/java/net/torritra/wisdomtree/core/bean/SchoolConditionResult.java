package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * List of posts plus the total count. The data field is named rivers.
 */
public class SchoolConditionResult extends BaseResult {
    public List<SchoolCondition> rivers;
    public int total_number;

    public class SchoolCondition {
        public int id; // 20,
        public String name; // 汉阳大桥,
        /**
         * Holds server-relative paths, not full URLs; the icon is the same.
         */
        public String type; // /watercourseType/0cf33363ee354abbad7264de3f6642ce河南,
        public UserInfo user;
        public String icon; // /icon/0a3d7842a7264a099c0eb9c76165b7ef.jpg,
        public String date; // 01月08日 ,
        public String content; // 全面巡察发现问题整改落实前面...,
        public ArrayList<PictureBean> pics;
    }
}
