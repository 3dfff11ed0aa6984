package net.torritra.wisdomtree.net.bean;

import java.util.List;

/*返回:
current_raking 本人排名
score_diff 距离下一名分差
page=1
list[]:本页排名信息 有头像的 先 raking child_id  user_id name head是否是VIP  is_member 0非vip 1是vip*/
public class RankingLevelResult extends BaseResult {
    /**
     * current_raking is the user's own rank, and score_diff is the points to the next rank.
     */
    public int current_raking;

    public int score_diff;

    public int page;

    public List<RankClass> list;
    public String ratio;

    public class RankClass {

        public int child_id;
        public int user_id;
        public int sex;
        public String birthday;
        public String name;
        public String head;
        public int level;
        public int score;
        public int raking;
        /**
         * is_member is 1 for VIP and 0 otherwise.
         */
        public int is_member;
    }
}
