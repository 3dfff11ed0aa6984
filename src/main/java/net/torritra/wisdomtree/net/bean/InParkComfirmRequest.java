package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Carries both the parent's and the teacher's ids and mobiles; className is the class the teacher
 * picked.
 */
public class InParkComfirmRequest extends BaseRequest implements Serializable {
    public int userId;
    public String userMobile;
    public String userCall;
    public int schoolId;
    public String schoolName;
    public int classId;
    //老师选择的班级名称
    public String className;
    public int childId;
    public String childName;
    public int teacherId;
    public String teacherMobile;
}
