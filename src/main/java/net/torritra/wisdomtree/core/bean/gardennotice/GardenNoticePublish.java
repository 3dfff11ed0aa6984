package net.torritra.wisdomtree.core.bean.gardennotice;

import java.util.List;

import net.torritra.wisdomtree.core.notice.bean.NoticeExtend;
import net.torritra.wisdomtree.net.bean.BaseRequest;

public class GardenNoticePublish extends BaseRequest {
    public int schoolId;
    public String title;
    public String content;
    public String images;
    public int range;
    public int userId;
    public String classIds;
    public String endDate;
    public int isAtt;
    public int role;
    public String strRang;
    public String code;
    /**
     * Defaults to 2 unless the caller sets another mode.
     */
    public int smsType = 2;// 1群发单条短信 2群发个性化短信 3不群发短信
    public NoticeExtend extend;
    public int isGroupRang; //是否是群发公告：1是，2否（之前的默认格不用传）
    /**
     * Sent only when isGroupRang is 1.
     */
    public List<SMRangeResult.Member> rangInfo; //群发范围列表，当isGroupRang=1是群发公告时要传
}
