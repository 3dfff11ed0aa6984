package net.torritra.wisdomtree.net.bean;

/**
 * Base of the newer results: code "00" means success and "01" means failure, both compared as
 * strings.
 */
public class BaseResultV2 {

    public String code; // "01":"失败"; "00":"成功";
    public String msg;// 消息提示
}
