package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.TabMoreResult;

/**
 * 更多-热门功能
 */

public class FunctionGridAdapter extends BaseAdapter {

    /**
     * Hot functions shown on the more page. The list may be null, and then the grid is empty.
     */
    private ArrayList<TabMoreResult.BaseInfo> items;
    private Context context;

    public FunctionGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The items are replaced and the grid is redrawn immediately.
     */
    public void setItems(ArrayList<TabMoreResult.BaseInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    public TabMoreResult.BaseInfo getInfo(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not distinguish items.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionViewHolder holder;
        if (convertView == null) {
            holder = new FunctionViewHolder();
            convertView = View.inflate(context, R.layout.item_more_hot_function, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_function);
            holder.tagView = (ImageView) convertView.findViewById(R.id.iv_function_tag);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_function);
            // For client types other than 1, the icon is resized to 25dp square. This runs only at
            // inflate, so the size persists across recycling.
            if (App.getAppType() != 1) {
                ViewGroup.LayoutParams layoutParams = holder.iconView.getLayoutParams();
                layoutParams.height = DensityUtils.dpToPx(context, 25);
                layoutParams.width = DensityUtils.dpToPx(context, 25);
            }
            convertView.setTag(holder);
        } else {
            holder = (FunctionViewHolder) convertView.getTag();
        }

        TabMoreResult.BaseInfo info = getInfo(position);
        holder.titleView.setText(info.title);
        // An empty icon URL hides the icon. A non-empty one makes the view visible again, because
        // a recycled view may have hidden it.
        if (!TextUtils.isEmpty(info.icon)) {
            holder.iconView.setVisibility(View.VISIBLE);
            // The displayer passed here is a library class used as it stands.
            ImageLoaderUtil.displayImage(holder.iconView, info.icon, ImageOptionsFactory.getInstance()
                    .getResourceDisplayerOptions(0, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // Only is_new == 1 shows the tag. INVISIBLE keeps the tag's space so titles stay aligned.
        if (info.is_new == 1) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class FunctionViewHolder {
        public ImageView iconView;
        public ImageView tagView;
        public TextView titleView;
    }
}
