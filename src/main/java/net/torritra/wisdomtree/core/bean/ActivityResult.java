package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Result of an activity draw. The payload sits in data, and getTypeRes maps its type to a tip
 * drawable.
 */
public class ActivityResult extends BaseResult {
    public int code;
    public Data data;

    public static class Data {
        public int num;
        public int status;
        public String type;
        public String value;

        /**
         * Throws NullPointerException when type is null. "DOC" yields the literal 1, not a
         * drawable id. "ERROR" and any unknown type yield 0.
         */
        public int getTypeRes() {
            return this.type.equals("MEMBER") ? R.drawable.icon_vip_lottery_tip : this.type.equals("DOC") ? 1 : this.type.equals("FLOWER") ? R.drawable.icon_flower_lottery_tip : this.type.equals("ERROR") ? 0 : 0;
        }
    }
}
