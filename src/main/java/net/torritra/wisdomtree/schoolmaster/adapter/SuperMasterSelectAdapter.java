package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.KindergarentInfoBean;

/**
 * Single-choice list of kindergartens. If nothing has been chosen yet, the current user's own
 * entry is preselected.
 */
public class SuperMasterSelectAdapter extends BaseAdapter {

    private Context context;
    private List<KindergarentInfoBean> items;
    private KindergarentInfoBean selected;


    public SuperMasterSelectAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    public KindergarentInfoBean getBean(int position) {
        return this.items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_super_master_select, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.heartIv = (ImageView) convertView.findViewById(R.id.iv_xin);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_sp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KindergarentInfoBean bean = items.get(position);
        holder.nameTv.setText(bean.schoolName);
        holder.heartIv.setVisibility(View.GONE);
        // The first bound row whose userId matches the logged-in user becomes the selection, as a
        // side effect of binding. After that, the selected field decides which rows are checked.
        if (App.getUserInfo() != null && bean.userId == App.getUserInfo().user_id && selected == null) {
            holder.radioButton.setChecked(true);
            selected = bean;
        } else {
            // Rows are matched by userId, so any other rows with the same userId also show as
            // checked.
            if (selected != null && bean.userId == selected.userId) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * Replaces the list and refreshes it. The old selection is kept even if the new list does not
     * contain it.
     */
    public void setItems(List<KindergarentInfoBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setSelected(KindergarentInfoBean selected) {
        this.selected = selected;
        this.notifyDataSetChanged();
    }


    public KindergarentInfoBean getSelected() {
        return selected;
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView heartIv;
        RadioButton radioButton;
    }
}
