package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 班级好友圈请求参数
 */
public class ClassCircleListRequest extends BaseRequest {
}
