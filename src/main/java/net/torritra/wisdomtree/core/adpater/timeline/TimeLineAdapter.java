package net.torritra.wisdomtree.core.adpater.timeline;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.PictureGridAdapter;
import net.torritra.wisdomtree.core.adpater.TimelineGridAdapter2;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Admodel;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.manager.DirectFlowNetManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UrlLinker;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.bean.BannerADsResult.BannerImg;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.bean.UserInfo;

public abstract class TimeLineAdapter extends BaseAdapter {

	private static final String TAG = TimeLineAdapter.class.getSimpleName();

	protected Context context;
	protected ViewActionListener listener;
	public int layoutId;
	/**
	 * 当前所在模块，用于区分统计哪个模块的点击量
	 */
	public String moduleType;

	protected UserInfo user;
	protected ArrayList<Condition> items = new ArrayList<Condition>();
	public HashMap<Integer, Integer> expandStates = new HashMap<Integer, Integer>();
	int picStyle;
	/**
	 * 查看到 绑定的班级id时间轴
	 */
	protected int classId = -1;

	public TimeLineAdapter(UserInfo user, Context context,
			ViewActionListener listener) {
		this.context = context;
		this.user = user;
		if (user != null) {
			classId = user.class_id;
		}
		this.listener = listener;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	@Override
	public int getCount() {
		return ListUtils.size(items);
	}

	@Override
	public Object getItem(int position) {
		return getCondition(position);
	}

	public Condition getCondition(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<Condition> getItems() {
		return items;
	}

	public void setItems(ArrayList<Condition> items) {
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		final ViewHolder vh;

		if (convertView == null) {
			vh = new ViewHolder();
			// 构建时间轴里最常用的构建的ViewHolder
			convertView = View.inflate(context, layoutId, null);

			vh.avatarView = (AvatarView) convertView.findViewById(R.id.avatar);
			vh.contentText = (MTextView) convertView.findViewById(R.id.tv_weibo);
			vh.nameText = (MTextView) convertView.findViewById(R.id.tv_name);
			vh.shieldText = (TextView) convertView.findViewById(R.id.tv_shield);
			vh.operationLayout = (LinearLayout) convertView
					.findViewById(R.id.item_cook_operation);

			// The stub for the row's type is inflated only once, when the row is built. Recycled
			// views keep the inflated layout, which is safe only because getItemViewType keeps
			// each type on its own recycled views.
			if (type == 1) {
				vh.photoStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
				vh.photoStub.inflate();
			} else if (type == 2) {
				vh.videoStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_video);
				vh.videoStub.inflate();
			} else if (type == 3) {
				vh.scrollStub = (ViewStub) convertView
						.findViewById(R.id.time_line_vstub_circle_image_scroll);
				vh.scrollStub.inflate();
			}

			// Type 3 rows have no like, comment or delete bar, so those holder fields stay null
			// for them. Any later code that touches these fields must stay behind a type != 3
			// check.
			if (type != 3) {
				vh.circleOperationStub = (ViewStub) convertView
						.findViewById(R.id.time_line_vstub_circle_operation);
				vh.circleOperationStub.inflate();
				vh.sharePanel = convertView.findViewById(R.id.share_timeline_panel);
				vh.popupLikeText = (TextView) convertView.findViewById(R.id.popup_like);
				vh.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
				vh.likeLayout = convertView.findViewById(R.id.ll_like);
				vh.commentLayout = convertView.findViewById(R.id.ll_popup_comment);
				vh.commentText = (TextView) convertView.findViewById(R.id.popup_comment);
				vh.deleteIconText = (TextView) convertView.findViewById(R.id.weibo_delete);
				vh.deleteLayout = convertView.findViewById(R.id.weibo_delete_layout);
				vh.dateText = (TextView) convertView.findViewById(R.id.tv_date);

				vh.commentStub = (ViewStub) convertView.findViewById(R.id.time_line_comment_stub);
				vh.commentStub.inflate();
				vh.feelLikeText = (TextView) convertView.findViewById(R.id.feel_like_it);
				vh.feelLikeLayout = (LinearLayout) convertView
						.findViewById(R.id.feel_like_it_layout);
				vh.moreText = (TextView) convertView.findViewById(R.id.more_post_tv);
			} else {
				vh.moreAdLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_ad);
				vh.adsView = (ScrollAdsView) convertView.findViewById(R.id.autoScrollView);
			}

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// A null item, no signed-in user in App, or no user given to this adapter hides the row
		// instead of binding it. The later code dereferences all three without further checks.
		final Condition condition = items.get(position);
		if (condition == null) {
			convertView.setVisibility(View.GONE);
			return convertView;
		} else if (App.getUserInfo() == null) {
			convertView.setVisibility(View.GONE);
			return convertView;
		} else if (user == null) {
			convertView.setVisibility(View.GONE);
			return convertView;
		}

		// 显示分享按钮
		bindSharePanel(vh, position);

		convertView.setVisibility(View.VISIBLE);
		String content = condition.content;
		// 运营广告的描述字段显示有点区别
		if (type == 3) {
			content = condition.instructions;
		}
		if (TextUtils.isEmpty(condition.keyword)) {
			condition.keyword = "";
		}
		if (vh.avatarView != null) {
			vh.avatarView.setAvatarType(moduleType);
		}
		final TextView showAllText = (TextView) convertView.findViewById(R.id.tv_show_all_weibo);
		final MTextView contentView;

		if (!TextUtils.isEmpty(content)) {
			// 设置行间距
			vh.contentText.setLineSpacingDP(6);
			vh.contentText.setVisibility(View.VISIBLE);
			vh.contentText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onViewAction(view, position, 5);
					}
				}
			});
			contentView = vh.contentText;
			if (showAllText != null) {
				showAllText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// expandStates is keyed by list position and holds either 9 (collapsed) or
						// Integer.MAX_VALUE (expanded). A position with no entry is treated as
						// collapsed, so the first tap expands it.
						if (expandStates.containsKey(position)) {
							int flag = expandStates.get(position);
							if (flag == Integer.MAX_VALUE) {
								// 收起
								contentView.setMaxLines(9);
								expandStates.put(position, 9);
								showAllText.setText("全文");
							} else {
								// 全文
								expandStates.put(position, Integer.MAX_VALUE);
								contentView.setMaxLines(Integer.MAX_VALUE);
								showAllText.setText("收起");
							}
						} else {
							// 全文
							expandStates.put(position, Integer.MAX_VALUE);
							contentView.setMaxLines(Integer.MAX_VALUE);
							showAllText.setText("收起");
						}

						contentView.requestLayout();
					}
				});
				// Restores the saved collapsed or expanded state before layout. A recycled view
				// still carries the previous row's max-lines setting until this runs.
				if (expandStates.containsKey(position)) {
					int flag = expandStates.get(position);
					if (flag == 9) {
						// 全文
						contentView.setMaxLines(9);
						showAllText.setText("全文");
					} else {
						// 收起
						showAllText.setText("收起");
						contentView.setMaxLines(Integer.MAX_VALUE);
					}
				} else {
					contentView.setMaxLines(9);
				}
			}

			// Turns the literal two-character sequences \n and \r into real line breaks, then
			// folds \r into \n. For example, "a\\r\\nb" becomes "a\n\nb".
			String temp = content.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
			final float textSize = vh.contentText.getTextSize();

			Spanned mSpan = null;
			// Promoted rows and every type except 6 get the keyword prefix from the string
			// resource. If building the HTML prefix throws, the text falls back to the plain
			// keyword, a space, and the content.
			if (type == 3 || condition.type != 6) {
				try {
					mSpan = new SpannableStringBuilder(Html.fromHtml(context.getString(
							R.string.activities_content, condition.keyword, "")));
					((SpannableStringBuilder) mSpan).append(temp);
				} catch (Throwable throwable) {
					mSpan = new SpannableStringBuilder(condition.keyword + " " + temp);
				}
			} else {
				// Type 6 content is expected to start with condition.name. That prefix is cut off
				// here and shown again through the review_content template, so a name longer than
				// the content throws StringIndexOutOfBoundsException.
				temp = temp.substring(condition.name.length());
				mSpan = new SpannableStringBuilder(Html.fromHtml(context.getString(
						R.string.review_content, condition.name, "")));
				((SpannableStringBuilder) mSpan).append(temp);
			}

			// URL linking runs only for type 15. General link detection then runs on every type,
			// including on the result of that URL step.
			if (condition.type == 15) {
				// 类型15的内容单独处理其中的网址
				if (UrlLinker.getInstance().hasUrl(mSpan)) {
					mSpan = UrlLinker.getInstance().linkifyUrls(context, mSpan);
				}
			}
			if (LinkDetector.getInstance().hasLink(mSpan)) {
				mSpan = LinkDetector.getInstance().linkify(context, vh.contentText, mSpan);
			}

			vh.contentText.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, mSpan, textSize),
					new MTextView.OnTextLayoutListener() {
						@Override
						public void onTextLayout(MTextView textView) {
							// Runs after the text is laid out, since truncation is only known
							// then. A truncated text at 9 lines records collapsed; more than 8
							// visible lines records expanded, so the toggle stays visible.
							boolean isOnText = textView.isEllipsized();
							if (showAllText != null) {
								if (isOnText && textView.getMaxLines() == 9) {
									expandStates.put(position, 9);
									showAllText.setVisibility(View.VISIBLE);
								} else {
									if (textView.getCurTextLines() > 8) {
										expandStates.put(position, Integer.MAX_VALUE);
										showAllText.setVisibility(View.VISIBLE);
									} else {
										showAllText.setVisibility(View.GONE);
									}
								}
							}

						}
					}, false);
			// The tag holds the text after line-break handling and after any type 6 name prefix is
			// removed. The long-press copy reads this tag, not the styled text on screen.
			vh.contentText.setTag(temp);
			vh.contentText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					String text = (String) view.getTag();
					ClipboardUtils.getInstance().copy(text, context);
					Toast.makeText(context, context.getString(R.string.text_has_copy),
							Toast.LENGTH_SHORT).show();
					return true;
				}
			});

		} else {
			vh.contentText.setVisibility(View.GONE);
			if (showAllText != null) {
				showAllText.setVisibility(View.GONE);
			}
		}

		if (vh.nameText != null) {
			// The name view's tag comes from the layout. When it equals the tag_time_line_call
			// string, the sender's call is added after the name.
			String title = (String) vh.nameText.getTag();
			if (type == 3) {
				// 广告
				title = condition.title;
			} else if (condition.from_user != null) {
				if (!TextUtils.isEmpty(title) && title.equals(context.getString(R.string.tag_time_line_call))) {
					title = condition.from_user.name + condition.from_user.call;
				} else {
					title = condition.from_user.name;
				}
			} else {
				title = "";
			}

			if (TextUtils.isEmpty(title)) {
				vh.nameText.setVisibility(View.GONE);
			} else {
				vh.nameText.setVisibility(View.VISIBLE);
				// Titles longer than 15 characters are cut to 11 plus "...". Titles of 12 to 15
				// characters are shown in full. For example, a 16-character title becomes its
				// first 11 characters followed by "...".
				final int KINDERGARTEN_TITLE_LENGTH = 11;
				if (title.length() > KINDERGARTEN_TITLE_LENGTH + 4) {
					title = title.substring(0, KINDERGARTEN_TITLE_LENGTH) + "...";
				}
				vh.nameText.setMText(title);
			}
		}

		if (vh.avatarView != null) {
			vh.avatarView.setUser(condition.from_user);
			UserInfo child = App.getUserInfo();
			boolean avatarEnable = true;
			// For is_essence 1, the avatar is clickable only when the viewer is client type 3 in
			// the sender's school, or is in the sender's class. Any value other than 0 or 1
			// disables the click. A missing sender in this branch also disables the click.
			if (condition.is_essence == 0) {
				avatarEnable = true;
			} else if (condition.is_essence == 1) {

				if (condition.from_user != null
						&& ((child.type == 3 && child.school_id == condition.from_user.school_id)
						|| condition.from_user.class_id == child.class_id)) {
					avatarEnable = true;
				} else {
					avatarEnable = false;
				}
			} else {
				avatarEnable = false;
			}

			if (avatarEnable) {
				vh.avatarView.enableClick();
			} else {
				vh.avatarView.disableClick();
			}

			String imageUrl = "";
			int def = R.drawable.icon_default_man_head;
			if (condition.from_user != null) {
				if (condition.from_user.type == 2 || condition.from_user.type == 3) {
					if (condition.from_user.sex == 2) {
						def = R.drawable.icon_default_feman_head;
					} else {
						def = R.drawable.icon_default_man_head;
					}
				} else if (condition.from_user.type == 1) {
					if ("1".equals(condition.from_user.parent_sex)) {
						def = R.drawable.icon_default_man_head;
					} else {
						def = R.drawable.icon_default_feman_head;
					}
				}
			}
			// Promoted rows take their avatar from condition.avatar. Their placeholder depends on
			// is_essence: 3 and 2 each have their own image, and other values keep the
			// gender-based default chosen above.
			if (type == 3) {
				imageUrl = condition.avatar;
				if (condition.is_essence == 3) {
					def = R.drawable.icon_ad_def;
				} else if (condition.is_essence == 2) {
					def = R.drawable.icon_activity_def;
				}
			} else {
				// 普通时间轴内容头像
				if (condition.from_user != null) {
					imageUrl = condition.from_user.avatar;
				}
			}
			AvatarLoader.displayAvatar(imageUrl, vh.avatarView, def);
		}

		// 重新获取操作栏控件
		vh.operationLayout = (LinearLayout) convertView.findViewById(R.id.item_cook_operation);
		vh.shareText = (TextView) convertView.findViewById(R.id.tv_sm);
		vh.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
		// 信息传递判断
		if (condition.type == 8 && App.getAppType() == 3) {

			vh.operationLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(condition.range)) {
				vh.shareText.setVisibility(View.VISIBLE);
				vh.shareText.setText(condition.range);
			} else {
				vh.shareText.setVisibility(View.INVISIBLE);
			}
			vh.deleteText.setVisibility(View.VISIBLE);

			vh.deleteText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onViewAction(v, position, 2);
					}
				}
			});
		} else if (condition.is_essence == 1 && !TextUtils.isEmpty(condition.source)) {

			// 精彩通知来源
			vh.operationLayout.setVisibility(View.VISIBLE);
			vh.shareText.setVisibility(View.VISIBLE);
			vh.shareText.setText(condition.source);
			vh.deleteText.setVisibility(View.INVISIBLE);
		} else if (!TextUtils.isEmpty(condition.range) && 3 == App.getAppType()) {
			// 信息分享范围显示
			vh.operationLayout.setVisibility(View.VISIBLE);
			vh.shareText.setVisibility(View.VISIBLE);
			vh.shareText.setText(condition.range);
			vh.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
			vh.deleteText.setVisibility(View.INVISIBLE);
		} else if (condition.sensitive_key != null && condition.sensitive_key.size() != 0) {
			// 敏感词说明
			vh.operationLayout.setVisibility(View.VISIBLE);
		} else {
			vh.operationLayout.setVisibility(View.GONE);
		}

		if (type == 1) {

			/*************************** 多图 ****************/
			final InternalGridView imageGrid = (InternalGridView) convertView
					.findViewById(R.id.gv_image);

			// 图片为1到4张时设置为两列，其余为3列
			int picSize = ListUtils.size(condition.pics);
			// One to four pictures use a 2-column grid. Zero or five or more use 3 columns.
			if (picSize > 0 && picSize <= 4) {
				imageGrid.setNumColumns(2);
			} else {
				imageGrid.setNumColumns(3);
			}

			// The grid adapter is created once per recycled view and only has its pictures swapped
			// after that. picStyle is read only when the adapter is first created.
			if (imageGrid.getAdapter() == null) {
				imageGrid.setAdapter(new PictureGridAdapter(context, condition.pics, picStyle));
			} else {
				((PictureGridAdapter) imageGrid.getAdapter()).setPictures(condition.pics);
				((PictureGridAdapter) imageGrid.getAdapter()).notifyDataSetChanged();
				imageGrid.requestLayout();
			}

			imageGrid.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {
				@Override
				public void onNoItemClick() {

					// 点击空白区域时当作点击整条内容
					if (listener != null) {

						listener.onViewAction(imageGrid, position, 5);
					}
				}
			});

			imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

					// With more than 9 pictures, the ninth cell (index 8) opens the full post
					// instead of the photo viewer, unless picStyle is 1.
					if (condition != null && ListUtils.size(condition.pics) > 9 && index == 8 && 1 != picStyle) {
						if (listener != null) {
							listener.onViewAction(view, position, 5);
						}
					} else {
						// 打开大图浏览
						Intent intent = new Intent(context, PhotoBrowserAct.class);
						intent.putExtra("pic_list", condition.pics);
						intent.putExtra("mPosition", index);
						intent.putExtra("child_id", condition.from_user == null ? -1
								: condition.from_user.child_id);
						// Photo actions are enabled for client type 3, or when the timeline being
						// viewed is the user's own class.
						intent.putExtra("show_action", 3 == App.getAppType()
								|| classId == App.getUserInfo().class_id);
						context.startActivity(intent);
					}
				}
			});

		} else if (type == 2) {
			/*************************** 视频 ****************/

			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.video_thumbnail_iv);
			View thumbnailLayout = convertView.findViewById(R.id.video_thumbnail_layout);
			final String videoUrl = buildVideoUrl(condition.bucket, condition.domain,
					condition.video_name);

			// The thumbnail URL is the video URL with ".mp4" replaced by ".jpg". A name with no
			// dot after its first character gets no thumbnail, and the view is cleared so a
			// recycled row does not show a stale image.
			if (condition.video_name.lastIndexOf(".") > 0) {
				ImageLoaderUtil.displayImage(
						imageView,
						videoUrl.replace(".mp4", ".jpg"),
						ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
								R.color.black, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
			} else {
				imageView.setImageBitmap(null);
			}

			thumbnailLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Wi-Fi, or the noneNet network type, plays the video at once. Any other
					// network first shows a warning dialog, whose text depends on whether the user
					// is a direct-flow user. This cast needs the context to be a FragmentActivity.
					if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi
							|| NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.noneNet) {
						BundleParamsBean paramsBean = new BundleParamsBean();
						paramsBean.addParam("path", videoUrl);
						paramsBean.addParam("content", condition.content);
						paramsBean.addParam("other", true);
						paramsBean.addParam("video_thumbnail_path",
								videoUrl.replace(".mp4", ".jpg"));
						paramsBean.addParam("child_id", condition.from_user == null ? -1
								: condition.from_user.child_id);
						ActivityNavigator.startActivityWithParams(context,
								CircleVideoPreviewFrg.class, paramsBean);
					} else {
						FragmentManager fm = ((FragmentActivity) context)
								.getSupportFragmentManager();
						String title = "", warning = "";
						if (!DirectFlowNetManager.isDirectFlowUser(context)) {
							warning = context.getString(R.string.play_video_warning);
						} else {
							warning = context.getString(R.string.direct_play_video_warning);
						}

						final YesNoDialogV2 dialog2 = YesNoDialogV2.newInstance(title, warning,
								context.getString(R.string.no_play),
								context.getString(R.string.go_play), new StateListener() {
									@Override
									public void onShow() {
										BundleParamsBean paramsBean = new BundleParamsBean();
										paramsBean.addParam("path", videoUrl);
										paramsBean.addParam("content", condition.content);
										paramsBean.addParam("other", true);
										paramsBean.addParam("video_thumbnail_path", videoUrl.replace(
												".mp4", ".jpg"));
										paramsBean.addParam("child_id", condition.from_user == null ? -1
												: condition.from_user.child_id);
										ActivityNavigator.startActivityWithParams(context,
												CircleVideoPreviewFrg.class, paramsBean);

									}

									@Override
									public void onHide() {

									}
								});
						dialog2.showDialog(fm, "warning_dialog");
					}

				}
			});
		} else if (type == 3) {
			if (condition.ads != null) {
				// An ads list that is present but empty shows nothing new, so a recycled view
				// keeps its previous ad visibility. A null list takes the single-ad branch below,
				// built from the condition's own fields.
				if (condition.ads.size() > 0) {
					// 多图广告
					ArrayList<BannerImg> bannerImgs = new ArrayList<>();
					BannerImg bannerImg;
					for (int i = 0; i < condition.ads.size(); i++) {
						Admodel admodel = condition.ads.get(i);
						bannerImg = new BannerImg();
						bannerImg.id = admodel.id;
						bannerImg.target = admodel.link;
						bannerImg.url = admodel.picture;
						bannerImg.title = "";
						bannerImg.type = condition.type;
						bannerImg.is_exposure = admodel.is_exposure;
						bannerImg.http_method = condition.http_method;
						bannerImg.position = position;
						bannerImg.exposure = admodel.exposure;
						bannerImg.click_callback = admodel.click_callback;
						bannerImg.keyWord = admodel.keyWord;
						bannerImg.point = admodel.point;
						bannerImg.ownercode = admodel.ownercode;
						bannerImg.countType = admodel.countType;
						bannerImgs.add(bannerImg);
					}

					// Exactly one ad uses the scrolling banner. Two or more use a 3-column grid
					// whose clicks are handled here instead of going through the listener.
					if (bannerImgs.size() != 0 && bannerImgs.size() == 1) {
						// 只有1图，直接显示
						vh.adsView.setVisibility(View.VISIBLE);
						vh.moreAdLayout.setVisibility(View.GONE);
						vh.adsView.setScale(560, 198);
						vh.adsView.setCloseButtonView(View.GONE);
						vh.adsView.getAdContentView().setIsAnimation(false);
						vh.adsView.setAds(bannerImgs, 4);
						vh.adsView.setAdClickListener(new ScrollAdsView.AdClickListener() {
							@Override
							public void onAdClick() {
								if (listener != null) {
									listener.onViewAction(null, position, 5);
								}
							}
						});
					} else {
						// 多图，显示网格布局
						vh.adsView.setVisibility(View.GONE);
						vh.moreAdLayout.setVisibility(View.VISIBLE);

						final InternalGridView imageGrid = (InternalGridView) convertView
								.findViewById(R.id.gv_ad_image);

						imageGrid.setNumColumns(3);

						imageGrid.setAdapter(new TimelineGridAdapter2(context, bannerImgs));

						imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								// Inside this listener, "position" is the grid cell index and
								// hides the row position used elsewhere. The banner is rebuilt
								// from the model and its position is set to the cell index.
								Admodel admodel = condition.ads.get(position);
								BannerImg bannerImg = new BannerImg();
								bannerImg.id = admodel.id;
								bannerImg.target = admodel.link;
								bannerImg.url = admodel.picture;
								bannerImg.title = "";
								bannerImg.type = condition.type;
								bannerImg.is_exposure = admodel.is_exposure;
								bannerImg.position = position;
								bannerImg.http_method = condition.http_method;
								bannerImg.exposure = admodel.exposure;
								bannerImg.click_callback = admodel.click_callback;
								bannerImg.keyWord = admodel.keyWord;
								bannerImg.point = admodel.point;
								bannerImg.ownercode = admodel.ownercode;
								bannerImg.countType = admodel.countType;

								// Only countType 2 reports the click here, before the detail page
								// opens.
								if (bannerImg.countType == 2) {
									AdManager.getInstance().reportBannerClick(context, bannerImg);
								}

								BundleParamsBean paramsBean = new BundleParamsBean();
								paramsBean.addParam("banner", bannerImg);
								ActivityNavigator.startActivityWithParams(context,
										WebViewDetailAct.class, paramsBean);
							}
						});
					}
				}
			} else {
				// 单图广告
				vh.adsView.setVisibility(View.VISIBLE);
				vh.moreAdLayout.setVisibility(View.GONE);
				vh.adsView.setScale(560, 198);
				vh.adsView.setCloseButtonView(View.GONE);
				vh.adsView.getAdContentView().setIsAnimation(false);
				List<BannerImg> bannerImgs = new ArrayList<BannerImg>();
				BannerImg bannerImg = new BannerImg();
				// Ids of zero or less are sent as "0".
				bannerImg.id = condition.id <= 0 ? "0" : String.valueOf(condition.id);
				bannerImg.type = condition.type;
				bannerImg.target = condition.link;
				bannerImg.url = condition.picture;
				bannerImg.title = condition.title;
				bannerImg.is_exposure = condition.is_exposure;
				bannerImg.http_method = condition.http_method;
				bannerImg.exposure_url = condition.exposure_url;
				bannerImg.exposure_callback_url = condition.exposure_callback_url;
				bannerImg.click_callback_url = condition.click_callback_url;
				bannerImg.exposure = condition.exposure;
				bannerImg.click_callback = condition.click_callback;
				bannerImgs.add(bannerImg);
				vh.adsView.setAds(bannerImgs, 4);
				vh.adsView.setAdClickListener(new ScrollAdsView.AdClickListener() {
					@Override
					public void onAdClick() {
						if (listener != null) {
							listener.onViewAction(null, position, 5);
						}
					}
				});
			}
		}
		// 非广告的都需要传递这些元素
		if (type != 3) {
			// 显示删除/屏蔽按钮
			if (vh.deleteIconText != null && App.getUserInfo() != null
					&& condition.from_user != null) {
				// Exceptions from the delete and shield logic are swallowed. The button then keeps
				// whatever state a recycled view had.
				try {
					// Rules in order: client type 3 shields essence posts. The author can delete
					// their own post, and client type 3 can delete non-essence posts not from type
					// 1 users. Non-parent clients shield posts from type 1 users. Everyone else
					// sees no button.
					if (condition.is_essence == 1 && 3 == App.getAppType()) {
						vh.deleteIconText.setVisibility(View.VISIBLE);
						vh.deleteIconText.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.shield_circle_icon, 0, 0, 0);
						vh.deleteIconText.setText(context.getString(R.string.shield));
						vh.deleteLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (listener != null) {
									listener.onViewAction(view, position, 4);
								}
							}
						});
					} else if ((condition.is_essence == 1 && condition.from_user.user_id == App
							.getUserInfo().user_id)
							|| (condition.is_essence != 1 && ((3 == App.getAppType() && condition.from_user.type != 1) || condition.from_user.user_id == App
									.getUserInfo().user_id))) {
						vh.deleteIconText.setText(R.string.delete);
						vh.deleteIconText.setVisibility(View.VISIBLE);
						vh.deleteIconText.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.delete_circle_myinfo_icon, 0, 0, 0);
						vh.deleteLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (listener != null) {
									listener.onViewAction(view, position, 2);
								}
							}
						});
					} else if (condition.is_essence != 1 && condition.from_user.type == 1
							&& App.getAppType() != 1) {
						vh.deleteIconText.setVisibility(View.VISIBLE);
						if (condition.is_shield == 1) {
							vh.deleteIconText.setText(context.getString(R.string.shield_ed));
							vh.deleteIconText.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.shielded_circle_icon, 0, 0, 0);
						} else {
							vh.deleteIconText.setText(context.getString(R.string.shield));
							vh.deleteIconText.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.shield_circle_icon, 0, 0, 0);
						}

						vh.deleteLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								// Once a post is shielded (is_shield 1), the click does nothing,
								// so it cannot be shielded twice.
								if (listener != null && condition.is_shield == 0) {
									listener.onViewAction(view, position, 3);
								}
							}
						});
					} else {
						vh.deleteIconText.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
				}
			}
			// 时间显示
			if (vh.shieldText != null && App.getUserInfo() != null) {
				if (condition.is_essence == 1)
					vh.shieldText.setVisibility(View.INVISIBLE);
				else {
					vh.shieldText.setVisibility(View.VISIBLE);
					vh.shieldText.setText(DateUtils.reformatDate(condition.date, "yyyy年M月d日"));
				}
			}
			/************************* 评论评论列表 *************************/
			View commentLayout = convertView.findViewById(R.id.comment_listview_layout);

			if (ListUtils.size(condition.comment_list) > 0) {
				commentLayout.setVisibility(View.VISIBLE);
				/************************* 评论列表 *************************/

				final InternalListView commentListView = (InternalListView) convertView
						.findViewById(R.id.comment_listview);
				CommentAdapter adapter = new CommentAdapter(context);
				adapter.setComments(condition.comment_list);
				commentListView.setAdapter(adapter);

				commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						if (index < condition.comment_list.size()) {
							// Client type 2 viewing a class other than its own gets no reply
							// action. Long press is still passed on.
							if (2 == App.getAppType() && classId != App.getUserInfo().class_id) {
								// 查看的不是自己绑定的班级时不响应
							} else {
								if (listener != null) {
									listener.onViewActionExtra(view, position, index, 6);
								}
							}
						}
					}
				});

				commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int index,
							long id) {
						if (listener != null) {
							listener.onViewActionExtra(commentListView, position, index, 7);
						}
						return true;
					}
				});
			} else {
				// 隐藏评论列表
				commentLayout.setVisibility(View.GONE);
			}

			if (condition.comment_count > 0) {
				vh.commentText.setText(condition.comment_count + "");
			} else {
				vh.commentText.setText(context.getString(R.string.comment));
			}

			if (vh.moreText != null) {
				// "More comments" appears only when the server's count is above the number of
				// comments loaded.
				if (condition.comment_count > ListUtils.size(condition.comment_list)) {
					vh.moreText.setVisibility(View.VISIBLE);
					vh.moreText.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if ("ystz".equals(moduleType)) {
								// 通知
								TabStatManager.getInstance().logEvent(
										"YouEryuan_YuanSuoTongZhi_YuanSuoTongZhi_CKGDPL", "click");
							} else if ("LSDP".equals(moduleType)) {
								// 老师点评
								TabStatManager.getInstance().logEvent(
										"YouEryuan_LaoShiDianPing_LaoShiDianPing_CKGDPL", "click");
							} else if ("bjxc".equals(moduleType)) {
								// 班级相册
								TabStatManager.getInstance().logEvent(
										"YouEryuan_BanJiXiangCe_BanJiXiangCe_CKGDPL", "click");
							}
							if (listener != null) {
								listener.onViewAction(v, position, 5);
							}
						}
					});
				} else {
					vh.moreText.setVisibility(View.GONE);
				}
			}

			// 评论列表设置 结束
			if (ListUtils.size(condition.praise_user) > 0) {

				vh.feelLikeLayout.setVisibility(View.VISIBLE);

				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < ListUtils.size(condition.praise_user); i++) {

					// Lists at most four names when there are more than five likers, and drops the
					// trailing separator. Five or fewer are all listed, and the etc template adds
					// the total praise_count.
					if (i == 4 && ListUtils.size(condition.praise_user) > 5) {
						if (builder.toString().endsWith("、")) {
							builder.deleteCharAt(builder.length() - 1);
						}
						break;
					}

					UserInfo info = condition.praise_user.get(i);
					if (info != null) {
						builder.append(info.name + info.call);
					}
					if (i != ListUtils.size(condition.praise_user) - 1) {
						builder.append("、");
					}
				}

				int width = vh.feelLikeText.getMeasuredWidth();
				if (ListUtils.size(condition.praise_user) > 5) {
					vh.feelLikeText.setText(Html.fromHtml(String.format(
							context.getString(R.string.someone_who_like_it_etc), builder,
							condition.praise_count)));
				} else {
					vh.feelLikeText.setText(Html.fromHtml(String.format(
							context.getString(R.string.someone_who_like_it), builder)));
				}
			} else {
				vh.feelLikeLayout.setVisibility(View.GONE);
			}

			View likeCommentLayout = convertView.findViewById(R.id.comment_like_layout);

			if (condition.praise_count <= 0 && condition.comment_count <= 0) {
				likeCommentLayout.setVisibility(View.GONE);
			} else {
				likeCommentLayout.setVisibility(View.VISIBLE);
			}

			// 设置点赞和评论的点击事件
			vh.likeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						try {
							listener.onViewAction(v, position, 1);
						} catch (Exception e) {
						}
					}
				}
			});
			vh.commentLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						try {
							listener.onViewActionExtra(v, position, -1, 6);
						} catch (Exception e) {
						}
					}
				}
			});

			// 点击赞是否过（设置按钮内容）
			try {
				// The icon names are the reverse of their meaning: icon_like_on is used when the
				// current user has not liked the post.
				if (!isLikedByMe(position)) {
					vh.likeLayout.setTag(false);
					vh.likeIcon.setImageResource(R.drawable.icon_like_on);
				} else {
					vh.likeLayout.setTag(true);
					vh.likeIcon.setImageResource(R.drawable.icon_like);
				}
				if (condition.praise_count > 0) {
					// 显示点赞数
					if (condition.praise_count > 10000) {
						// 保留1位小数
						float like = (float) condition.praise_count / 10000;
						DecimalFormat df = new DecimalFormat("#.#");
						vh.popupLikeText.setText(df.format(like) + "万");
					} else {
						vh.popupLikeText.setText(condition.praise_count + "");
					}
				} else {
					vh.popupLikeText.setText(context.getString(R.string.like));
				}
			} catch (Throwable e) {
			}
		}

		return convertView;
	}

	/**
	 * Returns true when the current user has not liked the item; the method name says the
	 * opposite. It also returns true when there is no user, the position is out of range, or there
	 * are no likers.
	 */
	protected boolean isLikedByMe(final int position) {
		if (App.getUserInfo() == null)
			return true;
		if (items == null || items.size() < 1 || items.size() <= position)
			return true;
		final int userId = App.getUserInfo().user_id;
		ArrayList<UserInfo> likeList = items.get(position).praise_user;
		if (likeList == null || likeList.size() < 1)
			return true;
		try {
			for (final UserInfo user : likeList) {
				if (user.user_id == userId) {
					return false;
				}
			}
		} catch (Exception e) {
		}
		return true;
	}

	private class ViewHolder {
		AvatarView avatarView;
		MTextView contentText;
		MTextView nameText;
		TextView shieldText;
		TextView deleteIconText;

		TextView popupLikeText;
		ViewStub photoStub;

		ViewStub videoStub;

		ViewStub scrollStub;

		View likeLayout;
		View commentLayout;
		/** 分享Pannel */
		View sharePanel;
		ImageView likeIcon;
		TextView commentText;

		TextView dateText;
		ViewStub commentStub;

		TextView feelLikeText;
		LinearLayout feelLikeLayout;
		TextView moreText;

		LinearLayout operationLayout;
		TextView shareText;
		TextView deleteText;
		ViewStub circleOperationStub;
		View deleteLayout;

		LinearLayout moreAdLayout;
		ScrollAdsView adsView;
	}

	/**
	 * Joins the parts with no separator between the domain and the name, so videoName must start
	 * with "/". No part is encoded or null-checked.
	 */
	private String buildVideoUrl(String bucket, String domain, String videoName) {
		return "http://" + bucket + "." + domain + videoName;
	}

	/**
	 * Maps each row to one of four layouts: 0 text only, 1 pictures, 2 video, 3 promoted content.
	 * Any is_essence other than 0 or 1 is type 3, and a video name wins over pictures. The values
	 * must stay below getViewTypeCount (4) or view recycling breaks.
	 */
	@Override
	public int getItemViewType(int position) {
		Condition condition = items.get(position);
		if (condition == null)
			return 0;
		if (condition.is_essence == 0 || condition.is_essence == 1) {
			if (!TextUtils.isEmpty(condition.video_name)) {
				return 2;
			} else {

				return ListUtils.size(condition.pics) > 0 ? 1 : 0;
			}
		} else {
			return 3;
		}

	}

	public void setPicStyle(int picStyle) {
		this.picStyle = picStyle;
	}

	/**
	 * Must equal the number of distinct values getItemViewType can return (0 to 3). A smaller
	 * value lets a recycled row of one layout be handed to another.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * 绑定分享 panel
	 * 
	 * @param vh
	 * @param position
	 */
	public void bindSharePanel(ViewHolder vh, int position) {
		Condition condition = items.get(position);
		if (vh.sharePanel != null) {
			if (condition == null || App.getUserInfo() == null) {
				vh.sharePanel.setVisibility(View.GONE);
				return;
			}

			if (1 == App.getAppType() && condition.from_user != null
					&& condition.from_user.child_id == App.getUserInfo().child_id) {
				vh.sharePanel.setVisibility(View.VISIBLE);
				vh.sharePanel.setTag(condition);
				vh.sharePanel.setOnClickListener(new ShareClickListener(condition.type));
			} else if (2 == App.getAppType() && condition.type != 6
					&& condition.from_user != null) // 类型为6的老师点评不能分享
			{
				if (condition.from_user.user_id == App.getUserInfo().user_id
						|| (condition.from_user.type == 1 && condition.from_user.class_id == App.getUserInfo().class_id)) {
					vh.sharePanel.setVisibility(View.VISIBLE);
					vh.sharePanel.setTag(condition);
					vh.sharePanel.setOnClickListener(new ShareClickListener(condition.type));
				} else {
					vh.sharePanel.setTag(null);
					vh.sharePanel.setVisibility(View.GONE);
				}
			}
			else if(3 == App.getAppType()&& condition.from_user != null)
			{
				vh.sharePanel.setVisibility(View.VISIBLE);
				vh.sharePanel.setTag(condition);
				vh.sharePanel.setOnClickListener(new ShareClickListener(condition.type));
				
			}
			else {
				vh.sharePanel.setTag(null);
				vh.sharePanel.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Builds the share request from the Condition stored in the clicked view's tag, so the tag
	 * must be set before this listener can fire. contentType is the condition type captured when
	 * the listener was set.
	 */
	public class ShareClickListener implements OnClickListener {

		int contentType;

		public ShareClickListener(int contentType) {
			this.contentType = contentType;
		}

		@Override
		public void onClick(View v) {
			Condition tag = (Condition) v.getTag();

			KindergartenShareRq kindergartenShareRq = new KindergartenShareRq();
			kindergartenShareRq.mongo_timeline_id = tag.mongo_timeline_id;
			// The icon is the first picture's thumbnail, otherwise the video's .jpg URL, otherwise
			// empty. A video name with no usable dot leaves icon unset.
			if (tag.pics != null && tag.pics.size() > 0) {
				// 有图片时取第一张
				kindergartenShareRq.icon = tag.pics.get(0).thumb_pic;;
			}
			else if (!TextUtils.isEmpty(tag.video_name)) {
				// 视频的时候
				final String videoUrl = buildVideoUrl(tag.bucket, tag.domain, tag.video_name);
				if (tag.video_name.lastIndexOf(".") > 0) {
					kindergartenShareRq.icon = videoUrl.replace(".mp4", ".jpg");
	                }
			} else {
				// 0张的时候
				kindergartenShareRq.icon = "";
			}

			// 食谱分享
			if (contentType == 8 && !TextUtils.isEmpty(tag.recipe_time)) {
				kindergartenShareRq.recipe_time = tag.recipe_time;
				kindergartenShareRq.shareType = "recipe";
			} else {
				kindergartenShareRq.object_id = tag.id;
				kindergartenShareRq.shareType = "grouptimeline";
			}
			kindergartenShareRq.timeline_school_id = tag.timeline_school_id;
			new ShareHelper(context).shareKindergarten(kindergartenShareRq, "grouptimeline");
		}
	}
}
