package net.torritra.wisdomtree.net.bean;

public class JdOpenAccountBean {

    public int certificateType;
    public String title;
    /**
     * isSelect tracks UI selection and defaults to false.
     */
    public boolean isSelect;
}
