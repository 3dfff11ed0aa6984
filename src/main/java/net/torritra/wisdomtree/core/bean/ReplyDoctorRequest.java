package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Description：回复医生
 */
public class ReplyDoctorRequest extends BaseRequest {

    /**
     * proId : 540171
     * arContent : xxx
     * arImages : xxx
     * userId : 1739024
     */

    public int proId; //	Number,	问题ID
    public String arContent; //	String,  回答内容
    public String arImages; //String,  图片地址【用$$分开多张图片】
    public int userId;
}
