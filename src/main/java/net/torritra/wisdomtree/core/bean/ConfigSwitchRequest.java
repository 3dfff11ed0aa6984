package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Fetches the feature switches for a single client type.
 */
public class ConfigSwitchRequest extends BaseRequest {
    public int client_type; // 客户端类型
}
