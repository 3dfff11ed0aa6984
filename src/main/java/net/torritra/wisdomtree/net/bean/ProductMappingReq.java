package net.torritra.wisdomtree.net.bean;

/**
 * Only the user id is sent for the product mapping.
 */
public class ProductMappingReq extends BaseRequest {
    public int userId;

}
