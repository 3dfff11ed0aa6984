package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * One page of followed accounts.
 */
public class AttentionResult extends BaseResultV2 {
    public ArrayList<ItemInfo> data;

    /**
     * Non-static inner class. indexInList records the item's position in the displayed list.
     */
    public class ItemInfo {
        public String headSculptureUrl;
        public int indexInList;
        public String lastUpdateTime;
        public String resourceTitle;
        public int wisId;
        public String wisName;

        public ItemInfo() {
        }
    }
}
