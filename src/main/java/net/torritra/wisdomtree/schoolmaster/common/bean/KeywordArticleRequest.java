package net.torritra.wisdomtree.schoolmaster.common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * school_id is a String here, while other requests send it as an int.
 */
public class KeywordArticleRequest extends BaseRequest {

    public String school_id;

    public int page_index;

    public int page_size;
}
