package net.torritra.wisdomtree.core.frg;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.net.bean.TabMoreResult.BaseInfo;
import net.torritra.wisdomtree.net.bean.TabMoreResult.BaseInfo2;

/**
 * Builds grouped settings-style lists of rows from BaseInfo or BaseInfo2 items and reuses existing
 * rows when a list is filled again.
 */
public abstract class TabMoreV3Frg<T> extends BaseFrg implements PullToRefreshView.OnFooterRefreshListener
{
	public final int TYPE_DEFAULT = 1;

	public final int TYPE_NEW_STYLE = 2;

	public final int TYPE_MARGINED = 3;

	public final int TYPE_SPECIAL = 4;

	public final int TYPE_COMPACT = 5;


	protected ScrollView scrollView;
	public LinearLayout contentLayout;
	protected PullToRefreshView refreshView;

	protected TextView messageNumberView;
	protected RelativeLayout titleBar;
	protected LinearLayout messageLayout;
	
	public int textSize = -1;
	public int newCount = 0;

	@Override
	public int contentView() {
		return R.layout.frg_more_v3;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
		// 根据不同情况构建顶部布局
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.more_head_layout);
		View headerView = createHeaderView();
		if (headerLayout != null && headerView != null)
		{
			headerLayout.addView(headerView);
		}

