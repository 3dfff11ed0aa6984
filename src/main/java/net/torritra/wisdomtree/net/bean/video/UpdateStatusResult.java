package net.torritra.wisdomtree.net.bean.video;

/**
 * No fields; any body content is ignored.
 */
public class UpdateStatusResult {

}
