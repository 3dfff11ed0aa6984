package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * type uses the same codes as TaskDetailCommenParams.type, plus 5.
 */
public class TaskDetailRequest extends BaseRequest {
    public int task_id;
    public int user_id;//家长id
    public int type;//1 任务记录从发布进，2:通通知进,3:view格式消息，4：发布人自己的动态详情打开,5公告点击查看详情
}
