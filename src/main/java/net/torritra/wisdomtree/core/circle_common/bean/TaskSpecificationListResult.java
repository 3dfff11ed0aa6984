package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * TaskClass is Serializable, but the non-static TaskData wrapper is not.
 */
public class TaskSpecificationListResult extends BaseResultV2 {
    public TaskData data;

    public class TaskData {
        public ArrayList<TaskClass> desc;
        public String task_title;
    }

    public static class TaskClass implements Serializable {
        public String icon;
        public String title;
        public String content;
        public ArrayList<CircleV7Article.Pic> pics;
    }
}
