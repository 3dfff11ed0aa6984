package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.PgcClassifyResult;

/**
 * Adapter for the level-two classify list; each row shows only the type name.
 */
public class PgcClassifyTwoAdapter extends BaseListAdapter<PgcClassifyResult.DataLinkBean.LinkBean.TypeLevelTwoListLinkBean> {

    public PgcClassifyTwoAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder holder;
        if (convertView == null) {
            holder = new ClassifyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pgc_classify_two, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ClassifyViewHolder) convertView.getTag();
        }

        PgcClassifyResult.DataLinkBean.LinkBean.TypeLevelTwoListLinkBean item = getItem(position);
        // A null or empty typeName shows as an empty string, so a recycled row never keeps an old
        // name.
        String nameStr = !TextUtils.isEmpty(item.typeName) ? item.typeName : "";
        holder.nameView.setText(nameStr);

        return convertView;
    }

    public class ClassifyViewHolder {
        public TextView nameView;
    }
}
