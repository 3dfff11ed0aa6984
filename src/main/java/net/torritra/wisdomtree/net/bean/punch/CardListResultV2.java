package net.torritra.wisdomtree.net.bean.punch;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CardListResultV2 extends BaseResultV2 {
    public CardListData data;

    public class CardListData {
        /**
         * Bound and lost cards come as two separate lists, and either may be null or empty.
         */
        public ArrayList<CardItem> bindList;
        public ArrayList<CardItem> loseList;
    }

}
