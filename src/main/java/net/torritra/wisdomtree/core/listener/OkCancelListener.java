package net.torritra.wisdomtree.core.listener;

/**
 * OkCancelDialog 的回调
 */
public interface OkCancelListener extends DialogListener {
}
