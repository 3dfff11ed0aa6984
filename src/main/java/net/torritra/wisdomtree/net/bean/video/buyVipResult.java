package net.torritra.wisdomtree.net.bean.video;

/**
 * result and reason are plain ints. payInfo carries the order's seqNo, which later goes to
 * QueryPayRecordRequest.
 */
public class buyVipResult {

    public int result;
    public PayInfo payInfo;
    public int reason;

    public class PayInfo {

        public String sdkURL;//订单信息
        public String seqNo;
    }
}
