package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Has no fields of its own; sends only what BaseRequest provides.
 */
public class RecipesPmInfoRequest extends BaseRequest {

}
