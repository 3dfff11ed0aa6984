package net.torritra.wisdomtree.net.bean;

/**
 * The outcome is in data.result, and data can be null.
 */
public class SetPasswordResult extends BaseResult {

    public class Info {
        public int result;

    }

    public Info data;

}
