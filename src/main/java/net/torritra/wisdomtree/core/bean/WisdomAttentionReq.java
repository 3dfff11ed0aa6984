package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class WisdomAttentionReq extends BaseRequest {
    public int userId; // 登录者id
    /**
     * sourceType must use one of the codes listed beside it.
     */
    public int sourceType; // 关注类型(3-亲子-园所号、7-亲子-宝宝树、8-智慧-智慧号、9-智慧-故事号)
    public int wisId; // 被关注者id
}
