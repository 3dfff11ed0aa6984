package net.torritra.wisdomtree.core.bean;

/**
 * Payload passed from page script to the app; type picks the target screen.
 */
public class Js2AppBean {
    public int type;//1跳转main,2跳转list，
    public String turl;
}
