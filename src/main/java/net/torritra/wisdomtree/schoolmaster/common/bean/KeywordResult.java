package net.torritra.wisdomtree.schoolmaster.common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class KeywordResult extends BaseResultV2 {

    public ArrayList<KeywordInfo> data;

    public class KeywordInfo {

        /**
         * id is a String while school_id and user_id are ints.
         */
        public String id;
        public int school_id;
        public int user_id;
        public String keywords;
        public String create_time;
    }
}
