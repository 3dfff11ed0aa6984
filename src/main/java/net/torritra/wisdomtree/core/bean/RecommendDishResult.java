package net.torritra.wisdomtree.core.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Uses RecipeBean.Dish, so equality is by name.
 */
public class RecommendDishResult extends BaseResult {
    public List<RecipeBean.Dish> dishs;
}
