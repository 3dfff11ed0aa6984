package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Comments of an article, each with its second-level replies.
 */
public class CircleV7CommentsResult extends BaseResultV2 implements Serializable {
    public CircleV7Comments data;

    /**
     * Inner non-static class, Serializable together with its enclosing result.
     */
    public class CircleV7Comments implements Serializable {
        public ArrayList<CircleV7Comment> comments;
    }

    /**
     * A first-level comment. It is static and Serializable, so it can be passed on by itself.
     */
    public static class CircleV7Comment implements Serializable {
        public String comment_id;
        public String circle_id;
        public String circle_name;
        public String article_id;
        /**
         * author, content and role use CircleV7Article types; serializing a comment requires those
         * types to be serializable.
         */
        public CircleV7Article.Author author;
        public int to_user_id;
        public String to_user_nick;
        public CircleV7Article.Content content;
        public String create_time;
        public String create_time_milli;
        public int top;  // 是否置顶
        public int open_type; // 圈子类型
        public int circle_type;// 班级圈类型
        public boolean praised; // 点赞标识
        public int comments_num; // 评论次数
        public int praises_num; // 点赞次数
        public int user_role; // 操作权限
        /**
         * Second-level replies; may be null or hold fewer than comments_num.
         */
        public ArrayList<CircleV7CommentLv2> comments;
        public CircleV7Article.OperateRole role; // 权限角色
    }

    /**
     * A reply gives author and target as plain id and nick, not as an Author object.
     */
    public static class CircleV7CommentLv2 implements Serializable {
        public int author_id;
        public String author_nick;
        public int to_user_id;
        public String to_user_nick;
        public CircleV7Article.Content content;
    }
}
