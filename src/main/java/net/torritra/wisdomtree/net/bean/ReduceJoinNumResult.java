package net.torritra.wisdomtree.net.bean;

/**
 * 报名人数减一
 */

public class ReduceJoinNumResult extends BaseResult {
    public ResultInfo data;

    /**
     * result reports the outcome of the decrement.
     */
    public class ResultInfo {
        public int result;
    }
}
