package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * toString prints data through Object's default, since TaskData does not override it, so rewards
 * are not shown.
 */
public class TaskPublishResult extends BaseResultV2 {
    public TaskData data;

    @Override
    public String toString() {
        return "TaskPublishResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public class TaskData {
        public List<TaskRewards> rewards;
    }

    public class TaskRewards {
        /**
         * 0：园长私信 1：共享 2：享豆 3：成长值 4：教育币 5：喇叭 6：土豆
         */
        public int reward_type;
        public int reward_num;
        public int reward_vip_num;

        @Override
        public String toString() {
            return "TaskRewards{" +
                    "reward_type=" + reward_type +
                    ", reward_num=" + reward_num +
                    ", reward_vip_num=" + reward_vip_num +
                    '}';
        }
    }
}
