package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 园长（教务） 收费详情
 */
public class ZfbMasterPayDetailRequest extends BaseRequest {
    public String chargeId;
    public int schoolId;// 园长、园长助理专用
}
