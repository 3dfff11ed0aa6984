package net.torritra.wisdomtree.core.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.bean.CookLineResult;
import net.torritra.wisdomtree.core.callback.ItemActionListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.view.WeekRecipesPopup;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Two row layouts share this list: view type 0 binds the praise_user/praise_count fields and view
 * type 1 binds praise_info/praise_num, analysis and recipes. Each layout keeps its own holder
 * class in the view tag.
 */
public class CookbookAdapter extends BaseListAdapter<CookLineResult.Recipes> {
    private ItemActionListener actionListener;
    public ViewActionListener itemClickListener;
    private Context context2;

    private String weekStart;
    private String weekEnd;

    /**
     * Read once when the adapter is built. Identity types 1 and 2 hide the range, edit and delete
     * controls, and every other value shows them.
     */
    private int identityType = App.getAppType();

    public CookbookAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    public void setWeekStart(String weekStart) {
        this.weekStart = weekStart;
    }

    public void setWeekEnd(String weekEnd) {
        this.weekEnd = weekEnd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type decides which holder class the recycled view carries. getViewTypeCount
        // returns 2, so the list only hands back a convertView that was inflated for the same
        // type, and the casts in the else branch depend on that.
        final int itemViewType = getItemViewType(position);
        final CookLineResult.Recipes item = getItem(position);
        CookbookHolder holder = null;
        NewCookbookHolder newHolder = null;

        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    convertView = LayoutInflater.from(context2).inflate(R.layout.item_sm_cookbook, null);
                    holder = new CookbookHolder();
                    holder.mealList = (ListView) convertView.findViewById(R.id.cook_meal);
                    holder.picGrid = (InternalGridView) convertView.findViewById(R.id.cook_meal_pic_gv);

                    holder.viewRange = (TextView) convertView.findViewById(R.id.cook_view_range);
                    holder.likedPersons = (TextView) convertView.findViewById(R.id.person_liked);
                    holder.likeButton = convertView.findViewById(R.id.like_button);
                    holder.likeNum = (TextView) convertView.findViewById(R.id.like_num);
                    holder.editButton = convertView.findViewById(R.id.cook_edit);
                    holder.deleteButton = convertView.findViewById(R.id.cook_delet);
                    holder.likeLayout = convertView.findViewById(R.id.layout_like);
                    holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
                    holder.bottomMenu = convertView.findViewById(R.id.bottom_menu);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context2).inflate(R.layout.item_sm_cookbook_new, null);

