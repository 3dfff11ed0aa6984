package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * total_number goes with the works page for paging.
 */
public class SchoolStudentOpusResult extends BaseResult {
    public class Opus {
        public int id;
        public int user_id;
        public String pic;
        public String url;
        public String author;
    }

    public int total_number;

    public List<Opus> works;

}
