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
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.SchoolNewsResult;

public class SchoolNewsAdapter2 extends BaseAdapter {

	private Context context;
	private List<SchoolNewsResult.News> newsList;
	public SchoolNewsAdapter2(Context context){
		this.context = context;
	}
	public List<SchoolNewsResult.News> getNewsList() {
		return newsList;
	}
	/**
	 * No refresh happens here; callers must call notifyDataSetChanged after setting the list.
	 */
	public void setNewsList(List<SchoolNewsResult.News> newsList) {
		this.newsList = newsList;
	}
	@Override
	public int getCount() {
		return ListUtils.size(newsList);
	}

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}
	
	public SchoolNewsResult.News getNews(int position) {
		// Assumes a non-null list; getCount returns 0 while it is null, so this is not reached.
		return newsList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_shcool_news, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.news_date);
			holder.descView = (TextView) convertView.findViewById(R.id.news_desc);
			holder.titleView = (TextView) convertView.findViewById(R.id.news_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.news_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SchoolNewsResult.News news = newsList.get(position);
		if(news != null){
			holder.dateView.setText(news.date);
			// The date is bound but always hidden in this list.
			holder.dateView.setVisibility(View.GONE);
			holder.descView.setText(news.desc);
			holder.titleView.setText(news.title);

            // The image is requested only for a non-empty URL.
            if (!TextUtils.isEmpty(news.img)) {
                ImageLoaderUtil.displayImage(holder.imageView, news.img, ImageOptionsFactory.getInstance().getDefaultBgOptions());
            } else {
                holder.imageView.setImageDrawable(null);
            }
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView dateView;
		TextView descView;
		TextView titleView;
		ImageView imageView;
	}
}
