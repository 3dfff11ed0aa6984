package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * data.result holds the outcome of the delete; data may be null.
 */
public class DeleteProblemResult extends BaseResultV2 {

    public ResultData data;

    public static class ResultData {

        public int result;
    }
}
