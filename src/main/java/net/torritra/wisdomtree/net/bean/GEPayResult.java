package net.torritra.wisdomtree.net.bean;

/**
 * Pay response. data.result carries the outcome code and message carries the text.
 */
public class GEPayResult extends BaseFinanceResult {

    public GEPayData data;

    public class GEPayData {
        public String message;
        public int result;
    }
}
