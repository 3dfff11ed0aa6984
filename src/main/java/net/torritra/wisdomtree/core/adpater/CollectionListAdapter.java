package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.CollectionListResult;

/**
 * 我的收藏列表adapter
 */
public class CollectionListAdapter extends BaseAdapter {

    private Context context;
    private OnItemActionListener listener;
    private ArrayList<CollectionListResult.Collection> collections;

    @Override
    public Object getItem(int position) {
        return getCollection(position);
    }


    public CollectionListAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setCollections(ArrayList<CollectionListResult.Collection> collections) {
        this.collections = collections;
    }

    /**
     * Appends the next page, creating the list on first use. A null argument is not guarded.
     */
    public void addCollections(ArrayList<CollectionListResult.Collection> collections) {
        if (this.collections == null) {
            this.collections = new ArrayList<CollectionListResult.Collection>();
        }

        this.collections.addAll(collections);
    }

    public ArrayList<CollectionListResult.Collection> getCollections() {
        return this.collections;
    }

    @Override
    public int getCount() {
        return ListUtils.size(collections);
    }

    public CollectionListResult.Collection getCollection(int position) {
        // Throws on a null list or an out-of-range position.
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder = null;
        final int pType = getItemViewType(position);

        if (convertView == null) {
            switch (pType) {
                case 0:
                    convertView = View.inflate(context, R.layout.item_my_favorites_nopic, null);
                    holder = new CollectionViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.item_my_favorites, null);
                    holder = new CollectionViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (CollectionViewHolder) convertView.getTag();
        }

        CollectionListResult.Collection collection = getCollection(position);

        // Only picture rows have a cover to load.
        switch (pType) {
            case 1:
                ImageLoaderUtil.displayImage(holder.picView, collection.cover, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
                break;
        }

        holder.titleView.setText(collection.title);

        if (TextUtils.isEmpty(collection.startTime)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(collection.startTime);
        }

        // 浏览次数
        holder.visitNumView.setText("" + collection.visitNum);

        holder.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return (TextUtils.isEmpty(collections.get(position).cover)) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public class CollectionViewHolder {
        View root;
        ImageView picView;
        TextView titleView;
        TextView contentView;
        TextView visitNumView;
        View rightView;

        public CollectionViewHolder(View convertView) {
            root = convertView;
            picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            visitNumView = (TextView) convertView.findViewById(R.id.tv_visit_num);
            rightView = convertView.findViewById(R.id.item_right);
            // Forces the right action area to 150px wide at full height, replacing its layout
            // params from the XML. The parent must be a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT);
            rightView.setLayoutParams(params);
        }
    }

    public interface OnItemActionListener {
        void onItemAction(int position);
    }
}
