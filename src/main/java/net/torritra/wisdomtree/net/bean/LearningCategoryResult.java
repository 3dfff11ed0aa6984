package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 知识学习科目列表
 *
 */
public class LearningCategoryResult extends BaseResult implements Serializable {
    /**
     * A flat list of CategoryBean. LearningTabListResult returns the same type grouped into nested
     * lists.
     */
    public List<CategoryBean> result;

}
