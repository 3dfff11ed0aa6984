package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.RecipeBean;

/**
 * Lists the meals of one recipe. Meals that have no dishes are filtered out when they are added.
 */
public class RecipeMealAdapter extends BaseAdapter {
    private Context context;
    private List<RecipeBean> meals;

    @Override
    public Object getItem(int position) {
        return getMeal(position);
    }

    public RecipeMealAdapter(Context context) {
        this.context = context;
        this.meals = new ArrayList<RecipeBean>();
    }

    @Override
    public int getCount() {
        return meals.size();
    }

    public RecipeBean getMeal(int position) {
        return meals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private int[] mealIcons={R.drawable.icon_recipe_food_1,R.drawable.icon_recipe_food_2,R.drawable.icon_recipe_food_3,
                             R.drawable.icon_recipe_food_4,R.drawable.icon_recipe_food_5,R.drawable.icon_recipe_food_6};
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sm_cook_meal, null);
            holder = new MealHolder();
            holder.mealIcon= (ImageView) convertView.findViewById(R.id.meal_tag);
            holder.mealName = (TextView) convertView.findViewById(R.id.meal_name);
            holder.mealContent = (TextView) convertView.findViewById(R.id.meal_content);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (MealHolder) convertView.getTag();
        }

        // Only the first 6 rows get an icon. Later rows keep whatever icon the recycled view
        // already had.
        if (position<mealIcons.length){
            holder.mealIcon.setImageResource(mealIcons[position]);
        }

        RecipeBean recipe = meals.get(position);
        holder.mealName.setText(recipe.meal);
        StringBuilder contentBuilder = new StringBuilder();
        // A meal with no dishes leaves mealContent unset, so a recycled row would keep old text.
        // addMeals filters such meals out, which prevents this.
        if (recipe.dishs != null && recipe.dishs.size() > 0) {
            for (int i = 0; i < recipe.dishs.size(); i++) {
                contentBuilder.append(recipe.dishs.get(i).name);
                if (!TextUtils.isEmpty(recipe.dishs.get(i).quantity)) {
                    contentBuilder.append("(").append(recipe.dishs.get(i).quantity).append(")");
                }
                // Each dish, including the last one, ends with a newline, so the text always ends
                // with a blank line.
                contentBuilder.append("\n");
            }
            holder.mealContent.setText(contentBuilder.toString());
        }

        // The last row hides its divider so the list does not end in a line.
        if (position == meals.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class MealHolder {
        ImageView mealIcon;
        TextView mealName;
        TextView mealContent;
        View divider;
    }

    public void addMeals(List<RecipeBean> meals) {
        // A null argument clears the existing meals, while a non-null argument appends to them.
        // Adding twice therefore gives duplicates.
        if (meals == null) {
            this.meals = new ArrayList<RecipeBean>();
        } else {
            for (RecipeBean recipe : meals) {
                if (recipe.dishs != null && recipe.dishs.size() > 0) {
                    this.meals.add(recipe);
                }
            }
        }
        notifyDataSetChanged();
    }
}
