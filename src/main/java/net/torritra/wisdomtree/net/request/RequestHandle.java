/*
 * Lets the holder of a sent request cancel it.
 */
package net.torritra.wisdomtree.net.request;

/**
 * 已发出请求的句柄，用于取消
 */
public interface RequestHandle {
    void cancel();
}
