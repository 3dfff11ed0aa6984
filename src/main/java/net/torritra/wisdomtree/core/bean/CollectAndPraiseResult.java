package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 收藏，取消和点评基本bean
 */

public class CollectAndPraiseResult extends BaseResult {

    public OperateResult data;

    /**
     * Inner class, so the parser must be able to build it against an enclosing instance.
     */
    public class OperateResult{
        public int result;
        public String message;
    }
}
