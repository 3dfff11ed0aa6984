package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Wraps a CookLineResult; code is a string.
 */
public class RecipesResult extends BaseResult implements Serializable {

    public String code;
    public CookLineResult data;

}
