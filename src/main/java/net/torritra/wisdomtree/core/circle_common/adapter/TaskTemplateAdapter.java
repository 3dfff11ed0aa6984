package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStandardListResult.StandardListData;

/**
 * List adapter for task templates: icon with 4dp rounded corners, title, participant count,
 * running state and recommended flag.
 */
public class TaskTemplateAdapter extends BaseListAdapter<StandardListData> {

	public TaskTemplateAdapter(Context context, ArrayList<StandardListData> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskTemplateHolder holder = null;
		View view = convertView;

		if (view == null) {
			view = View.inflate(context, R.layout.item_task_template_list, null);
			holder = new TaskTemplateHolder(view);
			view.setTag(holder);
		} else {
			holder = (TaskTemplateHolder) view.getTag();
		}

		final StandardListData data = items.get(position);

		final TaskTemplateHolder viewHolder = holder;
		// The listener sets a rounded default image when loading starts or fails, and when the URI
		// is empty. Otherwise the loaded bitmap is wrapped with the same 4dp corner radius.
		ImageLoaderUtil.displayImage(holder.icon, data.task_icon,
				ImageOptionsFactory.getInstance().getDisplayerOptions(new RoundedBitmapDisplayer(DensityUtils.dpToPx(context, 4.0F))),
				new ImageLoaderUtil.ImageLoadListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadDefaultImage(viewHolder.icon);
					}


					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						loadDefaultImage(viewHolder.icon);
					}


					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (TextUtils.isEmpty(imageUri)) {
							loadDefaultImage(viewHolder.icon);
							return;
						}

						RoundedBitmapDisplayer.RoundedDrawable drawable = new RoundedBitmapDisplayer.RoundedDrawable(bitmap, DensityUtils.dpToPx(context, 4.0F), 0);
						viewHolder.icon.setImageDrawable(drawable);
					}


					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
					}

				});

		holder.title.setText(data.task_title);

		// This builds a string saying how many people nationwide have joined, from join_num.
		holder.message.setText("全国" + data.join_num + "人已参与");

		if (data.publish) {
			holder.state.setText("进行中");
		} else {
			// The state text is cleared when the task is not published, so a recycled row does not
			// keep "进行中".
			holder.state.setText("");
		}

		if (data.commend) {
			holder.commendFlag.setVisibility(View.VISIBLE);
		} else {
			holder.commendFlag.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Decodes the default background every time it is called, and rounds it with the same radius
	 * as the loaded icons.
	 */
	private void loadDefaultImage(ImageView imageView) {
		Bitmap resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_bg_round);
		RoundedBitmapDisplayer.RoundedDrawable drawable = new RoundedBitmapDisplayer.RoundedDrawable(resourceBitmap, DensityUtils.dpToPx(context, 4.0F), 0);
		imageView.setImageDrawable(drawable);
	}

	public static class TaskTemplateHolder {
		public ImageView icon;
		public ImageView commendFlag;
		public TextView title;
		public TextView message;
		public TextView state;

		public TaskTemplateHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.ivImage);
			commendFlag = (ImageView) view.findViewById(R.id.iv_commend_flag);
			title = (TextView) view.findViewById(R.id.tvTaskTitle);
			message = (TextView) view.findViewById(R.id.tvTaskMessage);
			state = (TextView) view.findViewById(R.id.tvTaskState);
		}
	}

}
