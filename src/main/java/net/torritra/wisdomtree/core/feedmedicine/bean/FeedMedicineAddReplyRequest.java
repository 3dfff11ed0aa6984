package net.torritra.wisdomtree.core.feedmedicine.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 添加喂药回复请求
 */
public class FeedMedicineAddReplyRequest extends BaseRequest {

    /**
     * Identifies which application the reply belongs to.
     */
    public long feed_medicine_id; // 喂药申请表id
    public String content; // 喂药回复内容
}
