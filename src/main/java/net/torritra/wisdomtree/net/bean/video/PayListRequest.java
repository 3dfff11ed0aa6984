package net.torritra.wisdomtree.net.bean.video;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Price options are looked up by school code only.
 */
public class PayListRequest extends BaseRequest {

    public String schoolCode;//学校编码
}
