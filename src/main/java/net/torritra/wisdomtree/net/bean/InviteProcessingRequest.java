package net.torritra.wisdomtree.net.bean;

/**
 * 查询邀请记录列表
 */
public class InviteProcessingRequest extends BaseRequest {

}
