package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Agency data for a school; times are kept as long values, not parsed dates.
 */
public class UnicomResult extends BaseResultV2 {
    public Unicom data;

    public class Unicom {
        public int id;
        public int schoolId;
        public String schoolCode;
        public String agencyKey;
        public String agencyCode;
        public String logoUrl;
        public long updateTime;
        public long createTime;
    }
}
