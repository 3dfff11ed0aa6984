package net.torritra.wisdomtree.net.bean;

/**
 * Bind request. token_id and username are sent together with account_type.
 */
public class GeV7BindRequest extends BaseRequest {

    public String origin_name;
    public int account_type;
    public String token_id;
    public String username;

}
