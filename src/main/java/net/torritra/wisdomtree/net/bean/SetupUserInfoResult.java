package net.torritra.wisdomtree.net.bean;

/**
 * 更新用户信息
 *
 */
public class SetupUserInfoResult extends BaseResult {

    /**
     * 状态码
     */
    public String code;

    /**
     * 静默登录必须的token
     */
    public class DataInfo {
        /**
         * token_id is needed for silent login, according to the class comment.
         */
        public String token_id;
        public String username;
    }

    public DataInfo data;

    public String msg;
}
