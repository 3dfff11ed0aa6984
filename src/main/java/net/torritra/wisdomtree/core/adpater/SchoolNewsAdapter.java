package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.StudyBean;

/**
 * 类说明：资讯adapater
 */
public class SchoolNewsAdapter extends BaseAdapter {
    private Context context;
    private List<StudyBean> newsList;

    public SchoolNewsAdapter(Context context) {
        this.context = context;
    }

    public List<StudyBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<StudyBean> newsList) {
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero; otherwise this is the list size.
        return newsList != null && newsList.size() >= 1 ? newsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the StudyBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shcool_news, null);

            holder.date = (TextView) convertView.findViewById(R.id.news_date);
            holder.desc = (TextView) convertView.findViewById(R.id.news_desc);
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.image = (ImageView) convertView.findViewById(R.id.news_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * 元素填充
         */
        if (newsList != null && newsList.size() >= 1 && newsList.size() > position) {
            StudyBean bean = newsList.get(position);
            if (null != bean) {
                holder.desc.setText(bean.short_desc.trim());
                holder.title.setText(bean.study_name.trim());
                ImageLoaderUtil.displayImage(holder.image, bean.app_thumb, ImageOptionsFactory.getInstance().getDefaultBgOptions());
            }
        }

        return convertView;
    }

    private class ViewHolder {
        /**
         * 标题
         */
        TextView title;
        /**
         *日期
         */
        TextView date;

        /**
         * 亮点
         */
        TextView desc;

        /**
         * 图片
         */
        ImageView image;
    }
}
