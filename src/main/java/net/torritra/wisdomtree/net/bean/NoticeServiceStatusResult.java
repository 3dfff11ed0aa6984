package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Read and unread recipient lists; either may be null.
 */
public class NoticeServiceStatusResult extends BaseResult {
    public int id ; //消息 id
    public List<NoticeUser> read_user ;
    public List<NoticeUser> unread_user ;

    public class NoticeUser implements Serializable {
        public String call; //消息接收者
        public String name ; //接收者名字
        public String avatar; //接收者头像链接
    }
}
