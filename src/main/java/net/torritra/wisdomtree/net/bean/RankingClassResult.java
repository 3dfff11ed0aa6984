package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Class ranking page; current_raking is the viewer's own class position.
 */
public class RankingClassResult extends BaseResult {
    /*"current_raking": 当前班级的排名  用于客户端显示, //当前班级的排名
        "list": [
                {
                "raking",
                "class_pic",
                "name",
                "score",
                "startscore",
                "startname",
                "rate",
                "startavatar"
                }
  ]*/
    public int current_raking;
    public int pagecount;
    public List<RankClass> list;

    /**
     * Scores and rates are strings while raking is an int.
     */
    public class RankClass {
        public int raking;
        public String class_pic;
        public String startname;
        public String name;
        public String score;
        public String startscore;
        public String rate;
        public String startavatar;
        /**
         * class_id is a string here even though requests send class ids as ints.
         */
        public String class_id;
        public int sex;
    }
}
