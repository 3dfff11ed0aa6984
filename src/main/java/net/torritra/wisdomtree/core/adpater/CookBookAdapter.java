package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.torritra.utils.DateUtils2;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AddCookBookAct;
import net.torritra.wisdomtree.core.act.EditCookBookAct;
import net.torritra.wisdomtree.net.bean.RecipesResult;
import net.torritra.wisdomtree.net.bean.Weeks;

/**
 * Lists one entry per cookbook date; each row shows the weekday and date and an inner list decoded
 * from that date's JSON content.
 */
public class CookBookAdapter extends BaseAdapter {

    private Context context;
    private com.google.gson.Gson gson;

    private WeeksAdapter innerAdapter;
    private ArrayList<RecipesResult> recipes = new ArrayList<>();

    public CookBookAdapter(Context context) {
        super();
        this.context = context;
        gson = new com.google.gson.Gson();
    }

    /**
     * A null list becomes an empty one; a non-null list is kept by reference.
     */
    public void setData(ArrayList<RecipesResult> data) {
        if (data == null) {
            this.recipes = new ArrayList<>();
        } else {
            this.recipes = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Object getItem(int pos) {
        return recipes.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_week_repices, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.listView = (InternalListView) convertView.findViewById(R.id.pre_listview);
            viewHolder.addButton = (Button) convertView.findViewById(R.id.bt_add_rep);
            viewHolder.editText = (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(viewHolder);
            // Set only on first inflation, so a recycled row keeps the position it was first used
            // at.
            viewHolder.addButton.setTag(R.id.bt_add_rep, position);
            viewHolder.editText.setTag(R.id.tv_edit, position);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RecipesResult recipesResult = recipes.get(position);

        // The anonymous subclass captures the generic type so the content decodes as a list of
        // Weeks.
        Type collectionType = new com.google.gson.reflect.TypeToken<ArrayList<Weeks>>() {
        }.getType();
        ArrayList<Weeks> week_list = (ArrayList<Weeks>) gson.fromJson(recipesResult.content, collectionType);
        Log.i("TAg", "+++++++++++" + week_list);
        // Empty content decodes to null; an empty list is used so the inner adapter never gets
        // null.
        if (week_list == null) {
            week_list = new ArrayList<>();
        }
        innerAdapter = new WeeksAdapter(context, week_list);
        viewHolder.listView.setAdapter(innerAdapter);
        // Rebound every time so a recycled row edits the recipe now shown in it.
        viewHolder.editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditCookBookAct.class);
                intent.putExtra("result", recipesResult);
                context.startActivity(intent);
            }
        });
        // A length of 2 matches an empty "[]", which counts as no recipe and shows the add button.
        // Content must not be null.
        if ("".equals(recipesResult.content) || recipesResult.content.length() == 2) {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.editText.setVisibility(View.GONE);
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddCookBookAct.class);
                    intent.putExtra("day", recipesResult.cookbook_date);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.editText.setVisibility(View.VISIBLE);
        }
        // cookbook_date must be yyyy-MM-dd. DAY_OF_WEEK is 1 to 7 from Sunday, hence the minus one
        // for the week_name array index.
        Date date = DateUtils2.parse(recipesResult.cookbook_date, "yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String name = context.getResources().getStringArray(R.array.week_name)[c.get(Calendar.DAY_OF_WEEK) - 1];
        String td = DateUtils2.format(date, "MM月dd日");
        viewHolder.titleText.setText(name + "  (" + td + ")");
        return convertView;
    }

    private class ViewHolder {
        private TextView titleText, editText;
        private InternalListView listView;
        private Button addButton;
    }

}
