package net.torritra.wisdomtree.net.bean;

public class ClassPunchInfoRequest extends BaseRequest {

    public int user_id;
    public String class_id;// 多个班级用逗号分割,例如9,5
    public String current_date;// 当前日期

}
