package net.torritra.wisdomtree.net.bean;

/**
 * Paging request for fee items; curPage and pageSize are sent as they are, with no defaults, so
 * zero goes out unless the caller sets them.
 */
public class MasterPayListRequest extends BaseRequest {

    //班级id
    public int classId;
    //学校id
    public int schoolId;
    //1:未发布 2:已关闭
    public int status;
    //收费项目名称
    public  String name;
    //当前页
    public int curPage;
    //每页数量
    public int pageSize;

}
