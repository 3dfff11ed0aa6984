/*
 * Serializable so it can travel inside NoticeTrackData. Flags such as isShow and isMultiple are
 * plain ints rather than booleans.
 */
package net.torritra.wisdomtree.core.notice.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 公告扩展字段：报名（type 1，选项 参加/不参加）或投票（type 2）
 */
public class NoticeExtend implements Serializable {
    public int type;// 1报名 2投票
    public Map<String, Integer> choice;// 选项 -> 人数
    public int isShow;// 是否公开投票结果
    public int isMultiple;// 是否多选
}
