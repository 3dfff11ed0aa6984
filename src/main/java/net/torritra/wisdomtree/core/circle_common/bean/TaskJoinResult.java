package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * avatars is a List, while most other beans here use ArrayList.
 */
public class TaskJoinResult extends BaseResultV2 {

    public DataBean data;

    public static class DataBean {
        public int task_id;
        public String join_general_situation;
        public List<String> avatars;
        public String circle_id;
        public int standard_task_id;
    }
}
