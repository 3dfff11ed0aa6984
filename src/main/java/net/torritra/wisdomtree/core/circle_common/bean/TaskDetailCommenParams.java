package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;

/**
 * Serializable, so every field added here must be serializable too.
 */
public class TaskDetailCommenParams implements Serializable {
    public int statistics_type;
    public int task_id;
    public int record_id;
    public int user_id;//家长id
    public int child_id;
    /**
     * 2成长档案任务详情,子页面进
     * 1 任务记录从发布进，2:通通知进,3:view格式消息，4：发布人自己的动态详情打开
     * 0默认，4：进行中
     */
    public int type;
    public boolean isRecordHistory;
    /**
     * Starts as an empty string rather than null, so reading it without a set value does not give
     * null.
     */
    public String circle_id ="";
    public int record_type;
    public String page_name;
    public int template_id;
    public int standard_task_id;
    public int tabType;
}
