package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Coin options list. select is a boolean that defaults to false.
 */
public class GetWisdomDouResult extends BaseResult {

    public ArrayList<Item> items;

    public class Item {
        public String desc;
        public int gold;
        public String icon;
        public boolean select;
    }
}
