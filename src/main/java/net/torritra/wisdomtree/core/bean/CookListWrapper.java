package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable wrapper that can carry a recipe list through an Intent or Bundle.
 */
public class CookListWrapper implements Serializable {

    public ArrayList<CookLineResult.Recipes> recipes;

    public CookListWrapper() {
        // Starts with an empty list, so callers can add to it without a null check.
        recipes = new ArrayList<>();
    }
}
