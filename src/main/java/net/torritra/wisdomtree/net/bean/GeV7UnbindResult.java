package net.torritra.wisdomtree.net.bean;

/**
 * Unbind response made of a code and a message only.
 */
public class GeV7UnbindResult extends BaseResult {

    public String code;
    public String msg;
}
