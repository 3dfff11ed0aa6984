package net.torritra.wisdomtree.core.bean.bundle;

public class StudentOpusTarget extends WebViewTarget {

    public int user_id;
    public int id;
}
