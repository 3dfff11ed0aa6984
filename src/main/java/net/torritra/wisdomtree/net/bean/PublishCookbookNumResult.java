package net.torritra.wisdomtree.net.bean;

public class PublishCookbookNumResult extends BaseResult {
    /**
     * Check canSend before publishing; msg explains the reason when it is false.
     */
    public boolean canSend;
    public String msg;
    public String recipe_time;
    public int number;

}
