package net.torritra.wisdomtree.net.bean.video;

import java.util.List;

public class PayListResult {

    /**
     * A float, so prices are not exact decimals.
     */
    public float monthPrice;
    public List<PayList> payList;

    /**
     * is_checked is client-side selection state kept on each option.
     */
    public class PayList {
        public int buyMonth;
        public int discountMonth;
        public boolean is_checked;

    }
}
