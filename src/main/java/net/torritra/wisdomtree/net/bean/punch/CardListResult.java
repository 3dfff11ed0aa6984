package net.torritra.wisdomtree.net.bean.punch;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

public class CardListResult extends BaseResult {
    public ArrayList<CardInfo> list;

    /**
     * Legacy list entry. The V2 result uses CardItem instead.
     */
    public class CardInfo {
        public String card_no;
    }
}
