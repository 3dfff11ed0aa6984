package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

// 强制提醒和静默自动更新
public class MandatoryBean implements Serializable {
    /**
     * content, obj_str and url start as empty strings, while md5 and auto_upgrade_url start as
     * null.
     */
    public String content = "";     //更新内容
    public String obj_str = "";     //更新的对象
    public String url = "";     //更新的URL
    public String md5; //md5值
    public int mandatory_upgrade; // 0 非强制 1 强制 2 静默下载
    public String auto_upgrade_url; //此url是app更新后获取的最新app的url，可用于做推广转化率
    public String flower_tips;
}
