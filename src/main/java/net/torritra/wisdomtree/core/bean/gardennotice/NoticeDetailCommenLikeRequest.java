package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class NoticeDetailCommenLikeRequest extends BaseRequest {
    public int userId;
    public int noticeId;  //公告id
    public int curPage;
    public int pageSize;
    public int limit;
    public int repId;
    public int commentId;
    public String context;
}
