package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Header link entries for the growth page; the nested classes are Serializable.
 */
public class GrowHeaderInfoResult extends BaseResult implements Serializable {

    public HeaderData data;

    public class HeaderData implements Serializable {

        public ArrayList<LinkBean> link;

        /**
         * unReadNum and isShow come from the server as ints.
         */
        public class LinkBean implements Serializable {
            public String linkName;
            public int id;
            public String linkUrl;
            public int unReadNum;
            public int type;
            public int isShow;
            public String linkKey;
            public String linkPhoto;
        }
    }
}
