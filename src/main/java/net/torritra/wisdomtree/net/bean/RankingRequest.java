package net.torritra.wisdomtree.net.bean;

/*状态：0 等级排名（今日/本月）1 明星家长（昨日/本月）2 班级排名（昨日/本月）
参数： 状态type=0（1，2）
页数 page=1
页数单页数量 page_size=10
用户user_id
班级 class_id
学校 school_id*/
public class RankingRequest extends BaseRequest {
    /**
     * type selects the board, 0, 1 or 2, as listed above; page starts at 1 and page_size defaults
     * to 10.
     */
    public int type;
    public int page = 1;
    public int page_size = 10;
    public int user_id;
    public int class_id;
    public int school_id;
}
