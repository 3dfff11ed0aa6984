package net.torritra.wisdomtree.net.bean;

/**
 * IM未读消息查询结果
 * 
 */
public class ImUnreadMsgResult extends BaseResult {

    public class ImStatusInfo {
        public  boolean exists;

    }

    public String code;

    public String msg;

    /**
     * exists is read only through data, which may be null.
     */
    public ImStatusInfo data;
}
