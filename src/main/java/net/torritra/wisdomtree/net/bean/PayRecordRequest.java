package net.torritra.wisdomtree.net.bean;

/**
 * Paging request for payment records; curPage and pageSize both default to 0 unless they are set.
 */
public class PayRecordRequest extends BaseRequest {
    public String startDate;// 开始时间
    public String endDate;// 结束时间
    public String keyWord;
    public int pageSize;// 每页条数
    public int curPage;// 第N页

    public int type;// 类型
    public String name;// 自动搜索时的名称 keyword
    public int schoolId;
    public int classId; // 班级id
}
