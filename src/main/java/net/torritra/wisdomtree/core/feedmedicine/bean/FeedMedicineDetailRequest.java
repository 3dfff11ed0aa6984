package net.torritra.wisdomtree.core.feedmedicine.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 喂药申请详情请求
 *
 */
public class FeedMedicineDetailRequest extends BaseRequest {

    /**
     * Identifies the application whose detail is requested.
     */
    public long feed_medicine_id; // 喂药申请id

}
