package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * 知识学习科目列表
 *
 */
public class LearningTabListResult extends BaseResult {
    /**
     * Nested list, where each inner list is one group of CategoryBean.
     */
    public List<List<CategoryBean>> result;
}
