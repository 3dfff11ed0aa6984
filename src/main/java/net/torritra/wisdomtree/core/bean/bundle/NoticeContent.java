package net.torritra.wisdomtree.core.bean.bundle;

public class NoticeContent {
    public String Id;
    public String container;
    public String top_img;
}
