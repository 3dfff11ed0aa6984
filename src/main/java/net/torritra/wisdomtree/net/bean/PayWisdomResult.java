package net.torritra.wisdomtree.net.bean;

/**
 * The outcome is signalled by data.result, and data.message carries the text to show.
 */
public class PayWisdomResult extends BaseResult {
    public PayWisdomData data;

    public class PayWisdomData{
        public String message;
        public int result;
    }
}
