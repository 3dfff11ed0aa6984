package net.torritra.wisdomtree.net.bean;

public class DefaultResultV2 extends BaseResultV2 {
    public DefaultData data;

    /**
     * This class is static and empty, so it holds no reference to the outer result and adds no
     * fields.
     */
    public static class DefaultData {
    }
}
