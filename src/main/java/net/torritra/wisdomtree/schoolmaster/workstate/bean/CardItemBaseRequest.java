package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Common base for card data requests, adding the school and user ids every card query needs.
 */
public class CardItemBaseRequest extends BaseRequest {
    public int schoolId;
    public int userId;
}
