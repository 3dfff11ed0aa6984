package net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenLoadBean;

/**
 * <p>
 * Description  加载数据Adapter
 */
public class OpenLoadAdapter extends BaseAdapter {

    private Context context;
    ArrayList<ZfbOpenLoadBean> beans;

    public OpenLoadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stored by reference without a refresh; callers call notifyDataSetChanged themselves.
     */
    public void setBeans(ArrayList<ZfbOpenLoadBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // Zero when beans is null, so the list renders empty before data arrives.
        return ListUtils.size(beans);
    }

    public ZfbOpenLoadBean getBean(int position) {
        // Throws if position is out of range or beans is unset.
        return beans.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpenLoadViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zfb_open_load, null);
            holder = new OpenLoadViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        } else {
            holder = (OpenLoadViewHolder) convertView.getTag();

        }
        // Reads the list directly, bypassing getBean, with the same bounds rule.
        ZfbOpenLoadBean openLoadBean = beans.get(position);
        /**
         * 图标显示
         */
        if (openLoadBean.imgRes != 0) {
            // Zero means no resource; in that case a recycled row keeps the previous item's
            // background image.
            holder.icon.setBackgroundResource(openLoadBean.imgRes);
        }
        return convertView;
    }

    public class OpenLoadViewHolder {
        public ImageView icon;
    }
}
