package net.torritra.wisdomtree.net.bean;

public class ConfirmViewRequest extends BaseRequest {

    public long id;// 通知id
}
