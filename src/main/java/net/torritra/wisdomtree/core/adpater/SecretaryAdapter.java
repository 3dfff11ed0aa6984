package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.net.bean.SectaryListResult;

/**
 * Shows secretary messages with an avatar, emoji-rendered content and a display time; the sender
 * id view is always hidden.
 */
public class SecretaryAdapter extends BaseListAdapter<SectaryListResult.Sectary> {

	public SecretaryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_zhs_enroll, null);
			// 个人头像
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.contentText = (MTextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.timeText = (TextView) convertView.findViewById(R.id.timestamp);
			holder.userIdText = (TextView) convertView.findViewById(R.id.tv_userid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SectaryListResult.Sectary item = getItem(position);

		AvatarLoader.displayAvatar(item.headurl, holder.avatar, R.drawable.icon_zhs_secretary);
		holder.contentText.setLineSpacingDP(6);
		holder.contentText.setMText(SpanUtil.toEmojiSpannable(context, item.content, holder.contentText.getTextSize()));
		// send_time must be yyyy-MM-dd HH:mm:ss. When parsing fails the time text is left as is,
		// which on a recycled row can still show the time of an earlier item.
		Date date = DateUtils.parseDate(item.send_time, "yyyy-MM-dd HH:mm:ss");
		if (date != null) {
			// The time goes in as a string of epoch milliseconds.
			holder.timeText.setText(DateUtils.formatRelativeTimeShort("" + date.getTime()));
		}
		holder.userIdText.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		// 发送者id
		TextView userIdText;
		// 头像
		ImageView avatar;
		// 内容
		MTextView contentText;
		// 时间
		TextView timeText;
	}

}
