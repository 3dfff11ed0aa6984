package net.torritra.wisdomtree.core.bean;

/**
 * Result handed back to page script: a message, a status code and an integer value.
 */
public class JsParams {
    public String msg;
    public int code;
    public int data;
}