                    newHolder = new NewCookbookHolder();
                    newHolder.mealList = (ListView) convertView.findViewById(R.id.cook_meal);
                    newHolder.picGrid = (InternalGridView) convertView.findViewById(R.id.cook_meal_pic_gv);
                    newHolder.nutritionLayout = (RelativeLayout) convertView.findViewById(R.id.nur_layout);
                    newHolder.viewRange = (TextView) convertView.findViewById(R.id.cook_view_range);
                    newHolder.likedPersons = (TextView) convertView.findViewById(R.id.person_liked);
                    newHolder.likeButton = convertView.findViewById(R.id.like_button);
                    newHolder.likeNum = (TextView) convertView.findViewById(R.id.like_num);
                    newHolder.editPicText = (TextView) convertView.findViewById(R.id.edit_pic_tv);
                    newHolder.editPicLayout = convertView.findViewById(R.id.edit_pic_ly);
                    newHolder.weekRecipesText = (TextView) convertView.findViewById(R.id.see_week_recipes_tv);
                    newHolder.likeLayout = convertView.findViewById(R.id.layout_like);
                    newHolder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
                    newHolder.bottomMenu = convertView.findViewById(R.id.bottom_menu);
                    newHolder.nutritionList = (RecyclerView) convertView.findViewById(R.id.food_nutritional_rc);
                    newHolder.showAllIcon = (ImageView) convertView.findViewById(R.id.show_all_iv);
                    newHolder.nutritionList.addItemDecoration(new LineItemDecoration());
                    convertView.setTag(newHolder);
                    break;
            }

        } else {
            switch (itemViewType) {
                case 0:
                    holder = (CookbookHolder) convertView.getTag();
                    break;
                case 1:
                    newHolder = (NewCookbookHolder) convertView.getTag();
                    break;
            }
        }

        switch (itemViewType) {
            case 0:

                RecipeMealAdapter mealAdapter = new RecipeMealAdapter(context2);
                mealAdapter.addMeals(item.recipe);
                holder.mealList.setAdapter(mealAdapter);
                holder.viewRange.setText(item.range);

                PictureGridAdapter gridAdapter = new PictureGridAdapter(context2,
                        item.pics);
                holder.picGrid.setAdapter(gridAdapter);
                holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int mPosition, long id) {
                        Intent intent = new Intent(context2, PhotoBrowserAct.class);
                        intent.putExtra("pic_list", item.pics);
                        intent.putExtra("mPosition", mPosition);
                        intent.putExtra("child_id", item.from_user == null ? -1 : item.from_user.child_id);
                        // item.from_user is checked for null here, as on the line above. When
                        // the client type is 3, the || stops evaluation before that check.
                        intent.putExtra("show_action", App.getAppType() == 3 || (item.from_user != null && item.from_user.class_id == App.getUserInfo()
                                .class_id));
                        context2.startActivity(intent);
                    }
                });

                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Action codes passed to the listener: 1 for like, 2 for delete, 9 for
                            // edit. The receiver tells the buttons apart by these numbers, so they
                            // must stay stable.
                            itemClickListener.onViewAction(v, position, 1);
                        }
                    }
                });
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onViewAction(v, position, 2);
                        }
                    }
                });
                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onViewAction(v, position, 9);
                        }
                    }
                });
                if (identityType != 1
                        && identityType != 2) {
                    holder.viewRange.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.editButton.setVisibility(View.VISIBLE);
                } else {
                    holder.viewRange.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.editButton.setVisibility(View.GONE);
                }

                try {
                    // isPraisedByUser returns true when the current user has NOT liked the item,
                    // so this branch runs when the user has liked it.
                    if (!isPraisedByUser(position)) {
                        holder.likeButton.setTag(false);

                        holder.likeNum.setTextColor(ContextCompat.getColor(context2, R.color.color_28d19d));
                        holder.likeIcon.setImageResource(R.drawable.icon_like_on);
                    } else {
                        holder.likeButton.setTag(true);

                        holder.likeNum.setTextColor(ContextCompat.getColor(context2, R.color.color_666666));
                        holder.likeIcon.setImageResource(R.drawable.icon_good_num);
                    }

                    if (item.praise_count > 0) {
                        holder.likeLayout.setVisibility(View.VISIBLE);
                        // Counts above 10000 are shown in units of 万 with at most one decimal
                        // place. For example, 12345 becomes 1.2345 and is shown as "1.2万". Exactly
                        // 10000 falls through and prints "10000".
                        if (item.praise_count > 10000) {
                            float w = (float) item.praise_count / 10000;
                            DecimalFormat decimalFormat = new DecimalFormat("#.#");
                            holder.likeNum.setText(decimalFormat.format(w) + "万");
                        } else {
                            holder.likeNum.setText(item.praise_count + "");
                        }
                    } else {
                        holder.likeLayout.setVisibility(View.GONE);
                        // This label is set on likeNum, which sits inside likeLayout, and
                        // likeLayout was just hidden.
                        holder.likeNum.setText(context2.getString(R.string.like));
                    }
                } catch (Throwable e) {
                }
                //点赞
                if (ListUtils.size(item.praise_user) > 0) {
                    holder.likeLayout.setVisibility(View.VISIBLE);
                    StringBuilder likePersonsStrs = new StringBuilder();
                    for (int i = 0; i < ListUtils.size(item.praise_user); i++) {
                        // With more than 5 praisers only the first 4 names are listed, and the
                        // trailing "、" is dropped. The "etc" string then supplies the total from
                        // praise_count. With 5 or fewer praisers every name is joined.
                        if (i == 4 && ListUtils.size(item.praise_user) > 5) {
                            if (likePersonsStrs.toString()
                                    .endsWith("、")) {
                                likePersonsStrs.deleteCharAt(
                                        likePersonsStrs.length() - 1);
                            }
                            break;
                        }
                        UserInfo id = item.praise_user.get(i);
                        if (id != null) {
                            // A null entry still gets a separator after it, which can leave
                            // doubled "、" marks.
                            likePersonsStrs.append(id.name + id.call);
                        }
                        if (i != (ListUtils.size(item.praise_user) - 1)) {
                            likePersonsStrs.append("、");
                        }
                    }
                    if (ListUtils.size(item.praise_user) > 5) {
                        holder.likedPersons.setText(Html.fromHtml(String.format(
                                context2.getString(R.string.someone_who_like_it_etc_cook),
                                likePersonsStrs, item.praise_count)));
                    } else {
                        holder.likedPersons.setText(Html.fromHtml(String.format(
                                context2.getString(R.string.someone_who_like_it_cook),
                                likePersonsStrs)));
                    }
                } else {
                    holder.likeLayout.setVisibility(View.GONE);
                }
                break;

            case 1:
                // item is dereferenced in the lines below without this null check, so a null item
                // would throw here in any case.
                if (item == null||item.analysis==null ||item.analysis.analysis==null|| item.analysis.analysis.size() == 0) {
                    newHolder.nutritionList.setVisibility(View.GONE);
                    newHolder.nutritionLayout.setVisibility(View.GONE);
                    newHolder.showAllIcon.setVisibility(View.GONE);
                } else {
                    GridLayoutManager layoutManager = new GridLayoutManager(context2, 4);
                    newHolder.nutritionList.setLayoutManager(layoutManager);
                    newHolder.nutritionList.setVisibility(View.VISIBLE);
                    newHolder.nutritionLayout.setVisibility(View.VISIBLE);
                    FoodNerAdapter mFoodNerAdapter = new FoodNerAdapter(context2, item.analysis.analysis);
                    newHolder.nutritionList.setAdapter(mFoodNerAdapter);

                }

                // Whether the week text is shown depends only on weekAnalysis. This can hide
                // nutritionLayout even after it was shown above for a non-empty analysis list.
                if (item.analysis != null && item.analysis.weekAnalysis != null && item.analysis.weekAnalysis != null) {
                    newHolder.weekRecipesText.setVisibility(View.VISIBLE);
                    newHolder.nutritionLayout.setVisibility(View.VISIBLE);
                } else {
                    newHolder.weekRecipesText.setVisibility(View.GONE);
                    newHolder.nutritionLayout.setVisibility(View.GONE);
                    newHolder.showAllIcon.setVisibility(View.GONE);
                }
                if (item != null && item.recipes != null && item.recipes.size() > 0) {
                    MealRecipeAdapter mealAdapter1 = new MealRecipeAdapter(context2);
                    mealAdapter1.addRecipes(item.recipes);
                    newHolder.mealList.setAdapter(mealAdapter1);
                    newHolder.mealList.setVisibility(View.VISIBLE);
                } else {
                    newHolder.mealList.setVisibility(View.GONE);
                    newHolder.showAllIcon.setVisibility(View.GONE);
                }
                newHolder.viewRange.setText(context2.getText(R.string.master_publish_sm) + item.range);

                final NewCookbookHolder finalNewHolder1 = newHolder;
                newHolder.weekRecipesText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                final NewCookbookHolder finalNewHolder = newHolder;
                finalNewHolder.weekRecipesText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh popup is built on every click, so the null check always passes
                        // and isShowing is always false at this point. Each click therefore shows
                        // a new popup.
                        WeekRecipesPopup moreChoicePopup = null;
                        if (moreChoicePopup == null) {
                            if (item.analysis == null || item.analysis.weekAnalysis == null) {
                                return;
                            }
                            moreChoicePopup = new WeekRecipesPopup(context2, item.analysis.weekAnalysis, weekStart, weekEnd);
                            moreChoicePopup.setAnimationStyle(R.style.DialogAnimationSlidBottom);
                            moreChoicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Restores the dimmed window when the popup closes, however it
                                    // is closed.
                                    setWindowAlpha(1f);
                                }
                            });
                        }
                        if (moreChoicePopup.isShowing()) {
                            moreChoicePopup.dismiss();
                            setWindowAlpha(1f);
                        } else {
                            moreChoicePopup.showAtLocation(finalNewHolder1.weekRecipesText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            // Dims the host window behind the popup. This requires context2 to be
                            // an Activity.
                            setWindowAlpha(0.3f);
                        }
                    }
                });

                if (item.pics == null || item.pics.size() == 0) {
                    newHolder.picGrid.setVisibility(View.GONE);
                } else {
                    newHolder.picGrid.setVisibility(View.VISIBLE);
                }

                PictureGridAdapter gridAdapter1 = new PictureGridAdapter(context2,
                        item.pics);
                newHolder.picGrid.setAdapter(gridAdapter1);
                newHolder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int mPosition, long id) {
                        Intent intent = new Intent(context2, PhotoBrowserAct.class);
                        intent.putExtra("pic_list", item.pics);
                        intent.putExtra("mPosition", mPosition);
                        intent.putExtra("child_id", item.from_user == null ? -1 : item.from_user.child_id);
                        intent.putExtra("show_action", App.getAppType() == 3 || (item.from_user != null && item.from_user.class_id == App.getUserInfo()
                                .class_id));
                        context2.startActivity(intent);
                    }
                });

                newHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            // Type 1 rows report like clicks through actionListener instead of
                            // itemClickListener.
                            actionListener.onItemAction(v, position);
                        }
                    }
                });

                if (identityType != 1
                        && identityType != 2) {
                    newHolder.editPicLayout.setVisibility(View.VISIBLE);
                } else {
                    newHolder.editPicLayout.setVisibility(View.GONE);
                }

                newHolder.editPicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            // The edit-pictures control reports through onItemRemoved, passing
                            // only the row position.
                            actionListener.onItemRemoved(position);
                        }
                    }
                });
                if (identityType != 1
                        && identityType != 2) {
                    newHolder.viewRange.setVisibility(View.VISIBLE);
                } else {
                    newHolder.viewRange.setVisibility(View.GONE);
                }

                try {
                    // isPraisedInInfo also returns true when the user has NOT liked the item, so
                    // the first branch is the unliked state.
                    if (!isPraisedInInfo(position)) {
                        newHolder.likeButton.setTag(false);

                        newHolder.likeNum.setTextColor(ContextCompat.getColor(context2, R.color.color_28d19d));
                        newHolder.likeIcon.setImageResource(R.drawable.icon_like_on);
                    } else {
                        newHolder.likeButton.setTag(true);

                        newHolder.likeNum.setTextColor(ContextCompat.getColor(context2, R.color.color_666666));
                        newHolder.likeIcon.setImageResource(R.drawable.icon_good_num);
                    }

                    if (item.praise_num > 0) {
                        newHolder.likeLayout.setVisibility(View.VISIBLE);
                        if (item.praise_num > 10000) {
                            float w = (float) item.praise_num / 10000;
                            DecimalFormat decimalFormat = new DecimalFormat("#.#");
                            newHolder.likeNum.setText(decimalFormat.format(w) + "万");
                        } else {
                            newHolder.likeNum.setText(item.praise_num + "");
                        }
                    } else {
                        newHolder.likeLayout.setVisibility(View.GONE);
                        newHolder.likeNum.setText(context2.getString(R.string.like));
                    }
                } catch (Throwable e) {
                }
                //点赞
                if (ListUtils.size(item.praise_info) > 0) {
                    newHolder.likeLayout.setVisibility(View.VISIBLE);
                    StringBuilder likePersonsStrs = new StringBuilder();
                    for (int i = 0; i < ListUtils.size(item.praise_info); i++) {
                        // With more than 7 praisers only the first 6 names are listed. The suffix
                        // "已赞" is appended only after the last list entry, so a list cut short at
                        // 6 never gets it.
                        if (i == 6 && ListUtils.size(item.praise_info) > 7) {
                            if (likePersonsStrs.toString()
                                    .endsWith("、")) {
                                likePersonsStrs.deleteCharAt(
                                        likePersonsStrs.length() - 1);
                            }
                            break;
                        }
                        UserInfo id = item.praise_info.get(i);
                        if (id != null) {
                            likePersonsStrs.append(id.name);
                        }
                        if (i != (ListUtils.size(item.praise_info) - 1)) {
                            likePersonsStrs.append("、");
                        }
                        if (i == (ListUtils.size(item.praise_info) - 1)) {
                            likePersonsStrs.append("已赞");
                        }
                    }
                    // The cutoff for the "etc" string is 5, while the name cap above is 7. With 6
                    // or 7 praisers, all names are listed and the total is shown as well.
                    if (ListUtils.size(item.praise_info) > 5) {
                        newHolder.likedPersons.setText(Html.fromHtml(String.format(
                                context2.getString(R.string.someone_who_like_it_etc_cook),
                                likePersonsStrs, item.praise_num)));
                    } else {
                        newHolder.likedPersons.setText(Html.fromHtml(String.format(
                                context2.getString(R.string.someone_who_like_it_cook),
                                likePersonsStrs)));
                    }
                } else {
                    newHolder.likeLayout.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }

    class CookbookHolder {
        ListView mealList;
        InternalGridView picGrid;
        TextView viewRange;
        TextView likedPersons;
        View likeButton;
        TextView likeNum;
        ImageView likeIcon;
        View editButton;
        View deleteButton;
        View likeLayout;
        View bottomMenu;
    }

    class NewCookbookHolder {
        ListView mealList;
        InternalGridView picGrid;
        TextView viewRange;
        TextView likedPersons;
        View likeButton;
        TextView likeNum;
        TextView editPicText;
        View editPicLayout;
        View likeLayout;
        TextView weekRecipesText;
        View bottomMenu;
        RelativeLayout nutritionLayout;
        RecyclerView nutritionList;
        ImageView showAllIcon;
        ImageView likeIcon;
    }

    /**
     * Returns true when the current user is NOT found in praise_user, or when there is no user or
     * the position is out of range. The name reads the opposite way.
     */
    protected boolean isPraisedByUser(int position) {
        boolean shouldAdd = true;
        if (App.getUserInfo() != null && getCount() >= 1 && getCount() > position) {
            CookLineResult.Recipes item = getItem(position);
            int uid = App.getUserInfo().user_id;
            ArrayList<UserInfo> likePersons = item.praise_user;
            if (likePersons != null && likePersons.size() >= 1) {
                try {
                    for (UserInfo userId : likePersons) {
                        // A null entry in the list throws here. The catch swallows it and keeps
                        // whatever result was reached so far.
                        if (userId.user_id == uid) {
                            shouldAdd = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return shouldAdd;
    }

    /**
     * This is the same check as isPraisedByUser, but against praise_info. It also returns true
     * when the user has not liked the item.
     */
    protected boolean isPraisedInInfo(int position) {
        boolean shouldAdd = true;
        if (App.getUserInfo() != null && getCount() >= 1 && getCount() > position) {
            CookLineResult.Recipes item = getItem(position);
            int uid = App.getUserInfo().user_id;
            ArrayList<UserInfo> likePersons = item.praise_info;
            if (likePersons != null && likePersons.size() >= 1) {
                try {
                    for (UserInfo userId : likePersons) {
                        if (userId.user_id == uid) {
                            shouldAdd = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return shouldAdd;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItems() != null) {
            // Will throw if position is past the end of the items list. A null list maps every row
            // to type 0.
            return getItems().get(position).is_new ? 1 : 0;
        } else {
            return 0;
        }
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemClickListener(ViewActionListener viewActionListener) {
        this.itemClickListener = viewActionListener;
    }

    public void setWindowAlpha(float alpha) {
        // Casts context2 to Activity, so the adapter must be built with an Activity context
        // whenever the week popup is used.
        WindowManager.LayoutParams lp = ((Activity) context2).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context2).getWindow().setAttributes(lp);
    }

    /**
     * 线性装饰器
     */
    public class LineItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // 设置画笔
            Paint paint = new Paint();
            paint.reset();
            paint.setStrokeWidth(2.0f);
            paint.setColor(parent.getContext().getResources().getColor(R.color.line_eeeeee));

            // Draws a vertical divider at the right edge of each visible child. It is inset 14dp
            // from the top and 8dp from the bottom.
            int count = parent.getChildCount();
            for (int index = 0; index < count; index++) {
                // index + 1 is at least 1 here, so this early return never runs.
                if (index + 1 == 0) {
                    return;
                }
                // 得到子View
                View view = parent.getChildAt(index);
                c.drawLine(view.getX() + view.getWidth(), view.getY() + dpToPx(14), view.getX() + view.getWidth(), view.getY() + view.getHeight() - dpToPx(8), paint);

            }
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 设置偏移
            outRect.bottom = dpToPx(12);
        }

        /**
         * dp转pix
         */
        public int dpToPx(float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context2.getResources().getDisplayMetrics());
        }
    }


}
