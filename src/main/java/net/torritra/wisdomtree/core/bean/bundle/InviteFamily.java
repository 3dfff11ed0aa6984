package net.torritra.wisdomtree.core.bean.bundle;

public class InviteFamily {
    public int id;
    public String call;
}
