package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ProductListResult extends BaseResult {
    public ProdutPrice data;

    /**
     * productList may be null when result signals failure.
     */
    public class ProdutPrice {

        public int result;
        public ArrayList<ProdutPriceInfo> productList;

    }

    public class ProdutPriceInfo {
        /*"pid":6,
                "productName":"秀一秀",
                "productLogo":"秀一秀logo本地路径",
                "productPrice":"0.00",
                "payUrl":"内部支付接口"*/
        public String pid;
        public String productName;
        public String productLogo;
        /**
         * Prices are strings such as "0.00", so parse them before comparing.
         */
        public String productPrice;
        public String payUrl;
    }
}
