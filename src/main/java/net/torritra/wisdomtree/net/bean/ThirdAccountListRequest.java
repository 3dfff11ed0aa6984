package net.torritra.wisdomtree.net.bean;

/**
 * 获取第三方账号列表
 */

public class ThirdAccountListRequest extends BaseRequest {
}
