package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Asks whether this user may ask a question about the given child.
 */
public class AskAuthRequest extends BaseRequest {
    public int childId;
    public int userId;
}
