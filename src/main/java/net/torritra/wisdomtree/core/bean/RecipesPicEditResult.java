package net.torritra.wisdomtree.core.bean;

/**
 * The code comes back as a string, not an int.
 */
public class RecipesPicEditResult {
    public String code;
    public CookLineResult.Recipes data;
}
