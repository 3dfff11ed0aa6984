package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Ranking page with both the member and non-member daily score limits.
 */
public class RankingResult extends BaseResult {

    /*current_raking
            raking int
            name
            head
            score*/
    public int current_raking;
    public int score_diff;
    public int page;
    public int not_member_day_score_limit;
    public int member_day_score_limit;
    public int child_day_score;
    public int child_month_score;
    public String avatar;
    public String grade_url;
    public List<RankingInfo> list;

    public class RankingInfo {

        public int raking;
        public String name;
        public String head;
        /**
         * The score is a string here, unlike the int score in the other ranking beans.
         */
        public String score;
        public int child_id;
        public int user_id;
        public int sex;
        public String birthday;
        /**
         * Defaults to 0, which means non-VIP, when the server omits the field.
         */
        public int is_member = 0;// 是否是VIP  0非vip 1是vip
    }
}
