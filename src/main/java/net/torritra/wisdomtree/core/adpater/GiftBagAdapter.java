/*
 * Shows the gifts in a VIP gift bag as list rows with image, name, remark and price. setGiftItems
 * copies the items into the adapter's own list, and getView binds one row per item on the shared
 * item_vip_menu layout with its new-item marker hidden.
 */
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
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.VipGiftBagResult;

/**
 * 会员礼包里的礼品：图片、名称、说明、价格（元）
 */
public class GiftBagAdapter extends BaseAdapter {

    private final Context context;

    /**
     * The adapter's own copy, so later changes to the caller's list do not reach the rows.
     */
    private final ArrayList<VipGiftBagResult.MyPackage.GiftBagItem> giftItems = new ArrayList<>();

    public GiftBagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents, and a null list leaves the adapter empty. It does not call
     * notifyDataSetChanged, so the caller must refresh or attach the adapter afterwards.
     */
    public void setGiftItems(ArrayList<VipGiftBagResult.MyPackage.GiftBagItem> items) {
        giftItems.clear();
        if (items != null) {
            giftItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return giftItems.size();
    }

    @Override
    public Object getItem(int position) {
        return giftItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_menu, parent, false);
        }
        VipGiftBagResult.MyPackage.GiftBagItem item = giftItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_vip_item_title)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tv_vip_item_remark)).setText(item.remark);
        ((TextView) convertView.findViewById(R.id.tv_vip_item_lable)).setText("¥" + item.price);
        // Hidden on every bind because the shared row layout has a "new" marker that gift rows
        // never use.
        convertView.findViewById(R.id.v_vip_item_new).setVisibility(View.GONE);
        ImageLoaderUtil.displayImage((ImageView) convertView.findViewById(R.id.iv_vip_item_icon), item.pic);
        return convertView;
    }
}
