package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request for the detail of one training item, keyed by id, user and order.
 */
public class TrainDetailRequest extends BaseRequest {

    public int id;
    public int userId;

    public String orderId;
}
