package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult.GardenNoticeContent;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult.NoticeAuthor;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult.NoticeMsgDetail;
import net.torritra.wisdomtree.core.frg.GardenNoticeDetailFrg;
import net.torritra.wisdomtree.core.frg.GardenNoticeListFrg;
import net.torritra.wisdomtree.core.notice.frg.NoticeTrackFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.NoticePopupWindow;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * List adapter for notices. Each row shows title, text, author, date, range and images, and its
 * bottom controls depend on the page type ("push", "pull" or "all"). Rows are recycled, so every
 * bind must reset every view it may have changed on an earlier row.
 */
public class NoticeListAdapter extends BaseListAdapter
{

	private Context context3;

	public NoticeListAdapter(Context ct3)
	{
		super(ct3);
		context3 = ct3;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	/**
	 * The value 2 shows a one-time tip below the read-detail text on the first "push" row; 1 shows
	 * one below the confirm button on the first unread "pull" row. The tip resets this to -1 once
	 * shown, so it appears only once.
	 */
	public void setPendingTip(int nextMode) {
		this.pendingTip = nextMode;
	}

	/**
	 * In "pull" mode with 0, unread rows get the highlighted background and unread icon. Any other
	 * value keeps them white.
	 */
	private int listMode = 0;

	public void setListMode(int listMode) {
		this.listMode = listMode;
	}

	private List<NoticeMsgDetail> notices = new ArrayList<NoticeMsgDetail>();
	private NoticePopupWindow tipPopup;
	private int itemViewType;
	/**
	 * -1 means no tip is pending.
	 */
	private int pendingTip = -1;
	private String pageType = "";

	public List<NoticeMsgDetail> getNotices()
	{
		return notices;
	}

	/**
	 * The list is kept by reference, not copied, so later outside changes to it show on the next
	 * refresh. A null list gives a count of 0.
	 */
	public void setNotices(List<NoticeMsgDetail> notices)
	{
		this.notices = notices;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return ListUtils.size(notices);
	}

	public NoticeMsgDetail getNotice(int position)
	{
		return notices.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Type 1 means the notice has big pictures and the image block is shown; type 0 hides it. The
	 * list row is the same layout for both types.
	 */
	@Override
	public int getItemViewType(int position)
	{
		NoticeMsgDetail item = getNotice(position);
		int n = 0;
		if (item != null && item.content != null && item.content.bigPics != null
				&& item.content.bigPics.length > 0){
			n = 1;
		}
		return n;
	}

	@Override
	public Object getItem(int position) {
		return getNotice(position);
	}

	/**
	 * 点击查看详情按钮，查看已读未读详情
	 *
	 */
	public void openTrackPage(NoticeMsgDetail item) {
		BundleParamsBean paramsBean = new BundleParamsBean();
		paramsBean.addParam("noticeId", item.noticeId);
		paramsBean.addParam("className", App.getUserInfo().class_name);
		paramsBean.addParam("noticeUID", item.author.id);
		if (item.extend != null) {
			paramsBean.addParam("noticeType", item.extend.type);
		} else {
			paramsBean.addParam("noticeType", 0);
		}
		ActivityNavigator.startActivityWithParams(context3, NoticeTrackFrg.class, paramsBean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Kept in a field because the rest of this bind reads it after getItemViewType.
		itemViewType = getItemViewType(position);
		NoticeViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context3).inflate(
					R.layout.item_garden_notice_list, null);
			holder = new NoticeViewHolder(convertView);
			// The photo stub is inflated once per new row. Later binds only toggle its visibility,
			// so recycled rows never inflate it twice.
			holder.photoThumbStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
			holder.photoThumbStub.inflate();
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		// Rows with a missing item, no logged-in user, or no author are hidden, not removed. Every
		// other row must therefore be set back to VISIBLE, because a recycled view may arrive
		// hidden.
		if (notices == null || notices.size() <= 0) {
			return convertView;
		}
		NoticeMsgDetail item = getNotice(position);
		if (item == null) {
			convertView.setVisibility(View.GONE);
			return convertView;
		}
		if (App.getUserInfo() == null) {
			convertView.setVisibility(View.GONE);
			return convertView;
		}
		if (position == 0) {
			holder.vTopLine.setVisibility(View.VISIBLE);
		} else {
			holder.vTopLine.setVisibility(View.GONE);
		}
		// position never equals getCount(), so the bottom line shows on every row whenever there
		// are at least two rows.
		if (position != getCount() && getCount() > 1) {
			holder.vBottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.vBottomLine.setVisibility(View.GONE);
		}
		convertView.setVisibility(View.VISIBLE);
		GardenNoticeContent content = item.content;
		NoticeAuthor author = item.author;
		if (author == null) {
			convertView.setVisibility(View.GONE);
			return convertView;
		}
		String weibo = "";
		if (content != null) {
			weibo = content.text;
		}
		if (!TextUtils.isEmpty(weibo)) {
			// Escaped "\n" and "\r" sequences sent as text are turned into real breaks. A lone
			// "\r" becomes "\n" as well, so "a\\r\\nb" ends up as "a\n\nb".
			weibo = weibo.replace("\\n", "\n");
			weibo = weibo.replace("\\r", "\r");
			weibo = weibo.replace("\r", "\n");
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			spannable.append(weibo);
			Spanned spanned = spannable;
			// The size is read before the links and emoji spans are built, so the emoji are scaled
			// to the text view's current font.
			float textSize = holder.tvWeibo.getTextSize();
			if (LinkDetector.getInstance().hasLink(spanned)) {
				spanned = LinkDetector.getInstance().linkify(context3, holder.tvWeibo, spanned);
			}
			holder.tvWeibo.setVisibility(View.VISIBLE);
			holder.tvWeibo.setMaxLines(2);
			holder.tvWeibo.setLineSpacingDP(9);
			holder.tvWeibo.setMText(SpanUtil.toEmojiSpannableFromSpanned(context3, spanned, textSize), new MTextView.OnTextLayoutListener() {
				@Override
				public void onTextLayout(MTextView tv) {
				}
			}, false);
			holder.tvWeibo.setTag(weibo);
		} else {
			holder.tvWeibo.setVisibility(View.GONE);
		}
		if (content != null && !TextUtils.isEmpty(content.title)) {
			holder.tvTitle.setText(content.title);
		} else {
			// When there is no title, the fallback label "通知" is shown.
			holder.tvTitle.setText("通知");
		}
		bindAuthor(holder, author);
		bindItemState(holder, item ,position);
		if (itemViewType == 1) {
			holder.photoThumbStub.setVisibility(View.VISIBLE);

			View v_gv = convertView.findViewById(R.id.v_gv);
			LinearLayout gridViewLayout =  (LinearLayout) convertView.findViewById(R.id.ll_gv);
			InternalGridView gridView = (InternalGridView) convertView.findViewById(R.id.gv_image);
			ImageView single = (ImageView) convertView.findViewById(R.id.iv_single);
			TextView tv_long_tag = (TextView) convertView.findViewById(R.id.tv_long_tag);
			RelativeLayout rl_single = (RelativeLayout) convertView.findViewById(R.id.rl_single);

			// This branch is entered only when bigPics is non-empty, but it reads smallPics. A
			// null smallPics throws here.
			if(item.content.smallPics.length == 1){
				gridViewLayout.setVisibility(View.GONE);
				rl_single.setVisibility(View.VISIBLE);

				int falsePlaceId = R.drawable.circle_bg_default_1_1;
				// Indexes 1 to 5 are parsed as numbers, so every entry must be present and numeric
				// or this throws. Index 0 is an optional URL; when it is empty, the original small
				// picture is loaded instead.
				ArrayList<String> arrList = ImageUtils.getSizeInfo(item.content.smallPics[0], context3);
				String sizeType = arrList.get(1);
				int sameRatioSize = Integer.parseInt(arrList.get(2));
				int sizeWidth1 = Integer.parseInt(arrList.get(3));
				int sizeHeight1 = Integer.parseInt(arrList.get(4));
				int sizeWidth2 = Integer.parseInt(arrList.get(5));
				RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)single.getLayoutParams();
				// If sizeType matches none of these, the layout params are left as they are. A
				// recycled row then keeps the previous image size.
				if(sizeType.equals(ImageUtils.SIZE_TYPES[0])){
					para.width = sameRatioSize;
					para.height = sameRatioSize;
					falsePlaceId = R.drawable.circle_bg_default_1_1;
				}else if(sizeType.equals(ImageUtils.SIZE_TYPES[1]) ||
						sizeType.equals(ImageUtils.SIZE_TYPES[2])){
					para.width = sizeWidth1;
					para.height = sameRatioSize;
					falsePlaceId = R.drawable.circle_bg_default_3_4;
				}else if(sizeType.equals(ImageUtils.SIZE_TYPES[3])){
					para.width = sizeWidth2;
					para.height = sameRatioSize;
					falsePlaceId = R.drawable.circle_bg_default_3_4;
				}else if(sizeType.equals(ImageUtils.SIZE_TYPES[4]) ||
						sizeType.equals(ImageUtils.SIZE_TYPES[5])){
					para.width = sameRatioSize;
					para.height = sizeWidth1;
					falsePlaceId = R.drawable.circle_bg_default_4_3;
				}else if(sizeType.equals(ImageUtils.SIZE_TYPES[6])){
					para.width = sameRatioSize;
					para.height = sizeHeight1;
					falsePlaceId = R.drawable.circle_bg_default_4_3;
				}

				single.setLayoutParams(para);
				if(!TextUtils.isEmpty(arrList.get(0))){
					ImageLoaderUtil.displayImage(
							single,
							arrList.get(0),
							ImageOptionsFactory.getInstance().getResourceOptions(
									falsePlaceId));
				}else{
					ImageLoaderUtil.displayImage(
							single,
							item.content.smallPics[0],
							ImageOptionsFactory.getInstance().getResourceOptions(
									falsePlaceId));
				}

				// Only types 1 and 4 show the long-image tag.
				if(sizeType.equals(ImageUtils.SIZE_TYPES[1]) ||
						sizeType.equals(ImageUtils.SIZE_TYPES[4])){
					tv_long_tag.setVisibility(View.VISIBLE);
				}else{
					tv_long_tag.setVisibility(View.GONE);
				}

				// The wrapper is given the same size as the image, so the tag and frame line up
				// with the image's edges.
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) single.getLayoutParams();
				FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) rl_single.getLayoutParams();
				layoutParams2.width = layoutParams1.width;
				layoutParams2.height = layoutParams1.height;
				rl_single.setLayoutParams(layoutParams2);
			}else{
				rl_single.setVisibility(View.GONE);
				gridViewLayout.setVisibility(View.VISIBLE);
				// Tapping any thumbnail opens the whole notice, not a picture viewer, so the
				// clicked position is ignored.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						BundleParamsBean params = new BundleParamsBean();
						params.addParam("noticeId", item.noticeId);
						params.addParam("KEY_IS_READ_FLAG", item.isRead);
						params.addParam("PREVIEW_DATA", item);
						params.addParam("page_title", getPageType());

						ActivityNavigator.startActivityWithParams(context3, GardenNoticeDetailFrg.class, params);
					}
				});
				// The grid's adapter is created once per row and reused, so a recycled row only
				// swaps in the new pictures.
				if (gridView.getAdapter() == null) {
					gridView.setAdapter(new TimelinePhotoAdapter(context3, item.content.smallPics));
				} else {
					((TimelinePhotoAdapter) gridView.getAdapter()).setPictures(item.content.smallPics);
					((TimelinePhotoAdapter) gridView.getAdapter()).notifyDataSetChanged();
					gridView.requestLayout();
				}
			}
		} else {
			holder.photoThumbStub.setVisibility(View.GONE);
		}


		// itemViewType is only ever 0 or 1 here, so the date is always set when the view exists
		// and a user is logged in.
		if (itemViewType != 3) {
			if (holder.tvPositionTime != null && App.getUserInfo() != null) {
				holder.tvPositionTime.setVisibility(View.VISIBLE);
				holder.tvPositionTime.setText(DateUtils.reformatDate(item.create_time,"yyyy年M月d日"));
			}
		}

		String strRange = item.strRange;
		// The range is hidden when the school type is 1.
		if (!TextUtils.isEmpty(strRange) && App.getAppType() != 1) {
			holder.tvRange.setVisibility(View.VISIBLE);
			holder.tvRange.setText(strRange);
		} else {
			holder.tvRange.setVisibility(View.GONE);
		}

		return convertView;
	}

	private NoticeActionListener actionListener;

	/**
	 * 绑定"查看未读详情"按钮
	 *
	 * @param holder
	 *            holder
	 * */
	private void bindActionButton(NoticeViewHolder holder, final NoticeMsgDetail detail, boolean isContactsChecked) {
		int noReadSum = detail.noReadSum;
		int readSum = detail.readSum;
		if (!(noReadSum<=0 && readSum<=0)) {
			holder.llNoticeDetail.setVisibility(View.VISIBLE);
			holder.tvDetailRead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTrackPage(detail);
					// Throws if no user is logged in at the time of the tap.
					if (getPageType().equals("push")) {
						CacheUtils.saveBoolean(context3,
								GardenNoticeListFrg.e_push + App.getUserInfo().user_id,
								true);
					}
				}
			});
			if (isContactsChecked) {
				holder.tvDetailRead.setText("查看未读详情");
			} else {
				if (noReadSum > 0) {
					holder.tvDetailRead.setText(noReadSum + "人未读");
				} else {
					holder.tvDetailRead.setText("全部已读");
				}
			}
		} else {
			holder.llNoticeDetail.setVisibility(View.VISIBLE);
			holder.tvDetailRead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTrackPage(detail);
					if (getPageType().equals("push")) {
						CacheUtils.saveBoolean(context3,
								GardenNoticeListFrg.e_push + App.getUserInfo().user_id,
								true);
					}
				}
			});
			if (isContactsChecked) {
				holder.tvDetailRead.setText("查看未读详情");
			} else {
				holder.tvDetailRead.setText("查看未读数");

			}
		}
		holder.tvDetailRead.setTextColor(context3.getResources().getColor(R.color.color_ff8840));
	}

	/**
	 * 设置列表项的状态
	 * @param holder 持有者
	 * @param item 该项的数据实例
	 * @param position 该项的下标
	 */
	private void bindItemState(NoticeViewHolder holder, final NoticeMsgDetail item, final int position){
		final int isRead = item.isRead;
		NoticeAuthor author = item.author;
		holder.llGardenNotice.setBackgroundResource(R.drawable.bg_white_6dip);
		holder.llNoticeDetail.setVisibility(View.GONE);
		holder.ivNoReadIcon.setVisibility(View.GONE);
		holder.btnDetailRead.setVisibility(View.GONE);
		holder.tvDetailRead.setVisibility(View.VISIBLE);
		holder.vLine.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams para=(LinearLayout.LayoutParams)holder.llTime.getLayoutParams();
		if (getPageType().equals("push")) {
			bindActionButton(holder, item, false);
			para.setMargins(0, 0, 0, Utils.dipToPx(context3, 10));
			// The tip is posted with a 200 ms delay so the anchor view has been laid out before
			// the popup is shown. The condition is checked again when it runs, because the state
			// may have changed in the meantime.
			if(position == 0 && getPageType().equals("push") && pendingTip == 2){
				holder.tvDetailRead.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(position == 0 && getPageType().equals("push") && pendingTip == 2){
							pendingTip = -1;
							tipPopup = new NoticePopupWindow(context3, R.drawable.tips_notice4);
							tipPopup.showBelow(holder.tvDetailRead);
						}
					}
				}, 200);
			}
		} else if (getPageType().equals("pull")) {
			// An unread "pull" notice shows only the confirm button. Tapping it opens the detail
			// page and records a per-user flag.
			if (isRead == 0) {
				para.setMargins(0, 0, 0, 0);
				if(listMode == 0){
					holder.llGardenNotice.setBackgroundResource(R.drawable.bg_fffeee_6dip);
					holder.ivNoReadIcon.setVisibility(View.VISIBLE);
				}else{
					holder.llGardenNotice.setBackgroundResource(R.drawable.bg_white_6dip);
				}
				holder.llIsJoin.setVisibility(View.GONE);
				holder.llVote.setVisibility(View.GONE);
				holder.llNoticeDetail.setVisibility(View.VISIBLE);

				holder.vLine.setVisibility(View.GONE);
				holder.tvDetailRead.setVisibility(View.GONE);

				holder.btnDetailRead.setVisibility(View.VISIBLE);
				holder.btnDetailRead.setText("确认收到");
				holder.btnDetailRead.setTextColor(Color.WHITE);
				holder.btnDetailRead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BundleParamsBean params = new BundleParamsBean();
						params.addParam("noticeId", item.noticeId);
						params.addParam("KEY_IS_READ_FLAG", item.isRead);
						params.addParam("PREVIEW_DATA", item);
						params.addParam("page_title", getPageType());
						ActivityNavigator.startActivityWithParams(context3, GardenNoticeDetailFrg.class, params);


						if (getPageType().equals("pull")) {
							CacheUtils.saveBoolean(context3,
									GardenNoticeListFrg.e_pull + App.getUserInfo().user_id,
									true);
						}
					}
				});

				if(position == 0 && pendingTip == 1){
					holder.btnDetailRead.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(getPageType().equals("pull") && isRead==0 && pendingTip == 1){
								pendingTip = -1;
								tipPopup = new NoticePopupWindow(context3, R.drawable.tips_notice2);
								tipPopup.showBelow(holder.btnDetailRead);
							}
						}
					}, 200);
				}
			} else {
				holder.llNoticeDetail.setVisibility(View.GONE);

				holder.llIsJoin.setVisibility(View.GONE);
				holder.llVote.setVisibility(View.GONE);
				para.setMargins(0, 0, 0, Utils.dipToPx(context3, 15));
				// A read notice with extend type 1 asks whether to join, and type 2 asks for a
				// vote, but only while isJoin is 0. Once answered, and for every other type, the
				// read-count button appears only when the school type is 3.
				if (item.extend != null && item.extend.type == 1) {
					if(item.isJoin == 0){
						holder.llIsJoin.setVisibility(View.VISIBLE);
						holder.llNoJoin.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (actionListener != null) {
									// The action is 0 for not joining and 1 for joining. With no
									// listener set, the tap does nothing.
									actionListener.onOptionSelected(position, 0);
								}
							}
						});

						holder.llJoin.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (actionListener != null) {
									actionListener.onOptionSelected(position, 1);
								}
							}
						});
						para.setMargins(0, 0, 0, Utils.dipToPx(context3, 10));
					}else{
						if (App.getAppType() == 3) {
							bindActionButton(holder, item, false);
						}
					}
				} else if (item.extend != null && item.extend.type == 2) {
					if(item.isJoin == 0){
						holder.llVote.setVisibility(View.VISIBLE);
						para.setMargins(0, 0, 0, Utils.dipToPx(context3, 10));
					}else{
						if (App.getAppType() == 3) {
							bindActionButton(holder, item, false);
						}
					}
				} else {
					if (App.getAppType() == 3) {
						bindActionButton(holder, item, false);
					}
				}
			}
		} else if (getPageType().equals("all")) {
			bindActionButton(holder, item, true);
		}

		holder.llTime.setLayoutParams(para);
	}

	/**
	 * 绑定通知的作者
	 *
	 * @param holder
	 *            holder
	 * @param author
	 *            该通知的作者
	 * */
	private void bindAuthor(NoticeViewHolder holder, NoticeAuthor author) {
		if (holder.tvName != null) {
			if (author != null) {
				String name = author.nick;
				if (TextUtils.isEmpty(name)) {
					holder.tvName.setVisibility(View.GONE);
				} else {
					holder.tvName.setVisibility(View.VISIBLE);
					// Names longer than 15 characters are cut to 11 characters plus "...". For
					// example, a 20-character name becomes 11 characters followed by "...".
					if (name.length() > 15) {
						name = name.substring(0, 11) + "...";
					}
					holder.tvName.setMText("来自：" + name);
				}
				holder.tvName.setTextColor(context3.getResources().getColor(R.color.color_999999));
			}
		}
	}

	/**
	 * Looks up every child view once per inflated row, so binding does not search the view tree
	 * again.
	 */
	public class NoticeViewHolder
	{
		public View rootView;
		public TextView tvTitle, tvShowAllWeibo, tvDate, tvRange;
		public MTextView tvName;// 作者
		public TextView tvShield, tvPositionTime;
		public RelativeLayout rlDown;
		public MTextView tvWeibo;//内容
		public FrameLayout llGardenNotice;
		public View vBottomLine, vTopLine;
		public LinearLayout llTime;

		// 底部其它相关
		public LinearLayout llNoticeDetail, llIsJoin, llNoJoin, llJoin, llVote;
		public TextView tvDetailRead;
		public ImageView ivNoReadIcon;
		public Button btnDetailRead;
		public View vLine;
		public ViewStub photoThumbStub;

		public NoticeViewHolder(View v) {
			rootView = v;
			tvTitle = (TextView) v.findViewById(R.id.tv_title);
			tvName = (MTextView) v.findViewById(R.id.tv_name);
			tvShield = (TextView) v.findViewById(R.id.tv_shield);
			tvPositionTime = (TextView) v.findViewById(R.id.tv_position_time);
			rlDown = (RelativeLayout) v.findViewById(R.id.rl_down);
			tvWeibo = (MTextView) v.findViewById(R.id.tv_weibo);
			tvShowAllWeibo = (TextView) v.findViewById(R.id.tv_show_all_weibo);
			photoThumbStub = (ViewStub) v.findViewById(R.id.time_line_photo_thumb);
			tvDate = (TextView) v.findViewById(R.id.tv_date);
			tvRange = (TextView) v.findViewById(R.id.tv_sm);
			llGardenNotice = (FrameLayout) v.findViewById(R.id.ll_garden_notice);
			vBottomLine = v.findViewById(R.id.v_bottom_line);
			llNoticeDetail = (LinearLayout) v.findViewById(R.id.ll_notice_detail);
			tvDetailRead = (TextView) v.findViewById(R.id.tv_detail_read);
			vTopLine = v.findViewById(R.id.v_top_line);
			ivNoReadIcon = (ImageView) v.findViewById(R.id.img_notice_no_read_icon);
			btnDetailRead = (Button) v.findViewById(R.id.btn_detail_read);
			vLine = v.findViewById(R.id.view_ll_line);
			llIsJoin = (LinearLayout) v.findViewById(R.id.ll_notice_is_join);
			llNoJoin = (LinearLayout) v.findViewById(R.id.ll_notice_no_join);
			llJoin = (LinearLayout) v.findViewById(R.id.ll_notice_join);
			llVote = (LinearLayout) v.findViewById(R.id.ll_notice_vote);
			llTime = (LinearLayout) v.findViewById(R.id.ll_time);
		}
	}

	/**
	 * 用户动作回调
	 * @see NoticeActionListener
	 * @see NoticeListAdapter#setActionListener(NoticeActionListener)
	 */
	public interface NoticeActionListener {

		/**
		 * 用户选择了活动是否参与
		 * @param noticePosition 该条通知的位置下标
		 * @param action 0 不参与，1 参与
		 */
		public void onOptionSelected(int noticePosition, int action);
	}

	/**
	 * 设置用户动作监听器
	 * @param actionListener
	 * @see NoticeActionListener
	 * @see NoticeActionListener#onOptionSelected(int, int)
	 */
	public void setActionListener(NoticeActionListener actionListener) {
		this.actionListener = actionListener;
	}
}
