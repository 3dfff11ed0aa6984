package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paged diary request; the mongo and timeline school IDs select the timeline store.
 */
public class DiaryListRequest extends BaseRequest {
    public int user_id;
    public int self_id;
    public int source;
    public int page;
    public String mongo_timeline_id;
    public String timeline_school_id;
    public String id;
}
