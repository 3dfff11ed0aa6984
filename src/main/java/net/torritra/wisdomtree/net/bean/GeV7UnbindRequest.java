package net.torritra.wisdomtree.net.bean;

/**
 * Unbind request. account_type selects which binding to remove.
 */
public class GeV7UnbindRequest extends BaseRequest {

    public int account_type;
}
