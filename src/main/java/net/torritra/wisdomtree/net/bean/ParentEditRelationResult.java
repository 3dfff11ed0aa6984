package net.torritra.wisdomtree.net.bean;

/**
 * The saved id is nested at data.data.id.
 */
public class ParentEditRelationResult extends BaseResult{
    public int code;

    public String msg;

    public SaveResult data;


    public class   SaveResult{
        public  ResultData data;

        //成员角色id(总用户)
        public int user_id;

        public int child_id;

        //亲属类型（妈妈，爸爸）
        public String call;

        //    图片
        public String pic;

        //    创建时间
        public String create_time;

    }

    public class ResultData{
        public int id;
    }

}
