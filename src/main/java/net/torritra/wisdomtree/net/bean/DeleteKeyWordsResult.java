package net.torritra.wisdomtree.net.bean;

public class DeleteKeyWordsResult extends BaseResult {
    public int code;
    public String msg;
}
