package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Search by name within classIds for a school.
 */
public class AttendanceSearchChildRequest extends BaseRequest {

    /**
     * Name to search for.
     */
    public String userName;

    /**
     * Boxed integers; a null list sends no class filter.
     */
    public ArrayList<Integer> classIds;

    /**
     * School to search in.
     */
    public int schoolId;

}
