package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.CategoryBean;

/**
 * Adapter for listening categories, each row having a cover, a title and a description.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list starts empty so getCount works before setCategories, but passing null to
     * setCategories makes getCount throw.
     */
    private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, so changes through it affect what the adapter shows.
     */
    public ArrayList<CategoryBean> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryBean> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_baby_listening, null);
            holder = new CategoryViewHolder();
            holder.coverView = ((ImageView) convertView.findViewById(R.id.iv_pic));
            holder.titleView = ((TextView) convertView.findViewById(R.id.tv_title));
            holder.descView = ((TextView) convertView.findViewById(R.id.tv_instrus));
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        CategoryBean bean = this.categories.get(position);
        holder.titleView.setText(bean.cat_name);
        // trim() throws if cat_desc is null, so every category needs a description.
        holder.descView.setText(bean.cat_desc.trim());
        // The cover is requested on every bind with no URL check, using the resource as the
        // placeholder.
        ImageLoaderUtil.displayImage(holder.coverView, bean.cat_img,
                ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.learning_default_img, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        return convertView;
    }

    public class CategoryViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView descView;
    }
}
