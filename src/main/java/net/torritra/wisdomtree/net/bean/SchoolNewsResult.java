package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * News is a non-static inner class of the result.
 */
public class SchoolNewsResult extends BaseResult {

    public class News {
        public int id;
        public String img;
        public String url;
        public String title;
        public String desc;
        public String date;
    }

    public int total_number;

    public List<News> news;

}
