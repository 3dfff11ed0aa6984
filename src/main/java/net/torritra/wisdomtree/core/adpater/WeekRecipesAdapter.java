package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.torritra.utils.DateUtils2;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.RecipesResult;
import net.torritra.wisdomtree.net.bean.Weeks;

/**
 * List of daily recipe rows; each row parses its JSON content into a nested list of days.
 */
public class WeekRecipesAdapter extends BaseAdapter {
    private ArrayList<RecipesResult> recipes = new ArrayList<RecipesResult>();
    private Context context;
    private com.google.gson.Gson gson;
    private WeeksAdapter dayAdapter;

    public WeekRecipesAdapter(Context context) {
        this.context = context;
        this.gson = new com.google.gson.Gson();
    }

    public void setRecipes(ArrayList<RecipesResult> recipes) {
        // A null list is replaced with an empty one so getCount and getView never see null.
        if (recipes == null) {
            this.recipes = new ArrayList<RecipesResult>();
        } else {
            this.recipes = recipes;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Object getItem(int position) {
        return recipes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecipeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RecipeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_week_repices, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.preListView = (InternalListView) convertView.findViewById(R.id.pre_listview);
            viewHolder.addButton = (Button) convertView.findViewById(R.id.bt_add_rep);
            viewHolder.editText = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.show_time);
            convertView.setTag(viewHolder);
            // These position tags are written only when the view is first inflated, so a recycled
            // view keeps the position it was created for.
            viewHolder.addButton.setTag(R.id.bt_add_rep, position);
            viewHolder.editText.setTag(R.id.tv_edit, position);

        } else {
            viewHolder = (RecipeViewHolder) convertView.getTag();

        }
        RecipesResult recipesResult = recipes.get(position);
        // A null parse result falls back to an empty list below, so the inner adapter always gets
        // a list.
        ArrayList<Weeks> tempWeeks = gson.fromJson(recipesResult.content, new com.google.gson.reflect.TypeToken<ArrayList<Weeks>>() {
        }.getType());
        Log.i("TAg", "+++++++++++" + tempWeeks);
        ArrayList<Weeks> weeks = new ArrayList<Weeks>();
        if (tempWeeks != null) {
            weeks = tempWeeks;
        }
        // A new inner adapter is built on every bind; the field holds only the one built most
        // recently.
        dayAdapter = new WeeksAdapter(context, weeks);
        viewHolder.preListView.setAdapter(dayAdapter);
        viewHolder.editText.setVisibility(View.GONE);
        viewHolder.addButton.setVisibility(View.GONE);
        // A content of length 2, such as an empty JSON array "[]", hides the row's header and
        // list. A null or empty content is checked first and hides them as well.
        if (TextUtils.isEmpty(recipesResult.content) || recipesResult.content.length() == 2) {
            viewHolder.timeLayout.setVisibility(View.GONE);
            viewHolder.preListView.setVisibility(View.GONE);
        } else {
            viewHolder.timeLayout.setVisibility(View.VISIBLE);
            viewHolder.preListView.setVisibility(View.VISIBLE);
        }

        Date date = DateUtils2.parseDate(recipesResult.cookbook_date, "yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String[] days = context.getResources().getStringArray(R.array.week_name);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes week_name
        // from 0; for example Monday gives 2 - 1 = 1. The array needs 7 entries starting at
        // Sunday.
        String weekName = days[cal.get(Calendar.DAY_OF_WEEK) - 1];
        String dateString = DateUtils2.formatDate(date, "MM月dd日");
        viewHolder.timeText.setText(weekName + "  " + "(" + dateString + ")");
        return convertView;
    }

    private class RecipeViewHolder {
        private TextView timeText;
        private Button addButton;
        private InternalListView preListView;
        private TextView editText;
        private RelativeLayout timeLayout;

    }
}
