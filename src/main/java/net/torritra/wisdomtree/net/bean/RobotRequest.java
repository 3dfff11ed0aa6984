package net.torritra.wisdomtree.net.bean;

public class RobotRequest extends BaseRequest {

    /**
     * A paged list for one school; the page fields default to 0.
     */
    public int schoolId; // 学校ID
    public int pageSize;// 每页条数
    public int curPage;// 第N页
}
