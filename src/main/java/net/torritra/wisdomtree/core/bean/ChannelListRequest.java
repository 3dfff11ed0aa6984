package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class ChannelListRequest extends BaseRequest {
}
