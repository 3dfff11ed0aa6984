package net.torritra.wisdomtree.net.bean;

public class DeleteDishResult extends BaseResult {
    public String msg;
}
