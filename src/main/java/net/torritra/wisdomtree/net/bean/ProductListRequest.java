package net.torritra.wisdomtree.net.bean;

/**
 * Fetches the product list for this user along with a wisdom amount.
 */
public class ProductListRequest extends BaseRequest {
    public int userId;
    public int wisdomnumber;
}
