package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Serializable, but the inner Recipes class extends TimeLineResult.Condition, so serializing it
 * depends on that class as well.
 */
public class CookLineResult extends BaseResult implements Serializable {

    public ArrayList<Recipes> recipes;

    public class Recipes extends TimeLineResult.Condition {
        public String pics_string;
        public boolean is_new;
        public int recipeDateId;
        public int recipeId;
        public int sync;

        /**
         * Both recipes and recipe are mapped, so either payload key can fill this object.
         */
        public List<RecipeBean> recipes;
        /**
         * Whichever key the server sent is set; the other stays null.
         */
        public List<RecipeBean> recipe;
        public int recipe_week;
        /**
         * recipes_view_times and recipe_view_times are separate keys, and both are kept.
         */
        public int recipes_view_times;
        public Analysis analysis;
        public int recipe_view_times;
        public ArrayList<UserInfo> praise_info;
        public int praise_num;
    }

    public class Analysis implements Serializable {
        /**
         * Holds the day's analysis and the weekly analysis as separate lists.
         */
        public List<AnalysisItem> analysis;
        public List<AnalysisItem> weekAnalysis;
    }

    public class AnalysisItem implements Serializable {
        public String name;
        public String amount;
    }
}
