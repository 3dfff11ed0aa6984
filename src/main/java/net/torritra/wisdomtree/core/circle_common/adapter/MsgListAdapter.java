package net.torritra.wisdomtree.core.circle_common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.MsgListResult.MsgListResultData;
import net.torritra.wisdomtree.core.circle_common.bean.MsgListResult.MsgListResultData.MsgType;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * List adapter for the message box; each row shows sender, time, content, quoted source text, tags
 * and an optional action button driven by the item's message type.
 */
public class MsgListAdapter extends BaseAdapter {
	private List<MsgListResultData> mList;
	private Context mContext;
	private static final String TAG = MsgListAdapter.class.getSimpleName();
	private MsgActionListener mListener;

	public MsgListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * @return the mList
	 */
	public List<MsgListResultData> getList() {
		return mList;
	}

	/**
	 * @param mList the mList to set
	 */
	public void setList(List<MsgListResultData> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list; setList must have supplied a non-null, modifiable list first,
	 * otherwise this throws.
	 */
	public void addList(List<MsgListResultData> mList) {
		this.mList.addAll(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// ListUtils.size lets a null list count as zero rows before setList is called.
		return ListUtils.size(mList);
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public MsgListResultData getMessage(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class MsgViewHolder {
		public MsgViewHolder(View v) {
			contentText = (MTextView) v.findViewById(R.id.msg_content);
			contentLayout = (LinearLayout) v.findViewById(R.id.ll_weibo_content);
			tagsContainer = (LinearLayout) v.findViewById(R.id.msg_tags_container);
			actionButton = (TextView) v.findViewById(R.id.tv_btn_action);
			defaultActionBackground = actionButton.getBackground();
			defaultActionBackgroundState = defaultActionBackground == null ? null : defaultActionBackground.getConstantState();
			defaultActionTextColors = actionButton.getTextColors();
			dateText = (TextView) v.findViewById(R.id.msg_date);
			fromText = (TextView) v.findViewById(R.id.msg_from);
			avatar = (AvatarView) v.findViewById(R.id.msg_from_avatar);
			weiboContent = (MTextView) v.findViewById(R.id.msg_weibo_content);
			lineView = v.findViewById(R.id.v_line);
		}

		MTextView contentText;

		LinearLayout contentLayout;

		LinearLayout tagsContainer;

		TextView actionButton;

		Drawable defaultActionBackground;

		Drawable.ConstantState defaultActionBackgroundState;

		ColorStateList defaultActionTextColors;

		TextView dateText;

		TextView fromText;

		AvatarView avatar;

		MTextView weiboContent;

		View lineView;

		/**
		 * The holder is cached in the view tag so recycled rows skip the findViewById lookups.
		 */
		public static MsgViewHolder getHolder(View v) {
			MsgViewHolder holder = (MsgViewHolder) v.getTag();
			if (holder == null) {
				holder = new MsgViewHolder(v);
				v.setTag(holder);
			}
			return holder;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated without a parent, so the root layout params of the item layout are not applied
		// by the inflater.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_circle_msgbox_v3, null);

		}
		final MsgViewHolder holder = MsgViewHolder.getHolder(convertView);
		final MsgListResultData data = getMessage(position);
		if (data != null) {
			int dataType = data.type;
			// The epoch millis are rendered as "yyyy-MM-dd HH:mm:ss" because
			// DateUtils.getDisplayTime parses that exact pattern back; the two patterns must stay
			// identical.
			String createTime = formatTime(data.createTime);
			holder.dateText.setText(DateUtils.formatRelativeTime(createTime, "yyyy-MM-dd HH:mm:ss"));
			holder.fromText.setText(data.fromUserName);
			if (!TextUtils.isEmpty(data.fromUserAvatar)) {
				holder.avatar.setUrl(data.fromUserAvatar);
			} else {
				// With no avatar URL, the sex-0 default head icon is shown.
				holder.avatar.setImageResource(DefaultHeadIcon.getHeadIconForSex(0));
			}
			holder.avatar.setClick_target(2);
			holder.avatar.enableClick();
			String content = data.content;
			if (TextUtils.isEmpty(content)) {
				// INVISIBLE rather than GONE keeps the row height stable when a message has no
				// text.
				holder.contentText.setVisibility(View.INVISIBLE);
			} else {
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setMaxLines(6);
				holder.contentText.setLineSpacingDP(6);
				float textSize = holder.contentText.getTextSize();
				holder.contentText.setMText(SpanUtil.toEmojiSpannable(mContext, content, textSize));
			}

			String weiboText = data.sourceContent;
			if (TextUtils.isEmpty(weiboText)) {
				holder.contentLayout.setVisibility(View.GONE);
			} else {
				holder.contentLayout.setVisibility(View.VISIBLE);
				// Quoted source text is forced onto one line, unlike the main content, which
				// allows up to six.
				holder.weiboContent.setSingleLine(true);
				if (!TextUtils.isEmpty(weiboText)) {
					holder.weiboContent.setVisibility(View.VISIBLE);
					float textSize = holder.weiboContent.getTextSize();
					holder.weiboContent.setMText(SpanUtil.toEmojiSpannable(mContext, weiboText, textSize));
				}
			}
			MsgType msgType = data.msgType;
			// msgType is dereferenced without a null check, so every item must carry a message
			// type.
			int type = msgType.type;
			if (type == 0) {
				holder.actionButton.setVisibility(View.GONE);
			} else {
				holder.actionButton.setVisibility(View.VISIBLE);
			}
			String buttonName = msgType.buttonName;
			if (!TextUtils.isEmpty(buttonName)) {
				holder.actionButton.setText(buttonName);
			} else if (dataType == 1) {
				holder.actionButton.setText(mContext.getResources().getString(R.string.circle_msgbox_title_reply));
			}

			String done = msgType.done;
			// Only the string "1" counts as done; null or any other value leaves the button
			// actionable.
			if (!"1".equals(done)) {
				// Button type 3 hands the whole item to onMsgClick; every other type reports id,
				// sender name and message type through onMsgAction.
				if (type == 3) {
					holder.actionButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.onMsgClick(holder.lineView, data);
							}
						}
					});
				} else {
					holder.actionButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.onMsgAction(holder.lineView, data.id, data.fromUserName, data.msgType);
							}
						}
					});
				}
			} else {
				// A done item only loses clickability here; a listener set on this recycled button
				// for an earlier row is not removed.
				holder.actionButton.setClickable(false);
			}
			// Runs after the text was set above so that, for type 1, the joined or agree label
			// overrides the button name.
			if (type != 1) {
				holder.actionButton.setBackgroundDrawable(holder.defaultActionBackgroundState != null
						? holder.defaultActionBackgroundState.newDrawable() : holder.defaultActionBackground);
				holder.actionButton.setTextColor(holder.defaultActionTextColors);
			}
			bindActionButton(holder.actionButton, type, done);

			List<String> tags = data.tags;

			// Tag views are rebuilt every bind because the container may hold tags from a
			// previously bound row.
			holder.tagsContainer.removeAllViews();
			if (tags != null && tags.size() > 0) {

				holder.tagsContainer.setVisibility(View.VISIBLE);
				for (String tag : tags) {
					TextView tagView = createTagView(tag);
					holder.tagsContainer.addView(tagView);
				}
			} else {
				holder.tagsContainer.setVisibility(View.GONE);
			}
			// Forces the content text to re-measure after its lines, spacing and text changed in
			// place.
			holder.contentText.requestLayout();

		}
		return convertView;
	}

	private TextView createTagView(String tag) {
		TextView textView = new TextView(mContext);
		textView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		textView.setText(tag);
		textView.setPadding(0, 0, DensityUtils.dp2px(mContext, 5), 0);
		return textView;
	}

	/**
	 * Formats with a fixed China locale so the digits and separators match the pattern parsed by
	 * DateUtils.
	 */
	private String formatTime(long temp) {
		Date date = new Date(temp);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String dateStr = sdf.format(date);
		return dateStr;
	}

	/**
	 * Only type 1 gets special styling: done shows a grey joined label with no background,
	 * otherwise a bordered green agree label. Other types get the layout's default styling back in getView.
	 */
	private void bindActionButton(TextView btnView, int type, String done) {
		if (type == 1) {
			if ("1".equals(done)) {
				btnView.setBackgroundColor(Color.TRANSPARENT);
				btnView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
				btnView.setText(mContext.getResources().getString(R.string.msg_item_joined));
			} else {
				btnView.setBackgroundResource(R.drawable.bg_border_ddd_corner8);
				btnView.setTextColor(mContext.getResources().getColor(R.color.color_28d19d));
				btnView.setText(mContext.getResources().getString(R.string.msg_item_agree));
			}
		}
	}

	public void setListener(MsgActionListener listener) {
		mListener = listener;
	}

	public interface MsgActionListener {
		void onMsgAction(View v, String target, String userName, MsgType msgType);

		void onMsgClick(View v, MsgListResultData data);
	}
}
