package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 云签到敏感词汇
 *
 */
public class KeyWordsListResult extends BaseResult implements Serializable {

    public int code;
    public int off_school;
    public ArrayList<Data> data;

    /**
     * Data is a non-static inner class, so each instance keeps a reference to its enclosing
     * result.
     */
    public class Data implements Serializable {

        public String create_time;
        public int id;
        public String keywords;
        public int school_id;
        public int user_id;

    }
}
