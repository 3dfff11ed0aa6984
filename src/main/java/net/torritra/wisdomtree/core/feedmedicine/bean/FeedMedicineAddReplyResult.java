package net.torritra.wisdomtree.core.feedmedicine.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 喂药申请回复添加返回结果
 *
 */
public class FeedMedicineAddReplyResult extends BaseRequest {

    /**
     * The reply that was just created, with the same shape as one entry in the reply list.
     */
    public FeedMedicineReplyResult.ReplyInfo data;
}
