package net.torritra.wisdomtree.net.bean;

/**
 * type and isTeacher take the coded values given in the comments beside them.
 */
public class PgcClassifyRequest extends BaseRequest {
    public int userId;
    public int type;//  "type": 1专家，2资讯
    public int isTeacher;//isTeacher: 1老师，0 家长
}
