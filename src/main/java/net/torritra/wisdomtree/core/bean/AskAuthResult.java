package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Answer to AskAuthRequest: whether this is the first ask and whether the user is VIP.
 */
public class AskAuthResult extends BaseResultV2 {
    public ResultData data;

    /**
     * Non-static inner class, so every instance holds a reference to its enclosing result.
     */
    public class ResultData {
        public int isFirstAsk;
        public int isVip;

        public ResultData() {
        }
    }
}
