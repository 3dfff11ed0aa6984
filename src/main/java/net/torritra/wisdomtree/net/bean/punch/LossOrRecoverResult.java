package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 挂失接口
 */
public class LossOrRecoverResult extends BaseResultV2 {
    public LossOrRecoverData data;

    public class LossOrRecoverData {
        /**
         * The card's state after the loss or recovery, as a CardItem.
         */
        public CardItem item;
    }
}
