package net.torritra.wisdomtree.schoolmaster.zhifubaofee.bean;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class SmTuitionDetailResult extends BaseResultV2 {
    public Info data;

    public class Info {
        public String babyName;

        public String createTime;

        public String className;

        public String feeId;

        public int isWarn;

        public int payStatus;

        public List<Items> items;

        /**
         * Declared as ArrayList rather than List, unlike items, so a change to it also changes
         * what callers may assign.
         */
        public ArrayList<ItemInfo> itemRecords;

        public String name;

        public String money;

        public String parentName;

        public String phone;

        public String memo;

        public String serial;

        public String type;

        public String url;

        /**
         * Non-static inner classes; a JSON mapper must be able to build them without an enclosing
         * instance.
         */
        public class Items {
            public String name;

            public String money;

            public String type;
        }

        public class ItemInfo {
            public String itemDatetime;

            public int itemStatus;

            public String itemType;
        }

    }

}
