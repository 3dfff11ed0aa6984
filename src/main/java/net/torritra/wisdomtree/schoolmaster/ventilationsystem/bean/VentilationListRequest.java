package net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 通风系统，机器列表接口入参
 */
public class VentilationListRequest extends BaseRequest {
    public int sid; // 幼儿园id
    /**
     * Boxed so it can stay null; the detail page sets it only for client type 2, and other callers
     * leave it unset.
     */
    public Integer classId; // 班级id
    public String alias; // 通风系统硬件编号
}
