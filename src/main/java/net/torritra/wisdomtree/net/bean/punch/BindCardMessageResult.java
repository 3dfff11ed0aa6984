package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 绑定卡接口
 */
public class BindCardMessageResult extends BaseResultV2 {
    /**
     * The card medium value returned before a bind. Compare CardItem.cardMedium.
     */
    public CardMedium data;

    public class CardMedium {
        public int cardMedium;
    }
}
