package net.torritra.wisdomtree.core.feedmedicine.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 喂药申请列表
 *
 */
public class FeedMedicineListRequest extends BaseRequest {

    /**
     * Paging parameters; these fields are filled by the caller.
     */
    public int page_size;
    public int page_no;
}
