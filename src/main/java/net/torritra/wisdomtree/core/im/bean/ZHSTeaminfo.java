package net.torritra.wisdomtree.core.im.bean;

import java.io.Serializable;

/**
 * Minimal group descriptor passed between screens.
 */
public class ZHSTeaminfo implements Serializable {
    public String tid;
    public String groupName;
    //0班级群、1老师群
    public int group_type;
    public String groupId;
    //IM静音
    public boolean KEY_HX_MUTE_STATUS;
}
