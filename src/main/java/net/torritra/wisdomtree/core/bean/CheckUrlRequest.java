package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Asks the server whether the given link may be opened.
 */
public class CheckUrlRequest extends BaseRequest {
    public String link;
}
