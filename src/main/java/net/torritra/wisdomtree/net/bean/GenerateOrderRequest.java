package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Order creation request. Amounts are strings, so they keep the exact decimal text and avoid float
 * rounding.
 */
public class GenerateOrderRequest extends BaseRequest {

    public String order_id;
    public int user_id;
    public int business_id;
    public List<Products> products;
    public String express_amount;// 运费
    public String remark;// 订单备注
    public String token;// token_id
    public int urid;// 用户权限（家长、老师、管理）

    /**
     * Inner class: build it through an enclosing request instance, for example req.new Products().
     */
    public class Products{
        public int productId;
        public int productTotal;
    }

}
