package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * 邮件及其回复列表
 *
 */
public class MasterMailBoxReplyListResult extends BaseResult {
    public int id;
    public String create_time;
    public String title;
    public int total_number;
    public UserInfo user;
    public String content;
    /**
     * The fields above describe the original mail. mails holds its replies, each with its own user
     * and class name.
     */
    public ArrayList<mails> mails;

    public class mails {
        public String content;
        public String datetime;
        public int id;
        public String class_name;
        public UserInfo user;
    }
}
