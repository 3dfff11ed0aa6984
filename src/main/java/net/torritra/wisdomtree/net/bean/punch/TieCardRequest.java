package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Legacy bind request with snake_case names, counterpart of BindCardRequest.
 */
public class TieCardRequest extends BaseRequest {
    public int card_type;
    public int pers_id;
    public String pers_name;
    public int school_id;
    public String card_no;
}
