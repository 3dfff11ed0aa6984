package net.torritra.wisdomtree.net.bean;

/**
 * Bind response made of a code and a message only.
 */
public class GeV7BindResult extends BaseResult {

    public String code;
    public String msg;
}
