package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Asks for the recipes of a single recipe_time.
 */
public class CookRequest extends BaseRequest {

    public String recipe_time;
}
