package net.torritra.wisdomtree.net.bean.punch;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 关于我们Result
 */
public class AboutUsResult extends BaseResult {
    /**
     * May be null or empty when there are no entries.
     */
    public ArrayList<AboutUsBean> data;

    /**
     * Inner class. toString joins type, title and content with spaces, and a null shows as "null".
     */
    public class AboutUsBean {
        public int type;
        public String title;
        public String content;


        @Override
        public String toString() {
            return type + " " + title + " " + content;
        }
    }
}
