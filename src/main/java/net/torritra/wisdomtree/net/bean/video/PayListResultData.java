package net.torritra.wisdomtree.net.bean.video;

/**
 * Wrapper that unpacks the response's data field.
 */
public class PayListResultData {

    public PayListResult data;
}
