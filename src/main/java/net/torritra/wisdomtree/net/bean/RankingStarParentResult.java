package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * score_diff starts at 0, so it reads as no gap when the field is missing.
 */
public class RankingStarParentResult extends BaseResult {
    public int current_raking;

    public int score_diff = 0;

    public String ratio;

    public ArrayList<RankClass> list;

    public class RankClass {
        /*"child_id": 12825,
        "user_id": 41009,
        "birthday": null,
        "name": "小宝",
        "head": "http://image.example/avatar",
        "score": 0,
        "sex": 1}*/
        public int child_id;
        public int user_id;
        public int sex;
        public String birthday;
        public String name;
        public String head;
        public int score;
        public int raking;
        public int is_member;
    }
}
