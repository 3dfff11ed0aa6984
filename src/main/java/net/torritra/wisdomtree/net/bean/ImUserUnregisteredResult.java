package net.torritra.wisdomtree.net.bean;

public class ImUserUnregisteredResult extends BaseResult {

    /**
     * Adds no fields; only the BaseResult fields are returned.
     */
    public ImUserUnregisteredResult() {
    }

}
