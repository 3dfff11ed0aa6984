package net.torritra.wisdomtree.net.bean;

public class LivePraiseResult extends BaseResult {
    public PraiseResult data;

    public class PraiseResult {
        /**
         * result is the numeric outcome of the praise call.
         */
        public int result;
    }
}
