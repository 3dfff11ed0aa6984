package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.RecipeBean;

/**
 * Shows up to six meal groups, one row per non-empty group; each row holds a nested RecyclerView
 * with the recipes of that meal.
 */
public class MealRecipeAdapter extends BaseAdapter {
    private Context context;
    private List<RecipeBean> allRecipes;
    //6种餐数组集合
    private List<List<RecipeBean>> mealGroups;
    /**
     * Holds references to the same lists that are in mealGroups, in type order, with empty groups
     * skipped.
     */
    private List<List<RecipeBean>> visibleGroups;
    //餐对应的icon
    private int[] mealIcons = { R.drawable.icon_recipe_food_1, R.drawable.icon_recipe_food_2,
            R.drawable.icon_recipe_food_3, R.drawable.icon_recipe_food_4, R.drawable.icon_recipe_food_5,
            R.drawable.icon_recipe_food_6 };

    /**
     * allRecipes is always empty here, so both loops below add nothing; groups fill only through
     * addRecipes.
     */
    public MealRecipeAdapter(Context context) {
        this.context = context;
        allRecipes = new ArrayList<RecipeBean>();
        mealGroups = new ArrayList<List<RecipeBean>>();
        visibleGroups = new ArrayList<List<RecipeBean>>();
        for (int i = 0; i < 6; i++) {
            mealGroups.add(new ArrayList<RecipeBean>());
        }
        for (RecipeBean bean : allRecipes) {
            mealGroups.get(bean.type - 1).add(bean);
        }
        for (int i = 0; i < mealGroups.size(); i++) {
            if (mealGroups.get(i).size() == 0) continue;
            visibleGroups.add(mealGroups.get(i));
        }

    }

    @Override
    public int getCount() {
        return visibleGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return getMealGroup(position);
    }

    public List<RecipeBean> getMealGroup(int position) {
        return visibleGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sm_recipe_meal, null);
            holder = new MealViewHolder();
            holder.tagView = (ImageView)convertView.findViewById(R.id.meal_tag);
            holder.nameView = (TextView)convertView.findViewById(R.id.meal_name);
            holder.contentRecycler = (RecyclerView)convertView.findViewById(R.id.meal_content_rc);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.allLayout = (LinearLayout)convertView.findViewById(R.id.all_layout);
            convertView.setTag(holder);
        } else {
            holder = (MealViewHolder)convertView.getTag();
        }
        // visibleGroups never holds an empty list, so the hidden-row branch is not reached through
        // addRecipes.
        if (visibleGroups.get(position).size() == 0) {
            holder.allLayout.setVisibility(View.GONE);
        } else {
            List<RecipeBean> recipes = visibleGroups.get(position);
            // A new layout manager and adapter are made on every bind, so recycled rows show the
            // current group and not the old one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.contentRecycler.setLayoutManager(layoutManager);
            holder.contentRecycler.setAdapter(new MealContentAdapter(context, recipes));
            holder.allLayout.setVisibility(View.VISIBLE);
            if (position <= mealIcons.length) {
                holder.nameView.setText(visibleGroups.get(position).get(0).info);
                // The icon is chosen by the first recipe's type (1 to 6), not by the row position;
                // for example, type 3 uses the third icon.
                holder.tagView.setImageResource(mealIcons[visibleGroups.get(position).get(0).type - 1]);
            }
            // The divider is hidden only on the last row.
            if (position == visibleGroups.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * 添加recipe信息
     * @param recipes
     */
    public void addRecipes(List<RecipeBean> recipes) {
        if (recipes == null) {
            visibleGroups = new ArrayList<List<RecipeBean>>();
        } else {
            for (List<RecipeBean> group : mealGroups) {
                group.clear();
            }
            visibleGroups.clear();
            for (RecipeBean bean : recipes) {
                if (bean.meal == null || bean.info == null) continue;
                mealGroups.get(bean.type - 1).add(bean);
            }
            // visibleGroups is cleared first, so each non-empty group list is added once.
            for (int i = 0; i < mealGroups.size(); i++) {
                if (mealGroups.get(i).size() == 0) continue;
                visibleGroups.add(mealGroups.get(i));
            }
        }
        notifyDataSetChanged();
    }

    class MealViewHolder {
        LinearLayout allLayout;
        ImageView tagView;
        TextView nameView;
        RecyclerView contentRecycler;
        View lineView;
    }

    class RecipeContentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView contentView;
        public RecipeContentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.recipe_name_tv);
            contentView = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }

    /**
     * 餐内容recyclerView适配器
     */
    class MealContentAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<RecipeBean> recipes;

        public MealContentAdapter(Context context, List<RecipeBean> recipes) {
            this.context = context;
            this.recipes = recipes;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((RecipeContentViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public RecipeContentViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new RecipeContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_content, null));
        }

        public void bindItem(RecipeContentViewHolder holder, int position) {
            RecipeBean recipe = recipes.get(position);
            // An empty or null amount adds nothing to the name.
            holder.nameView.setText(recipe.meal + (TextUtils.isEmpty(recipe.amount) ? "" : recipe.amount));
            StringBuilder builder = new StringBuilder();
            List<RecipeBean.Dish> dishs = recipe.dishs;
            // For example, two dishes give "(rice 1 bowl、egg)". A null quantity leaves out the
            // quantity and its space, and a missing or empty dish list gives an empty string.
            if (dishs != null && dishs.size() > 0) {
                builder.append("(");
                for (int i = 0; i < dishs.size(); i ++) {
                    RecipeBean.Dish dish = dishs.get(i);
                    builder.append(dish.name + (dish.quantity == null ? "" : " " + dish.quantity));
                    if (i != dishs.size() - 1) builder.append("、");
                }
                builder.append(")");
            }
            holder.contentView.setText(builder.toString());
        }

        @Override
        public int getItemCount() {
            return recipes.size();
        }
    }
}
