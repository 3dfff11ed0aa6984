package net.torritra.wisdomtree.net.bean.yszb.video_360;

/**
 * isChecked is UI state kept on the client, starting false.
 */
public class ProgramNameInfo {


    public String programName;
    public boolean isChecked = false;
}
