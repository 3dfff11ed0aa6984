package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.RecipeBean.Dish;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

public class RecipeDishAdapter extends BaseAdapter {
    private List<Dish> dishes;
    private Context context;
    private DishSelectionListener listener;
    private String keyword;
    private List<Dish> selectedDishes;

    public RecipeDishAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setDishesWithKeyword(List<Dish> dishes, String keyword) {
        this.dishes = dishes;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setDishesWithSelection(List<Dish> dishes, List<Dish> selectedDishes) {
        this.dishes = dishes;
        this.selectedDishes = selectedDishes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(dishes);
    }

    @Override
    public Object getItem(int position) {
        return getDish(position);
    }

    public Dish getDish(int position) {
        return position >= ListUtils.size(dishes) ? null : dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get view holder
        DishViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_common_food, null);

            holder = new DishViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_food);
            holder.bottomLine = convertView.findViewById(R.id.v_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (DishViewHolder) convertView.getTag();
        }

        Dish dish = getDish(position);

        // The last row hides its divider; set both ways because rows are recycled.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        if (dish != null) {
            if (!TextUtils.isEmpty(dish.name)) {
                // 判断是否被选中
                if (isSelected(dish)) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                    holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f4fdfa));
                    setTagDrawable(dish, holder.nameView, R.drawable.icon_recipe_tag_pic_s);
                }
                else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                    setTagDrawable(dish, holder.nameView, R.drawable.icon_recipe_tag_pic_n);
                }

                holder.nameView.setText(dish.name);
            } else {
                holder.nameView.setText("");
            }

            // The dish travels on the view tag so the shared click handler acts on the row's
            // current dish, not the one bound first.
            holder.itemLayout.setTag(dish);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dish dish = (Dish) v.getTag();
                    if (dish != null && selectedDishes != null) {
                        // selectedDishes is set through setDishesWithSelection; with only
                        // setDishesWithKeyword it is null and a click changes no selection.
                        // Selection uses Dish.equals via contains and remove.
                        if(selectedDishes.contains(dish)){
                            selectedDishes.remove(dish);
                        }else{
                            selectedDishes.add(dish);
                        }

                        // Redraws so the selected colours and tag icon update straight away.
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                    // Tracked on every click, even when the tag holds no dish.
                    SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "点击选择常见菜", "添加早点");
                }
            });

            // 关键字搜索高亮
            if (keyword != null && keyword.length() > 0 && dish.name != null) {
                SpannableString spannableString = new SpannableString(dish.name);
                for (int i = 0, j = 0; i < dish.name.length(); i = j + keyword.length()) {
                    j = dish.name.indexOf(keyword, i);
                    if (j == -1) {
                        break;
                    }
                    spannableString.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff6666)), j,
                            j + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Replaces the plain name set above, so highlighting wins over the empty-name
                // branch too.
                holder.nameView.setText(spannableString);
            }
        }
        return convertView;
    }

    private boolean isSelected(Dish dish){
        if(selectedDishes == null) {
            return false;
        }

        return selectedDishes.contains(dish);
    }

    private void setTagDrawable(Dish dish, TextView tv, int resId) {
        // The trailing tag icon only shows for dishes with at least one picture; otherwise any
        // icon left by a recycled row is cleared.
        if (dish.pics != null && dish.pics.size() > 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
        else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private class DishViewHolder {
        RelativeLayout itemLayout;
        TextView nameView;
        View bottomLine;
    }

    public interface DishSelectionListener{
        void onSelectionChanged();
    }

    public void setListener(DishSelectionListener listener){
        this.listener = listener;
    }
}
