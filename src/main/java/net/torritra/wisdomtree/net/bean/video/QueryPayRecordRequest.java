package net.torritra.wisdomtree.net.bean.video;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class QueryPayRecordRequest extends BaseRequest {

    /**
     * seqNo is the order number from buyVipResult.PayInfo.
     */
    public int userId;
    public String seqNo;
}
