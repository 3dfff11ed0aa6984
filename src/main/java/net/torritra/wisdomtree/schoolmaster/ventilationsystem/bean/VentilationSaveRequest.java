package net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 通风系统 安装位置保存接口
 */
public class VentilationSaveRequest extends BaseRequest {
    /**
     * Identifies the machine to update; it is copied from Machine.alias.
     */
    public String alias; // 通风记录中的alias字段
    public String installPosition; // 安装位置
    /**
     * 0 means no class is linked, matching the "不关联班级" choice on the class list.
     */
    public int classId; // 接入班级
}
