package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class CircleV7ArticleShareRequest extends BaseRequest {
    public String article_id;
    public String circle_id;
    public String circle_name;
    public int circle_type;
}
