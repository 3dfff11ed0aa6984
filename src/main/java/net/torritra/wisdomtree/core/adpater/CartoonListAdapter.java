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
import net.torritra.wisdomtree.net.bean.BabyLookResult;

/**
 * 类说明：adapater
 */
public class CartoonListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BabyLookResult.DataInfo> cartoons = null;

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller must refresh the list
     * after setting it.
     */
    public void setCartoons(ArrayList<BabyLookResult.DataInfo> cartoons) {
        this.cartoons = cartoons;
    }

    public ArrayList<BabyLookResult.DataInfo> getCartoons() {
        return this.cartoons;
    }

    public CartoonListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so getItem and getView are not reached before
        // setCartoons.
        return ListUtils.size(cartoons);
    }

    @Override
    public BabyLookResult.DataInfo getItem(int position) {
        return cartoons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cartoon_list_item, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cartoon_picture);
            holder.totalPart = (TextView) convertView.findViewById(R.id.tv_cartoon_total_part);
            holder.name = (TextView) convertView.findViewById(R.id.tv_cartoon_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_cartoon_desc);
            holder.line = convertView.findViewById(R.id.v_cartoon_line);
            holder.root = (LinearLayout) convertView.findViewById(R.id.ll_root_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BabyLookResult.DataInfo dataInfoTemp = cartoons.get(position);


        //处理漫画列表右侧约束问题
        if (position != 0 && position % 2 == 1) {
            // Padding is set in both branches, so a recycled cell never keeps the padding of its
            // previous position.
            holder.root.setPadding(10, 0, 0, 0);
        } else {
            holder.root.setPadding(0, 0, 10, 0);
        }
        ImageLoaderUtil.displayImage(holder.cover, dataInfoTemp.cat_img, ImageOptionsFactory.getInstance()
                .getResourceDisplayerOptions(R.drawable.learning_default_img, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        // An empty total_part, or a value of 1, is treated as a single episode and shows v_time
        // instead of the episode count. A null or non-numeric value throws at Long.parseLong.
        if (TextUtils.equals(dataInfoTemp.total_part, "") || Long.parseLong(dataInfoTemp.total_part) == 1) {//单集，显示观看次数
            holder.totalPart.setText(!TextUtils.equals(dataInfoTemp.v_time, "") ? dataInfoTemp.v_time : "");
        } else {
            // For example, total_part "12" shows the baby_look_all string, then 12, then the
            // baby_look_ji string.
            holder.totalPart.setText(context.getString(R.string.baby_look_all) + dataInfoTemp.total_part + context.getString(R.string.baby_look_ji));
        }

        holder.name.setText(!TextUtils.equals(dataInfoTemp.cat_name, "") ? dataInfoTemp.cat_name : "");
        holder.desc.setText(!TextUtils.equals(dataInfoTemp.cat_desc, "") ? dataInfoTemp.cat_desc : "");
        return convertView;
    }

    class ViewHolder {
        private ImageView cover;
        private TextView totalPart;
        private TextView name;
        private TextView desc;
        private LinearLayout root;
        private View line;
    }
}
