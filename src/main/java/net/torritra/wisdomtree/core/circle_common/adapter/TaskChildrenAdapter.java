package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.TaskChildrenResult.TaskChildren;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * Lists children with avatar, name and task progress status for a task.
 */
public class TaskChildrenAdapter extends BaseListAdapter<TaskChildren> {
	public TaskChildrenAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskChildrenViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_task_children, null);
			viewHolder = new TaskChildrenViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TaskChildrenViewHolder) convertView.getTag();
		}
		TaskChildren item = getItem(position);
		if (item != null) {
			loadAvatar(viewHolder, item);
			bindName(viewHolder, item);
			bindStatus(viewHolder, item);

			// The last row hides its separator; INVISIBLE keeps its space so row heights match.
			if(position == getCount() - 1) {
				viewHolder.splitLine.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.splitLine.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private void bindStatus(final TaskChildrenViewHolder viewHolder, final TaskChildren item) {
		viewHolder.statusText.setText(item.task_progress);
		int status = item.task_status;
		// Statuses 2 and 3 show in green with no icon, 1 in grey, -1 in green with the status
		// icon, -2 in grey with the normal icon, and anything else in grey without an icon.
		if(status == 2 || status == 3) {
			viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_28d19d));
			viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if(status == 1) {
			viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_999999));
			viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if(status == -1) {
			viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_28d19d));
			viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_task_status), null, null, null);
		} else if(status == -2) {
			viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_999999));
			viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_task_status_normal), null, null, null);
		} else {
			viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_999999));
			viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	private void loadAvatar(final TaskChildrenViewHolder viewHolder, final TaskChildren taskChildren) {
		if (viewHolder.avatar != null) {
			int avatarDefRes = R.drawable.icon_parent_default;
			String avatar = taskChildren.avatar;
			Object object = viewHolder.avatar.getTag();
			// The last loaded URL is kept in the tag so rebinding the same row does not reload the
			// avatar and flicker; a null URL still loads the default once.
			if (object == null || !TextUtils.equals((CharSequence) object, avatar)) {
				AvatarLoader.displayAvatar(avatar, viewHolder.avatar, avatarDefRes);
				viewHolder.avatar.setTag(avatar);
			}
		}
	}

	private void bindName(final TaskChildrenViewHolder viewHolder, final TaskChildren taskChildren) {
		if (viewHolder.nameText != null) {
			String name = taskChildren.user_name;
			if (TextUtils.isEmpty(name)) {
				viewHolder.nameText.setVisibility(View.GONE);
			} else {
				viewHolder.nameText.setVisibility(View.VISIBLE);
				viewHolder.nameText.setMaxLines(1);
			}
			// Set even when empty so a recycled row never shows a previous child's name.
			viewHolder.nameText.setMText(name);
		}
	}

	public static class TaskChildrenViewHolder {
		public View root;

		public MTextView nameText;

		public TextView statusText;

		public AvatarView avatar;

		public View splitLine;

		public TaskChildrenViewHolder(View v) {
			root = v;
			avatar = (AvatarView) v.findViewById(R.id.avatar);
			nameText = (MTextView) v.findViewById(R.id.tv_name);
			statusText = (TextView) v.findViewById(R.id.tv_task_status);
			splitLine = v.findViewById(R.id.v_split_line);
		}
	}
}
