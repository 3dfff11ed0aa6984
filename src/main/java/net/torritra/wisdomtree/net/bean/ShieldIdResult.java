package net.torritra.wisdomtree.net.bean;

/**
 * status 200 means normal.
 */
public class ShieldIdResult extends BaseResult {
    public int status;//状态  200正常

    public Data data;

    public class Data {
        //是否屏蔽成长档案0没有屏蔽  1屏蔽
        public int shield;
        //邮件的状态1非老师状态  2老师状态  3之前移动版600  4之前PC版610  5体验用户  6其它
        public int mail_box_status;
        //成长档案作品评论1打开0关闭
        public int notice_comment;
        /**
         * No comment documents this field, but it is presumably a 1/0 switch like circle_article.
         */
        public int circle_comment;
        //圈子文章1打开0关闭
        public int circle_article;
    }
}
