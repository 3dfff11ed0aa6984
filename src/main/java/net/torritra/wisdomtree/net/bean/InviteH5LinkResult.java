package net.torritra.wisdomtree.net.bean;

public class InviteH5LinkResult extends BaseResult {


    public String code;
    public String msg;
    /**
     * data carries the title, content, icon and link; it may be null.
     */
    public DataInfo data;


    public class DataInfo {

        public String title;
        public String content;
        public String icon;
        public String link;

    }

}
