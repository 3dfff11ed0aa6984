package net.torritra.wisdomtree.net.bean;

/**
 * Both fields are strings, so any status or id the server returns arrives as text and must be
 * parsed by the caller.
 */
public class SophTabloidIfCollectResult extends BaseResult {

    public String code;
    public String timeline_id;
}
