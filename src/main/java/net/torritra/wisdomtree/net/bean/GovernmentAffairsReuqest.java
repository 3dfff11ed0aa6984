package net.torritra.wisdomtree.net.bean;

/**
 * Paged notice request. curPage and pageSize both default to 0 if they are not set.
 */
public class GovernmentAffairsReuqest extends BaseRequest {

    public int userId;
    public int userType;// 用户类型(教师、家长) staffUser/parent
    public int schoolId;
    public int curPage;
    public int pageSize;

}
