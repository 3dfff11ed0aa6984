package net.torritra.wisdomtree.net.bean.oa;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * total_number is the total across all pages.
 */
public class SchoolNotificationResult extends BaseResult {

    /** 通告条数 eg. 100 */
    public int total_number;

    public List<Notification> item;

    public class Notification {
        /** 标题 */
        public String title;
        /** 主键ID eg. 1 */
        public int id;
        /** 发布人信息 */
        public String name;
        /** 发布日期 */
        public String post_date;
        /** 公共内容 */
        public String content;
    }
}
