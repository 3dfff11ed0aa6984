package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Result of creating a group chat; data carries the new group's tid.
 */
public class CreateTeamChatResult extends BaseResultV2 {
    public BackDate data;

    public class BackDate {
        public String tid;
        public int group_type;
    }
}
