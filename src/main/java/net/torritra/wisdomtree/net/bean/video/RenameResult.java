package net.torritra.wisdomtree.net.bean.video;

/**
 * Only error_code is returned.
 */
public class RenameResult {
    public String error_code;
}
