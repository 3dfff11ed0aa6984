package net.torritra.wisdomtree.net.bean;

/**
 * Finance login request. schoolId defaults to 0 when it is not set.
 */
public class FinanceLoginRequest extends BaseRequest {

    public int schoolId;
    public String password;
}
