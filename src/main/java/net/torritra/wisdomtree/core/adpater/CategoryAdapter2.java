package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.CategoryBeanOld;

/**
 * The list starts empty, so getCount is zero until setCategories hands it the categories.
 */
public class CategoryAdapter2 extends BaseAdapter {
    private ArrayList<CategoryBeanOld> categories = new ArrayList<CategoryBeanOld>();
    private LayoutInflater inflater = null;

    public CategoryAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCategories(ArrayList<CategoryBeanOld> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
    	return categories.size();
    }

    @Override
    public CategoryBeanOld getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A new TextView is inflated for every row and convertView is ignored, so rows are never
    	// reused.
    	TextView view = (TextView) inflater.inflate(R.layout.item_learning_category, null);
    	view.setText(categories.get(position).catName);
        return view;
    }
}
