package net.torritra.wisdomtree.core.im.bean;

import java.io.Serializable;

/**
 * Serializable so it can travel between screens; the two position fields index the member inside
 * the grouped selection list.
 */
public class IMUserInfo implements Serializable {
    public int groupPosition;//所在班级的序号
    public int childPosition;//员工的序号

    public String userName;
    public String wy_userId;
    public int userId;
    public int type;//员工对应的为0，学生对应的为1
    public int isChecked;//0未选中，1选中
}
