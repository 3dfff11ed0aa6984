package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * role reuses TaskDetailResult.TaskRole, so changing that class changes this payload.
 */
public class TaskRecordDetailResult extends BaseResultV2 {
    public TaskRecordDetail data;

    public static class TaskRecordDetail implements Serializable{
        public String task_title;
        public String task_progress;
        public String task_backdrop;
        public ArrayList<String> user_avatars;
        public TaskDetailResult.TaskRole role;
        public CircleV7Article.Author author;
        public CircleV7Article.Content content;
    }
}
