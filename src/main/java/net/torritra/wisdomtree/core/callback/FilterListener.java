package net.torritra.wisdomtree.core.callback;

/**
 * @desp 数据过滤
 */
public interface FilterListener {
    /**
     * Returns true to keep the object.
     */
    public boolean accept(Object o);
}
