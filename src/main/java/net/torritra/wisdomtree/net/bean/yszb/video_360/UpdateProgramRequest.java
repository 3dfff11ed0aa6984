package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 360 修改节目状态
 */
public class UpdateProgramRequest extends BaseYszbRequest {
    public int schoolId;
    /**
     * Note the inverted flag: isOpen 0 means open and 1 means closed, unlike most 0/1 flags here.
     */
    public int programId, isOpen;//programId:节目Id，isOpen：节目是否开放 【0：开放 1：不开放】
    public int userId;// 老师使用，老师Id
}
