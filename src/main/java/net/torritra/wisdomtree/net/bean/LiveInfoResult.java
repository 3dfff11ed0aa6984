package net.torritra.wisdomtree.net.bean;

public class LiveInfoResult extends BaseResult {
    public ResultInfo data;

    public class ResultInfo {
        /**
         * Only the updated praise and join counts are returned.
         */
        public int praiseNum;
        public int joinNum;
    }
}
