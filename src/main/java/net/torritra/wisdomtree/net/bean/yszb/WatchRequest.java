package net.torritra.wisdomtree.net.bean.yszb;

/**
 * Only cameraSn is added here; everything else comes from appinfo.
 */
public class WatchRequest extends BaseYszbRequest {

    public String cameraSn;
}
