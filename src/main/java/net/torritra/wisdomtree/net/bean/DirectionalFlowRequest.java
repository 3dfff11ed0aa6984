package net.torritra.wisdomtree.net.bean;

public class DirectionalFlowRequest extends BaseRequest {

    public String pageType;

}
