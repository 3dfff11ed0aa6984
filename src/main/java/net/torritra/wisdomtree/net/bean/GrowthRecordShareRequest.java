package net.torritra.wisdomtree.net.bean;

/**
 * Share request that carries only user_id.
 */
public class GrowthRecordShareRequest extends BaseRequest {

    public  int user_id;


}
