package net.torritra.wisdomtree.net.bean.video;

/**
 * Wrapper with data plus error_code.
 */
public class buyVipResultData {

    public buyVipResult data;

    public String error_code;
}
