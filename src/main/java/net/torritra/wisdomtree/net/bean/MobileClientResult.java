package net.torritra.wisdomtree.net.bean;

/**
 * 描述:该接口查询手机号是否存在于家长、老师、校长端
 */
public class MobileClientResult extends BaseResultV2 {
    public MobileClient data;

    /**
     * Each flag is 0 or 1 and they are independent, so one number can be several roles at once.
     */
    public class MobileClient {
        /** 是否为老师：0--否 1--是 */
        public int is_teacher;

        /** 是否为校长：0--否 1--是 */
        public int is_president;

        /** 是否为家长：0--否 1--是 */
        public int is_parent;
    }
}