		//内容所在布局文件，标题栏布局在此内侧
		contentLayout = (LinearLayout) findViewById(R.id.base_content_layout);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		//ScrollView作为外延
		scrollView = (ScrollView) findViewById(R.id.sv_scroll);
		// 标题栏布局
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
	}

	/**
	 * 创建一组内容布局
	 * 
	 * @param type
	 * @param list
	 * @param groupLayout
	 */
	public void fillGroup(LinearLayout groupLayout, ArrayList<T> list, int type)
	{
		// A null list leaves the group as it is; an empty list clears every row from a given
		// group.
		if (null == list)
		{
			return;
		}

		int count = ListUtils.size(list);
		LinearLayout groupLayout2 = groupLayout;
		if (groupLayout == null)
		{
			// 第一次创建一组的布局
			groupLayout2 = (LinearLayout) View.inflate(mContext,
					R.layout.item_settings_group_v3, null);
			contentLayout.addView(groupLayout2);
			
			// A compact group gets the separated background only when it is the first child in the
			// content layout; the default type keeps the layout's own background.
			if(type == TYPE_MARGINED || (contentLayout.getChildCount() == 1 && type == TYPE_COMPACT)) {// 分离型
				groupLayout2.setBackgroundResource(R.drawable.bg_dynamic_with_space_white_v2);
			} else if (type != TYPE_DEFAULT) {// 整体型
				groupLayout2.setBackgroundResource(R.drawable.bg_dynamic_with_space_white);
			}
		}

		for (int i = 0; i < count; i++) {
			T t = list.get(i);
			// newCount is never reset here, so filling the same group twice counts its new items
			// twice.
			if (t instanceof BaseInfo && ((BaseInfo) t).is_new > 0) {
				newCount++;
			}
			// A row already at this index is reused only for a BaseInfo whose title, url, desc,
			// type, icon and is_web all match the row's tag; otherwise it is removed and a new row
			// is made at the same index.
			if (groupLayout2.getChildCount() > i) // 更新列表
			{
				View updItem = groupLayout2.getChildAt(i);
				BaseInfo baseInfo1 = null;
				boolean isSame = false;
				boolean isNew = true;
				if (t instanceof BaseInfo) {
					BaseInfo baseInfo2 = (BaseInfo) updItem.getTag();
					baseInfo1 = (BaseInfo) t;
					isSame = TextUtils.equals(baseInfo1.title,
							baseInfo2.title)
							&& TextUtils.equals(baseInfo1.url,
									baseInfo2.url)
							&& TextUtils.equals(baseInfo1.desc,
									baseInfo2.desc)
							&& baseInfo1.type == baseInfo2.type
							&& TextUtils.equals(baseInfo1.icon,
									baseInfo2.icon) && baseInfo1.is_web ==baseInfo2.is_web;
					// isNew is true when is_new is 0, meaning an old item, so the red marks are
					// hidden in that case.
					isNew = (0 == baseInfo1.is_new);
					if (isSame) {
						updItem.setTag(baseInfo1);
					}
				}
				if (isSame) {
					// The last reused row shows its bottom line when more items follow it.
					if (i == groupLayout2.getChildCount() - 1
							&& groupLayout2.getChildCount() < list.size()) {
						findChildView(updItem, R.id.bottom_line)
								.setVisibility(View.VISIBLE);
					}

					setDesc(
							updItem,
							((BaseInfo) t).desc);

					// 设置红点提示
					LinearLayout redLayout = (LinearLayout) findChildView(
							updItem, R.id.red_layout);
					LinearLayout redMessageLayout = (LinearLayout) findChildView(
							updItem, R.id.red_message_layout);
					TextView tv_message_number = (TextView) findChildView(
							updItem, R.id.tv_message_number);

					BaseInfo baseInfo = (BaseInfo) updItem.getTag();
					if (isNew) {
						redLayout.setVisibility(View.GONE);
						redMessageLayout.setVisibility(View.GONE);
					} else if (baseInfo != null && baseInfo.new_num > 0) {
						redMessageLayout.setVisibility(View.VISIBLE);
						tv_message_number.setText("" + baseInfo.new_num);
					} else {
						redLayout.setVisibility(View.VISIBLE);
					}
					setDesc(
							updItem,
							baseInfo.desc);
					

					TextView subheadings = (TextView) updItem.findViewById(R.id.subheadings);

					if (baseInfo.is_time == 1) {
						if (baseInfo.end_time == null || TextUtils.equals(baseInfo.end_time, "") || TextUtils.equals(baseInfo.start_time, "")) {
							subheadings.setText("");
							subheadings.setCompoundDrawables(null, null, null, null);
							if (countDownTimer != null)
								countDownTimer.cancel();
						} else {
							subheadings.setVisibility(View.VISIBLE);
							Drawable drawable = getResources().getDrawable(R.drawable.time);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							subheadings.setCompoundDrawables(drawable, null, null, null);
							subheadings.setCompoundDrawablePadding(5);
							subheadings.setTextColor(getResources().getColor(R.color.color_fd8560));
							startCountDown(subheadings, baseInfo.end_time, baseInfo.start_time);
						}
					}
                    
					continue;
				} else {
					groupLayout2.removeViewAt(i);
				}
			}
			// 每个item的布局，上面会获取对应控件的实例
			addItem(groupLayout2, i, t, i == list.size() - 1, type);
		}
		
		// Rows beyond the list length are left over from a longer earlier fill and are dropped.
		if (groupLayout2.getChildCount() > count) {
			groupLayout2.removeViews(count, groupLayout2.getChildCount() - count);
		}
	}

	/**
	 * A single timer is shared by every row, so starting a countdown on one row stops any
	 * countdown on another.
	 */
	CountDownTimer countDownTimer;

	public void startCountDown(final TextView tv, String end_time, String now_time) {
		// start_time is treated as the current time; with end 10:00:30 and start 10:00:00 the
		// timer runs 30 s, ticking once a second.
		long time = DateUtils.parseToMillis(end_time);
		long now = DateUtils.parseToMillis(now_time);
		if (time < now) {
			Toast.makeText(mContext, "日期已经过期了", Toast.LENGTH_SHORT).show();
		} else {
			if (countDownTimer != null)
				countDownTimer.cancel();
			countDownTimer = new CountDownTimer(time - now, 1000) {

				public void onTick(long millisUntilFinished) {
					tv.setText(DateUtils.formatClock(millisUntilFinished));
				}

				public void onFinish() {
					tv.setVisibility(View.GONE);
				}
			};
			countDownTimer.start();
		}
	}

	/**
	 * 设置subheadings文字
	 * 
	 * @param view
	 * @param desc
	 */
	public void setDesc(View view, String desc) {
		setSubText(view, desc, null);
	}

	private void setSubText(View view, String desc, String color) {
		if (view != null) {
			TextView subText = (TextView)findChildView(view, R.id.subheadings);
			if (subText != null) {
				// A bad color string is logged and the text keeps its current color.
				if (!TextUtils.isEmpty(color)) {
					try {
						subText.setTextColor(Color.parseColor(color));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				subText.setText(desc);
			}
		}
	}

	public View findChildView(View parent, int viewId) {
		return (parent == null) ? null : parent.findViewById(viewId);
	}

	private void addItem(LinearLayout layoutRoot, int index, T t, boolean lastChild, int type) {
		LinearLayout itemLayout;
		if(type == TYPE_SPECIAL || type == TYPE_COMPACT) {
			itemLayout = (LinearLayout) View.inflate(mContext,
					R.layout.item_settings_child_v4, null);
		} else if (type == TYPE_NEW_STYLE) {
			itemLayout = (LinearLayout) View.inflate(mContext,
					R.layout.item_settings_child_v2_new, null);
		} else {// 整体型
			itemLayout = (LinearLayout) View.inflate(mContext,
					R.layout.item_settings_child_v2, null);
		}
		// 构造item的时候把需要的控件都找到，方便后面后续逻辑处理
		TextView tv_title = (TextView) findChildView(itemLayout, R.id.title);
		ImageView iv_left = (ImageView) findChildView(itemLayout, R.id.iv_left);
		LinearLayout redLayout = (LinearLayout) findChildView(itemLayout,
				R.id.red_layout);
		LinearLayout redMessageLayout = (LinearLayout) findChildView(
				itemLayout, R.id.red_message_layout);
		TextView tv_message_number = (TextView) findChildView(itemLayout,
				R.id.tv_message_number);
		TextView subheadings = (TextView)itemLayout.findViewById(R.id.subheadings);
		if (textSize > 0) {
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}

		if (!lastChild) {
			View bottomLine = findChildView(itemLayout, R.id.bottom_line);
			if(type == TYPE_MARGINED) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
				// The margins are raw pixel values, not dip.
				params.setMargins(24, 0, 24, 0);
				bottomLine.setLayoutParams(params);
			}
			bottomLine.setVisibility(View.VISIBLE);
		}
		if (t instanceof BaseInfo) {
			BaseInfo baseInfo = (BaseInfo) t;
			tv_title.setText(baseInfo.title);
			// Row ids are the item type plus 100010, so a type of 8 gives id 100018; onItemClick
			// can tell rows apart by id.
			itemLayout.setId(baseInfo.type + 100010);
			if (!TextUtils.isEmpty(baseInfo.icon))
			{
				if(baseInfo.icon.equals("setting") && App.getAppType() == 1) {
					iv_left.setImageResource(R.drawable.icon_my_setting);
				} else {
					ImageLoaderUtil.displayImage(iv_left, baseInfo.icon,
							ImageOptionsFactory.getInstance().getResourceDisplayerOptions(0, new SimpleBitmapDisplayer()));
				}
			}
			else
			{
				iv_left.setVisibility(View.GONE);
			}

			// Only a type-8 row records its message badge views; it skips the red-mark logic, so
			// the badge is shown elsewhere.
			if(baseInfo.type == 8) { // type为8的项保存消息数量控件
				messageLayout = redMessageLayout;
				messageNumberView = tv_message_number;
			} else if (0 == baseInfo.is_new) {// 表示老数据；
				redLayout.setVisibility(View.GONE);
				redMessageLayout.setVisibility(View.GONE);
			} else if (baseInfo.new_num > 0) {
				redMessageLayout.setVisibility(View.VISIBLE);
				tv_message_number.setText("" + baseInfo.new_num);
			} else {
				redLayout.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(baseInfo.desc)) {
				setSubText(itemLayout, baseInfo.desc, baseInfo.color);
				if(App.getAppType() == 1 && baseInfo.type == 17) {
					setSubTextColor(itemLayout, getResources().getColor(R.color.color_999999));
				} else if(App.getAppType() == 1 && baseInfo.type == 3) {
					setSubTextColor(itemLayout, getResources().getColor(R.color.color_ffbe16));
				}
				alignRight(itemLayout);
			}
			if (baseInfo.is_time == 1) {
				if (baseInfo.end_time != null && !TextUtils.equals(baseInfo.end_time, "") && !TextUtils.equals(baseInfo.start_time, "")) {
					subheadings.setVisibility(View.VISIBLE);
					Drawable drawable = getResources().getDrawable(R.drawable.time);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					subheadings.setCompoundDrawables(drawable, null, null, null);
					subheadings.setCompoundDrawablePadding(5);
					subheadings.setTextColor(getResources().getColor(R.color.color_fd8560));
					startCountDown(subheadings, baseInfo.end_time, baseInfo.start_time);
				}
			}
			itemLayout.setTag(baseInfo);
		} else if (t instanceof BaseInfo2) {
			BaseInfo2 baseInfo = (BaseInfo2) t;
			tv_title.setText(baseInfo.title);
			itemLayout.setId(baseInfo.id + 100010);
			// BaseInfo2 rows are tagged with their title, not a BaseInfo, so on a refill they
			// never match and are always rebuilt.
			itemLayout.setTag(baseInfo.title);
			// Any error while filling the icon, size or desc is ignored and the row is still
			// added.
			try {
				if(baseInfo.icon != 0) {
					iv_left.setImageResource(baseInfo.icon);
				} else {
					tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					tv_title.getLayoutParams().height = DensityUtils.dip2px(mContext, 50f);
					iv_left.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(baseInfo.desc)) {
					setDesc(itemLayout, baseInfo.desc);
				}
				alignRight(itemLayout);
			} catch (Throwable e) {
			}
		}
		// item设置点击事件
		itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemClick(v);
			}

		});

		layoutRoot.addView(itemLayout, index);
	}

	public abstract View createHeaderView();

	public abstract void onItemClick(View v);

	/**
	 * subheadings右对齐
	 */
	public void alignRight(View updItem) {
		if (updItem != null) {
			TextView subheadings = (TextView) updItem
					.findViewById(R.id.subheadings);
			if (subheadings != null) {
				subheadings.setGravity(Gravity.RIGHT);
			}
		}
	}

	/**
	 * 设置subheadings文字颜色
	 * @param view
	 * @param color int
	 */
	public void setSubTextColor(View view, int color) {
		if (view != null) {
			TextView subText = (TextView)findChildView(view, R.id.subheadings);
			if (subText != null) {
				subText.setTextColor(color);
			}
		}
	}

	/**
	 * 设置红点显示状态
	 * @param view
	 * @param visibility
	 */
	public void setRedVisibility(View view, int visibility) {
		if (view != null) {
			View redPoint = findChildView(view, R.id.red_layout);
			if (redPoint != null) {
				redPoint.setVisibility(visibility);
			}
		}
	}

	/**
	 * 设置显示状态
	 * @param view
	 * @param visibility
	 */
	public void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * The constant names are the Chinese labels of the settings entries.
	 */
	public enum SettingItem {
		活动专栏, 点评记录,
		提醒设置, 检查更新, 关于我们, 个人设置, 更换绑定手机,
		我的会员, 排行榜单, 活动专区, 精华推荐,
		邀请家人,
		修改密码,
		考勤请假,
		缴专区,
		绑定手机,
		切换幼儿园,评价我们,清除缓存,
		孩子切换,
		鼓励我们,
		账号与安全,修改手机号码,社交账号绑定,
		退出幼儿园
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}
}
