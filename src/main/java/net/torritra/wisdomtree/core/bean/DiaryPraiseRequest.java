package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Praise on a diary status; the timeline IDs pick its store.
 */
public class DiaryPraiseRequest extends BaseRequest {

    public int status_id;
    public int source;
    public String timeline_school_id;
    public int user_id;
    public String mongo_timeline_id;
}
