package net.torritra.wisdomtree.net.bean;

/**
 * Request body for fetching account information for a school.
 */
public class AccountInfoRequest extends BaseRequest{
    public int schoolId;
}
