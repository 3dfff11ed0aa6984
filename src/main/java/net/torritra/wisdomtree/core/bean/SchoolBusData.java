package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;

public class SchoolBusData implements Serializable {
    /**
     * The status codes are 0, 1 and 2. inTime is used only for ordering and is derived from the
     * start time on the server.
     */
    public int status;// 0 未开始   1 进行中 2 已结束
    public String alias;
    public String name;// 班牌
    public String licensePlate;// 鄂A12345
    public String operationTime;// 7:30 - 6:00
    public String operationDay;// 8月13日 周一
    public int inTime;// 学校的排序时间 根据 (startTime + 1)的截取 后 int类型
    public int teacherId;
    public String childName; // 孩子姓名
    public String mobile;// 教师电话
    public String teacherName;//教师名称
    public String teacherPic;//url
}
