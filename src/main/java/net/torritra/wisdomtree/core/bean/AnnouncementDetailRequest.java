package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request for announcement details, identified by the user, school and module ids.
 */
public class AnnouncementDetailRequest extends BaseRequest {
    public int client;
    public int moduleId;
    public int person;
    public int schoolId;
    public int userId;
    public String userName;
}
