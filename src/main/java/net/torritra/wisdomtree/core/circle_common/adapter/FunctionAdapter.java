package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7LimitsResult;

/**
 * 圈子|课程更多权限
 */
public class FunctionAdapter extends BaseListAdapter<CircleV7LimitsResult.ModuleLimit.ModuleInfo> {

	/**
	 * Zero means no height override; rows then keep their layout-defined height.
	 */
	private int itemHeight = 0;

	public FunctionAdapter(Context context) {
		super(context);
	}

	/**
	 * Setting a height triggers a rebind so every visible row picks up the new size.
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BaseListAdapter.ViewHolder holder;

		if (convertView == null) {
			holder = new FunctionViewHolder();
			convertView = holder.createView(context, R.layout.item_publish_cirlce_more_function);
		} else {
			holder = (BaseListAdapter.ViewHolder) convertView.getTag();
		}
		holder.bindPosition(position);

		return convertView;
	}

	class FunctionViewHolder extends ViewHolder {

		private TextView nameText;

		private ImageView iconView;

		private View contentView;

		@Override
		public void initViews(View root) {
			nameText = (TextView) root.findViewById(R.id.tv_function_name);
			iconView = (ImageView) root.findViewById(R.id.iv_function_icon);
			contentView = root.findViewById(R.id.ll_more_function_content);
		}

		@Override
		public void bindPosition(final int position) {

			if (itemHeight != 0) {
				if (contentView.getLayoutParams() != null) {
					// Each row takes half the given height, e.g. 400 px gives 200 px rows. The
					// layout params are changed in place and take effect on the next layout pass.
					contentView.getLayoutParams().height = itemHeight / 2;
				}
			}

			CircleV7LimitsResult.ModuleLimit.ModuleInfo moduleInfo = FunctionAdapter.this.getItem(position);
			// Both the text and icon fields are resource ids, not literal values.
			nameText.setText(moduleInfo.resTxTId);
			iconView.setImageResource(moduleInfo.resImgId);

		}

	}

}
