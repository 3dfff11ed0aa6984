package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * One page of tabloid articles with the paging counters echoed back.
 */
public class SophTabloidResult extends BaseResult {

    /**
     * totalCount : 0
     * pageNo : 0
     * maxResults : 0
     * results : [{"id":0,"title":"string",
     * "typeLevelTwoTeacher":0,"typeLevelThreeTeacher":0,"typeLevelTwoPresident":0,
     * "typeLevelThreePresident":0,"typeLevelTwoParent":0,"typeLevelThreeParent":0,
     * "url":"string",
     * "summary":"string","createTime":"string","picList":["string"]}]
     */
    public int totalCount;
    public int pageNo;
    public int maxResults;
    /**
     * The next, prev and size fields appear in no sample payload, so they stay 0 when the server
     * leaves them out.
     */
    public int next;
    public int prev;
    public int size;
    public ArrayList<SophTabloid> results;

    /**
     * Non-static inner class, so each instance is bound to an enclosing SophTabloidResult.
     */
    public class SophTabloid {
        public int id;
        public String title;
        public int typeLevelTwoTeacher; //教师类型
        public int typeLevelThreeTeacher;
        public int typeLevelTwoPresident;
        public int typeLevelThreePresident;
        public int typeLevelTwoParent;
        public int typeLevelThreeParent;
        public int visitNum;
        public String url;
        public String summary;
        public String createTime;
        /**
         * Only the values 1 and 2 are documented; code reading pics or picList should branch on
         * this value.
         */
        public int picType; //1:三张图 2:一张图
        public String[] pics;
        public String[] picList;
        public String cover;
        /**
         * Kept separate from cover, so a caller may need both to build a full image address.
         */
        public String coverDomain;
        public String startTime;
    }
}
