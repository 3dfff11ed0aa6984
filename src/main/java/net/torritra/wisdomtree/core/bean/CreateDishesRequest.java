package net.torritra.wisdomtree.core.bean;

import java.util.Set;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * A Set, so duplicate dishes are dropped according to RecipeBean.Dish equality.
 */
public class CreateDishesRequest extends BaseRequest {

    public Set<RecipeBean.Dish> dishs;
}
