package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Child lookup request. classIds may hold several classes for one school.
 */
public class GetChildInfoRequest extends BaseRequest {

    public String userName;
    public List<Integer> classIds;
    public int schoolId;

}
