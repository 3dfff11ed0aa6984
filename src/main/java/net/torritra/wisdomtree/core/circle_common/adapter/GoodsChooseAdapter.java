package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.GoodsInfoBean;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;

/**
 * Goods picker list; tapping a row's check icon reports the position through the callback, and the
 * selection state itself lives in each item's isSelect.
 */
public class GoodsChooseAdapter extends BaseListAdapter<GoodsInfoBean> {

	private CallbackRegistry.ResultCallback listener;

	public GoodsChooseAdapter(Context context, CallbackRegistry.ResultCallback listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BaseListAdapter.ViewHolder holder;

		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = holder.createView(context, R.layout.item_choose_goods_list);
		} else {
			// Recycled rows reuse the holder that createView is expected to store in the view tag.
			holder = (BaseListAdapter.ViewHolder) convertView.getTag();
		}
		holder.bindPosition(position);

		return convertView;
	}

	class GoodsViewHolder extends BaseListAdapter<GoodsInfoBean>.ViewHolder {

		private ImageView thumbImage;

		private TextView nameText;

		private TextView priceText;

		private ImageView checkImage;

		@Override
		public void initViews(View root) {
			this.thumbImage = (ImageView) root.findViewById(R.id.iv_goods_icon);
			this.nameText = (TextView) root.findViewById(R.id.tv_goods_name);
			this.priceText = (TextView) root.findViewById(R.id.tv_goods_price);
			this.checkImage = (ImageView) root.findViewById(R.id.iv_achoice_goods);
		}

		@Override
		public void bindPosition(final int position) {
			GoodsInfoBean item = getItem(position);
			if (item != null) {
				nameText.setText(item.name);
				// Prefixes the price with the yen/yuan sign and a space, e.g. price 12.5 shows as
				// "¥ 12.5".
				priceText.setText("\u00a5 " + item.price);
				if (item.isSelect) {
					checkImage.setImageResource(R.drawable.icon_achoice_down);
				} else {
					checkImage.setImageResource(R.drawable.icon_achoice_up);
				}

				ImageLoaderUtil.displayImage(thumbImage, item.thumb, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.circle_bg_default_1_1, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtils.dp2px(context, 6))));

				checkImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							// Reports 1 with the row position; the listener decides how selection
							// changes and must refresh the list for the check icon to update.
							listener.onResult(1, position);
						}
					}
				});
			}

		}

	}

}
