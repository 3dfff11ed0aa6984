package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

public class ReminderInfo implements Serializable {
    /**
     * Pinned to 0 so that serialized instances stay readable after fields change.
     */
    private static final long serialVersionUID = 0L;

    /**
     * 留言id
     */
    public int id;

    /**
     * 所属用户ID
     */
    public int user_id;

    /**
     * 留言内容
     */
    public String content;

    /**
     * 创建时间
     */
    public long date;
}
