package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.ActivitiesListResult;

/**
 * Binds a list of ActivitiesListResult.Trend entries to rows showing a date range, a title and an
 * optional poster image.
 */
public class ActivitiesListAdapter extends BaseAdapter {

    private static final String TAG = ActivitiesListAdapter.class.getSimpleName();

    private Context context;
    private List<ActivitiesListResult.Trend> items;

    public ActivitiesListAdapter(Context context) {
        super();
        this.context = context;
    }

    public List<ActivitiesListResult.Trend> getItems() {
        return items;
    }

    public void setItems(List<ActivitiesListResult.Trend> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // ListUtils.size is used so a null list, before setItems is called, reports zero rows
        // instead of failing.
        return ListUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return getTrend(position);
    }

    /**
     * Indexes straight into items, so it must only be called with a position below getCount.
     */
    public ActivitiesListResult.Trend getTrend(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtils2.debug(true, TAG, ">>>>>>>>>>>>>getView>>>>>>>>>>>>>");
        ViewHolder viewHolder;
        // Rows are recycled: a fresh row is inflated and its child views cached in a ViewHolder
        // once, later calls reuse the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_activities_list, null);
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.activities_date);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.activities_desc);
            viewHolder.poster = (ImageView) convertView.findViewById(R.id.activities_poster);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ActivitiesListResult.Trend trend = getTrend(position);
        // With an empty or null URL the poster is cleared, so a recycled row does not keep the
        // image from the entry it showed before.
        if (!TextUtils.isEmpty(trend.pic_url)) {
            ImageLoaderUtil.displayImage(viewHolder.poster, trend.pic_url,
                            ImageOptionsFactory.getInstance().getDisplayerOptions(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        } else {
            viewHolder.poster.setImageDrawable(null);
        }
        // Appending an empty string turns a null title into the text "null" rather than passing
        // null to setText.
        viewHolder.desc.setText(trend.title + "");
        // The from_to string resource receives the start and end dates as its two format
        // arguments.
        viewHolder.date.setText(context.getResources().getString(R.string.from_to, trend.start_date, trend.end_date));
        return convertView;
    }

    private class ViewHolder {
        TextView date, desc;
        ImageView poster;
    }
}
