package net.torritra.wisdomtree.core.bean;

/**
 * Attention state of one wisdom account, passed back to the list after it changes.
 */
public class AttentionCallback {
    public int isAttention;
    public int wisdomId;
}
