package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 幼儿园老师获取当前幼儿园所有邮箱
 *
 */
public class MasterMailBoxListResult extends BaseResult {

    public int total_number;
    public int anonymous;
    public ArrayList<mails> mails;

    /**
     * The field and its inner class are both named mails. anonymous in the outer class is an int
     * flag.
     */
    public class mails implements Serializable {
        public int id;
        public String title;
        public String content;
        public String datetime;
        public String last_reply_time;
        public String class_name;
        public int reply_num; 		//回复多少条数据，这边需要一个消息个数提醒
        public UserInfo user;
    }
}
