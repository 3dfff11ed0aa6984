package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;

/**
 * Adapter for a list of Condition rows; the list is null until setConditions is called, and
 * getCount treats that as empty.
 */
public class NotifyBoxAdapter extends BaseAdapter
{
	private List<Condition> conditions;
	private Context context;
	private FragmentManager fragmentManager;
	private ProgressListener deleteCallback;
	
	
	@Override
	public Object getItem(int position)
	{
		return getCondition(position);
	}
	
	public NotifyBoxAdapter(Context context,FragmentManager fragmentManager,ProgressListener deleteCallback)
	{
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.deleteCallback = deleteCallback;
	}

	public List<Condition> getConditions()
	{
		return conditions;
	}

	public void setConditions(List<Condition> conditions)
	{
		// Stores the caller's list reference; callers must call notifyDataSetChanged themselves,
		// as this setter does not.
		this.conditions = conditions;
	}

	@Override
	public int getCount()
	{
		return ListUtils.size(conditions);
	}

	public Condition getCondition(int position)
	{
		// Throws on a null list or out-of-range position; getCount keeps the list view within
		// range.
		return conditions.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NotifyBoxHolder holder;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_notify_box, null);
			holder = new NotifyBoxHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.notify_box_avatar);
			holder.content = (TextView) convertView.findViewById(R.id.notify_box_content);
			holder.date = (TextView) convertView.findViewById(R.id.notify_box_date);
			holder.name = (TextView) convertView.findViewById(R.id.notify_box_name);
			holder.deleteButton = (Button) convertView.findViewById(R.id.notify_box_delete);
			convertView.setTag(holder);
		}
		else
		{
			holder = (NotifyBoxHolder) convertView.getTag();
		}
		final Condition condition = getCondition(position);
		if(condition!=null)
		{
			if(condition.from_user!=null)
			{
				AvatarLoader.displayAvatar(condition.from_user.avatar, holder.avatar, R.drawable.default_avatar);
				holder.name.setText(condition.from_user.name+condition.from_user.call);
			}
			// shows the date as month-day hour:minute
			String [] dateTime = condition.date.split(" ");
			String [] dateArray = dateTime[0].split("-");
			String [] timeArray = dateTime[1].split(":");
			holder.date.setText(dateArray[1]+"-"+dateArray[2]+" "+timeArray[0]+":"+timeArray[1]);
			// Concatenating with "" makes a null content show as the text "null" instead of
			// throwing.
			holder.content.setText(""+condition.content);

			final Button deleteButton = holder.deleteButton;
			// The delete button shows only when the logged-in user wrote this item; the visibility
			// is reset on every bind because rows are recycled.
			if(App.getUserInfo()!=null&&condition.from_user!=null&&condition.from_user.user_id == App.getUserInfo().user_id)
			{
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.deleteButton.setVisibility(View.GONE);
			}
			final TextView contentView = holder.content;
			holder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Disabled while the dialog opens so a second tap cannot stack another dialog;
					// both dialog callbacks enable it again.
					deleteButton.setEnabled(false);
					YesNoDialogV2.newInstance(context.getString(R.string.delete),
									context.getString(R.string.delete_this_weibo),
									new StateListener()
									{
										@Override
										public void onShow()
										{
											deleteButton.setEnabled(true);
											// The delete request runs from onShow, and its outcome
											// is reported through deleteCallback.
											TimelineManager.getInstance().deleteTimeline(context,condition, deleteCallback);
										}

										@Override
										public void onHide()
										{
											deleteButton.setEnabled(true);
										}
									}).showDialog(fragmentManager, "delete_dialog");
				}
			});
		}
		return convertView;
	}

	private class NotifyBoxHolder
	{
		TextView name;
		TextView content;
		TextView date;
		Button deleteButton;
		ImageView avatar;
	}

}
