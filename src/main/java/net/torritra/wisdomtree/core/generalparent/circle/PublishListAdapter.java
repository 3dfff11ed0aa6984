package net.torritra.wisdomtree.core.generalparent.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.widget.ScaleLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.adpater.PictureGridAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ShareLinkView;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class PublishListAdapter extends BaseListAdapter<WeiboPublishLocalBean> {
	class ViewHolder {
		AvatarView avatar;
		MTextView nameText;
		TextView weiboTextView;
		MTextView weiboText;
		ViewStub photoThumbStub;
		ViewStub videoStub;
		ViewStub audioStub;
		View publishStateLayout;
		ProgressBar publishProgress;
		TextView publishStateText;
		View failLayout;
		TextView failReasonText;
		TextView deleteButton;
		TextView retryButton;
		ScaleLayout punchCardLayout;
		TextView punchCardName;
		TextView punchCardState;
		ImageView punchCardImage;
		TextView rangeText;
		ShareLinkView shareLinkView;
	}

	private UserInfo userInfo;
	private FragmentManager fragmentManager;
	private HashMap<Integer, Boolean> sendingStates = new HashMap<>();
	private ListView listView;
	public HashMap<Integer, Integer> expandedItems = new HashMap<>();

	public PublishListAdapter(Context context, FragmentManager fragmentManager, ListView list,
							  UserInfo userInfo) {
		super(context);
		this.fragmentManager = fragmentManager;
		this.userInfo = userInfo;
		listView = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final int itemViewType = getItemViewType(position);
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ge_publish_list, parent, false);
			holder.publishStateText = convertView.findViewById(R.id.tv_publish_state);
			holder.publishProgress = convertView.findViewById(R.id.pb_publish_progressbar);
			holder.publishStateLayout = convertView.findViewById(R.id.ll_publish_state_layout);
			holder.failLayout = convertView.findViewById(R.id.ll_publish_fail_layout);
			holder.avatar = convertView.findViewById(R.id.av_header);
			holder.weiboTextView = (MTextView) convertView.findViewById(R.id.tv_weibo);
			// 头像昵称
			holder.nameText = convertView.findViewById(R.id.tv_name);
			//正文
			holder.weiboText = convertView.findViewById(R.id.tv_weibo);
			holder.failReasonText = convertView.findViewById(R.id.tv_fail_reason);
			//删除or重发
			holder.deleteButton = convertView.findViewById(R.id.tv_publish_delete);
			holder.retryButton = convertView.findViewById(R.id.tv_publish_retry);
			//打卡信息
			holder.punchCardLayout = convertView.findViewById(R.id.sl_punch_card_item);
			holder.punchCardName = convertView.findViewById(R.id.tv_punch_card_name);
			holder.punchCardState = convertView.findViewById(R.id.tv_punch_card_state);
			holder.punchCardImage = convertView.findViewById(R.id.iv_punch_card);
			holder.rangeText = (TextView) convertView.findViewById(R.id.tv_range);
			holder.shareLinkView = convertView.findViewById(R.id.slv_link);
			//图片、视频
			if(itemViewType == IMAGE_TYPE) {
				holder.photoThumbStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
				holder.photoThumbStub.inflate();
			} else if(itemViewType == VIDEO_TYPE) {
				holder.videoStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_video);
				holder.videoStub.inflate();
			}
			//	语音
			holder.audioStub = (ViewStub) convertView.findViewById(R.id.vs_audio);
			holder.audioStub.inflate();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 数据
		final WeiboPublishLocalBean item = getItem(position);
		TextView showAllView = convertView.findViewById(R.id.tv_show_all_weibo);
		String status = item.status;
		if(!TextUtils.isEmpty(status)) {
			holder.weiboText.setLineSpacingDP(6);
			holder.weiboText.setVisibility(View.VISIBLE);
			final MTextView contentView = holder.weiboText;
			// expandedItems maps a list position to the max-line count last chosen for it.
			// Integer.MAX_VALUE means expanded and 9 means collapsed. A position with no entry
			// starts collapsed at 9 lines.
			if(expandedItems.containsKey(position)) {
				if(expandedItems.get(position) == Integer.MAX_VALUE) {
					contentView.setMaxLines(Integer.MAX_VALUE);//显示全文
					showAllView.setText(context.getString(R.string.up_weibo));
				} else {
					contentView.setMaxLines(9);
					showAllView.setText(context.getString(R.string.look_all_weibo));
				}
			} else {
				contentView.setMaxLines(9);
			}

			// Literal backslash-n and backslash-r sequences become real line breaks, and carriage
			// returns are folded to newlines, so "a\\r\\nb" renders on separate lines.
			status = status.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
			float textSize = holder.weiboText.getTextSize();
			Spanned messageSpannable = null;
			try {
				// The keyword is formatted into an HTML string resource and the status text is
				// appended after it. If building that fails, the plain text "keyword status"
				// joined by a space is shown instead.
				SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(context.getString(R.string.activities_content, item.keyword, "")));
				messageSpannable = builder;
				builder.append(status);
			} catch (Throwable e) {
				messageSpannable = new SpannableStringBuilder(item.keyword + " " + status);
			}
			if(LinkDetector.getInstance().hasLink(messageSpannable)) {
				messageSpannable = LinkDetector.getInstance().linkify(context, holder.weiboText, messageSpannable);
			}
			if(showAllView != null) {
				showAllView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the stored state for this position. A first click on a row with no
						// entry expands it. The list is then re-laid out and rebound so the row
						// height follows the new line limit.
						if(expandedItems.containsKey(position)) {
							if(expandedItems.get(position) == Integer.MAX_VALUE) {
								contentView.setMaxLines(9);
								expandedItems.put(position, 9);
								showAllView.setText(context.getString(R.string.look_all_weibo));
							} else {
								expandedItems.put(position, Integer.MAX_VALUE);
								contentView.setMaxLines(Integer.MAX_VALUE);//显示全文
								showAllView.setText(context.getString(R.string.up_weibo));
							}
						} else {
							expandedItems.put(position, Integer.MAX_VALUE);
							contentView.setMaxLines(Integer.MAX_VALUE);//显示全文
							showAllView.setText(context.getString(R.string.up_weibo));
						}
						contentView.requestLayout();
						listView.requestLayout();
						notifyDataSetChanged();
					}
				});
			}
			holder.weiboText.setMText(
					SpanUtil.toEmojiSpannableFromSpanned(context, messageSpannable, textSize),
					new MTextView.OnTextLayoutListener() {
						@Override
						public void onTextLayout(MTextView mTextView) {
							// When the text overflows at the collapsed limit of 9 lines, the row
							// is recorded as collapsed and offered "show all". A text already
							// shown with more than 8 lines is recorded as expanded. Anything
							// shorter hides the toggle.
							boolean isFullText = mTextView.isEllipsized();
							if (showAllView != null) {
								if (isFullText && mTextView.getMaxLines() == 9) {
									expandedItems.put(position, 9);
									showAllView.setVisibility(View.VISIBLE);
									showAllView.setText(context.getString(R.string.look_all_weibo));
								} else if (mTextView.getCurTextLines() > 8) {
									expandedItems.put(position, Integer.MAX_VALUE);
									showAllView.setVisibility(View.VISIBLE);
									showAllView.setText(context.getString(R.string.up_weibo));
								} else {
									showAllView.setVisibility(View.GONE);
								}
							}
						}
					}, false);
		} else {
			holder.weiboText.setVisibility(View.GONE);
			if(showAllView != null) {
				showAllView.setVisibility(View.GONE);
			}
		}

		// 昵称
		if(holder.nameText != null) {
			String name = item.autho_name;
			if(TextUtils.isEmpty(name)) {
				if(userInfo != null) {
					name = userInfo.nickname;
					if(TextUtils.isEmpty(name)) {
						// When there is no nickname, the fallback is the concatenation of the name
						// and call fields with no separator between them.
						name = userInfo.name + userInfo.call;
					}
				}
			}
			holder.nameText.setVisibility(View.VISIBLE);
			// Names longer than 15 characters are cut to 11 plus an ellipsis. For example, a
			// 20-character name is shown as 14 characters. This line needs name to be non-null,
			// which fails when both autho_name is empty and userInfo is null.
			String showName = (name.length() > 15) ? (name.substring(0, 11) + "...") : name;
			holder.nameText.setMText(showName);
		}

		if(holder.avatar != null && userInfo!= null) {
			String avatar;
			int imageDefaultHead;
			// Client type 1 uses the parent avatar. This choice only takes effect for CIRCLE
			// items, because other sources overwrite it with userInfo.avatar below.
			if(App.getAppType() == 1) {
				avatar = userInfo.parent_avatar;
			} else {
				avatar = userInfo.avatar;
			}
			if(item.publishFrom != WeiboPublishLocalBean.PublishFrom.CIRCLE) {
				holder.avatar.setUser(userInfo);
				avatar = userInfo.avatar;
				imageDefaultHead = R.drawable.icon_default_man_head;
				// Types 2 and 3 choose the default head from sex, where 2 gives the female icon.
				// Type 1 uses parent_sex, where only "1" gives the male icon. Any other type keeps
				// the male icon.
				if(userInfo.type == 2 || userInfo.type == 3) {
					if(userInfo.sex == 2) {   // 女
						imageDefaultHead = R.drawable.icon_default_feman_head;
					}
				} else if(userInfo.type == 1) {

					if("1".equals(userInfo.parent_sex)) {  //  男
						imageDefaultHead = R.drawable.icon_default_man_head;
					} else {
						imageDefaultHead = R.drawable.icon_default_feman_head;
					}
				}
				AvatarLoader.displayAvatar(avatar, holder.avatar, imageDefaultHead);
			} else {
				imageDefaultHead = R.drawable.icon_default_parent;
				AvatarLoader.displayAvatar(avatar, holder.avatar, imageDefaultHead);
			}
			holder.avatar.disableClick();
		}

		// 媒体信息
		if(item.circle_type == 5) {
			//打卡显示打卡信息
			if(holder.photoThumbStub != null) {
				holder.photoThumbStub.setVisibility(View.GONE);
			}
			holder.punchCardLayout.setVisibility(View.VISIBLE);
			ArrayList<PictureBean> pictures = buildPictureBeans(item.localPicPaths);
			if(ListUtils.size(pictures) > 0) {
				ImageLoaderUtil.showBitmapTagged(holder.punchCardImage, pictures.get(0).thumb_pic, new com.nostra13.universalimageloader.core.assist.ImageSize(200, 200), R.drawable.bg_punch_card_default);
			} else {
				holder.punchCardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_punch_card_default));
			}
			holder.punchCardName.setText(item.circle_name);
		} else {
			if(holder.photoThumbStub != null) {
				holder.photoThumbStub.setVisibility(View.VISIBLE);
			}
			holder.punchCardLayout.setVisibility(View.GONE);
			//非打卡加载图片或视频信息
			if(itemViewType == IMAGE_TYPE) {
				bindImages(convertView, item);
			} else if(itemViewType == VIDEO_TYPE) {
				bindVideo(convertView, item);
			}
		}

		// 音频
		if(!TextUtils.isEmpty(item.audio_url)) {
			holder.audioStub.setVisibility(View.VISIBLE);
			LinearLayout mLvAudioPaly = convertView.findViewById(R.id.ll_audio_play);
			ImageView mIvAudioPlay = convertView.findViewById(R.id.iv_audio_play);
			ProgressBar mPbPlayAudio = convertView.findViewById(R.id.pb_audio_play);
			ProgressBar mPbPlayStatusAudio = convertView.findViewById(R.id.pb_audio_status);
			ImageView mIvInAnimal = convertView.findViewById(R.id.iv_wave1);
			ImageView mIvOutAnimal = convertView.findViewById(R.id.iv_wave2);
			TextView mTvDuration = convertView.findViewById(R.id.tv_audio_duration);
			CircleV7Article.Audio audio = new CircleV7Article.Audio();
			audio.url = "file://" + item.audio_url;
			audio.audio_time = item.audio_time;

			mLvAudioPaly.setOnClickListener(new ArticleCacheHolder((Activity) context, audio, mIvAudioPlay,
					mPbPlayAudio, mPbPlayStatusAudio, mIvInAnimal, mIvOutAnimal, mTvDuration, item.audio_url + "_" + position, true));
		} else {
			holder.audioStub.setVisibility(View.GONE);
		}

		// 删除or重发
		holder.deleteButton.setTag(position);
		holder.retryButton.setTag(position);
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int itemPosition = (Integer) v.getTag();
				YesNoDialogV2 dialogV2 = YesNoDialogV2.newInstance(context.getString(R.string.publish_delete_title), context.getString(R.string.publish_delete_tips),
						new StateListener() {
					@Override
					public void onShow() {
						// Local video and thumbnail files are removed before the item is deleted.
						// A failure while deleting them is logged and does not stop the deletion.
						try {
							WeiboPublishLocalBean item = getItem(itemPosition);
							if(item.draftInfo  != null){
								FileUtils2.deletePath(item.draftInfo.videoThumbnailPath.replace("file://", ""));
								FileUtils2.deletePath(item.draftInfo.videoPath.replace("file://", ""));
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						applyAction(itemPosition, PublishUtils.PublishListener.PublishEvent.DELETE);
					}

					@Override
					public void onHide() {

					}
				});
				dialogV2.showDialog(fragmentManager, "delete_publish_gw_dialog");
			}
		});
		holder.retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int itemPosition = (Integer) v.getTag();
				// sendingStates guards against repeat retries. A retry is only issued while the
				// position is not already marked as sending, and the position is marked right
				// after. updateProgress clears the mark on success or failure.
				if(sendingStates != null) {
					Boolean sendingState = sendingStates.get(itemPosition);
					if(sendingState == null || !sendingState) {
						applyAction(itemPosition, PublishUtils.PublishListener.PublishEvent.RETRY);
						sendingStates.put(itemPosition, true);
					}
				}
			}
		});
		if(!TextUtils.isEmpty(item.range)) {
			holder.rangeText.setText(item.range);
			holder.rangeText.setVisibility(View.VISIBLE);
		} else {
			holder.rangeText.setVisibility(View.GONE);
		}
		bindShareLink(holder, item);
		// 状态
		bindPublishState(holder, position);

		return convertView;
	}

	private void bindShareLink(ViewHolder holder, WeiboPublishLocalBean data){
		if(holder.shareLinkView == null || data == null) {
			return;
		}
		if(!TextUtils.isEmpty(data.link_info)) {
			CircleV7Article.ShareLinkInfo linkInfo;
			try {
				// link_info is parsed as JSON into ShareLinkInfo. If parsing throws or gives null,
				// the link view is hidden.
				linkInfo = new com.google.gson.Gson().fromJson(data.link_info, CircleV7Article.ShareLinkInfo.class);
			} catch (Exception e) {
				holder.shareLinkView.setVisibility(View.GONE);
				e.printStackTrace();
				return;
			}

			if (linkInfo == null) {
				holder.shareLinkView.setVisibility(View.GONE);
			} else {
				holder.shareLinkView.setVisibility(View.VISIBLE);
				holder.shareLinkView.updateShareView(context, linkInfo, true);
			}
		} else {
			holder.shareLinkView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置图片适配器
	 */
	public void bindImages(View convertView, WeiboPublishLocalBean item) {
		InternalGridView gridView = (InternalGridView) convertView.findViewById(R.id.gv_image);
		if(gridView != null) {
			final ArrayList<PictureBean> pictures = buildPictureBeans(item.localPicPaths);
			int count = ListUtils.size(pictures);
			// Between one and four pictures use a 2-column grid; zero or more than four use 3
			// columns. For example, 5 pictures make two rows of 3 and 2.
			if(count > 0 && count <= 4) {
				gridView.setNumColumns(2);
			} else {
				gridView.setNumColumns(3);
			}
			// The grid adapter is created once per row and reused afterwards, with only its
			// picture list replaced.
			if(gridView.getAdapter() == null) {
				gridView.setAdapter(new PictureGridAdapter(context, pictures, 0));
			} else {
				((PictureGridAdapter) gridView.getAdapter()).setPictures(pictures);
				((PictureGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intents = new Intent(context, PhotoBrowserAct.class);
					intents.putExtra("pic_list", pictures);
					intents.putExtra("mPosition", position);
					intents.putExtra("child_id", userInfo == null ? -1 : userInfo.child_id);
					intents.putExtra("show_action", false);
					context.startActivity(intents);
				}
			});
		}
	}

	public ArrayList<PictureBean> buildPictureBeans(ArrayList<String> pathArray){
		int count = ListUtils.size(pathArray);
		ArrayList<PictureBean> picArrays = new ArrayList<>();
		for(int i = 0; i < count; i++) {
			String imageCacheName;
			PictureBean picBean = new PictureBean();
			picBean.islocal = true;
			String path = pathArray.get(i);
			if((imageCacheName = ImageUtils.getCachedPath(context, path)) != null && !TextUtils.isEmpty(imageCacheName)) {
				picBean.thumb_pic = "file://" + imageCacheName;
				picBean.original_pic = "file://" + imageCacheName;
			} else {
				picBean.thumb_pic = "file://" + path;
				picBean.original_pic = "file://" + path;
			}
			picArrays.add(picBean);
		}
		return picArrays;
	}

	/**
	 * 绑定视频
	 */
	public void bindVideo(View convertView, final WeiboPublishLocalBean publishBean) {
		ImageView cover = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);
		View playBtn = convertView.findViewById(R.id.video_thumbnail_layout);
		// This assumes draftInfo is non-null. That holds for VIDEO_TYPE rows, which are the only
		// rows this is called for.
		ImageLoaderUtil.displayImage(cover, publishBean.draftInfo.videoThumbnailPath, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.color.black, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("path", publishBean.draftInfo.videoPath);
				paramsBean.addParam("content", publishBean.status);
				paramsBean.addParam("other", true);
				paramsBean.addParam("video_thumbnail_path", "file:///" + publishBean.draftInfo.videoThumbnailPath);
				paramsBean.addParam("child_id", userInfo.child_id);
				ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
			}
		});
	}

	/**
	 * 显示状态
	 */
	private void bindPublishState(ViewHolder holder, int position) {
		final WeiboPublishLocalBean item = getItem(position);
		// The progress bar is reset on every bind. Live progress only arrives through
		// updateProgress, which writes directly into visible rows.
		holder.publishProgress.setProgress(0);
		if(item.state != WeiboPublishLocalBean.PushlishState.FAIL) {
			holder.failLayout.setVisibility(View.GONE);
			holder.publishStateLayout.setVisibility(View.VISIBLE);
			if(item.state == WeiboPublishLocalBean.PushlishState.CREATE) {
				holder.publishStateText.setText(R.string.publish_create);
				// Punch-card state text is only updated when that label is currently visible,
				// which means only on punch-card rows.
				if(holder.punchCardState != null && holder.punchCardState.getVisibility() == View.VISIBLE) {
					holder.punchCardState.setText(R.string.punch_card_create);
				}
			} else if(item.state == WeiboPublishLocalBean.PushlishState.INPROGRESS) {
				holder.publishStateText.setText(R.string.publish_inprogress);
				if(holder.punchCardState != null && holder.punchCardState.getVisibility() == View.VISIBLE) {
					holder.punchCardState.setText(R.string.punch_card_inprogress);
				}
			}
		} else {
			holder.failLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(item.failReason)) {
				holder.failReasonText.setText(item.failReason);
				holder.failReasonText.setVisibility(View.VISIBLE);
			} else {
				holder.failReasonText.setVisibility(View.GONE);
			}
			holder.publishStateLayout.setVisibility(View.GONE);
			if(holder.punchCardState != null && holder.punchCardState.getVisibility() == View.VISIBLE) {
				holder.punchCardState.setText(R.string.punch_card_fail);
			}
		}
	}

	/**
	 * 删除、重试按钮
	 */
	public void applyAction(int position, PublishUtils.PublishListener.PublishEvent event) {
		// Positions at or past the current count are ignored, because a captured position may have
		// gone stale after rows were removed.
		if(position < getCount()) {
			WeiboPublishLocalBean item = getItem(position);
			if(event == PublishUtils.PublishListener.PublishEvent.DELETE) {
				PublishUtils.getInstance().deleteBean(item);
			} else if(event == PublishUtils.PublishListener.PublishEvent.RETRY) {
				// For a retry, the state is reset to CREATE before the item is handed back to the
				// publishing queue.
				item.state = WeiboPublishLocalBean.PushlishState.CREATE;
				PublishUtils.getInstance().retryBean(item);
				PublishUtils.getInstance().enqueue(item);
			}
		}
	}

	/**
	 * 发布进度报告
	 * @param state
	 *         进度状态
	 * @param position
	 *         位置
	 * @param progress
	 *         进度值
	 */
	public void updateProgress(int position, WeiboPublishLocalBean.PushlishState state, int progress) {
		try {
			// A successful publish removes the row. After removal, positions below it shift up,
			// while sendingStates and expandedItems stay keyed by the old numbers.
			if(state == WeiboPublishLocalBean.PushlishState.SUC) {
				removeItem(position);
				if(sendingStates != null) {
					sendingStates.put(position, false);
				}
			} else {
				int firstVisiblePosition = listView.getFirstVisiblePosition();
				// Only rows currently on screen are updated in place. Off-screen rows give a
				// negative offset or a null child and are left to the next getView.
				if(position - firstVisiblePosition >= 0) {
					View childAt = listView.getChildAt(position - firstVisiblePosition);
					if(childAt == null) {
						return;
					}

					TextView publishStateText = (TextView) childAt.findViewById(R.id.tv_publish_state);
					TextView punchCardState = (TextView) childAt.findViewById(R.id.tv_punch_card_state);
					ProgressBar publishProgress = (ProgressBar) childAt.findViewById(R.id.pb_publish_progressbar);
					View publishStateLayout = childAt.findViewById(R.id.ll_publish_state_layout);
					View failLayout = childAt.findViewById(R.id.ll_publish_fail_layout);
					if(state == WeiboPublishLocalBean.PushlishState.CREATE) {
						if(sendingStates != null) {
							sendingStates.put(position, true);
						}
						publishStateLayout.setVisibility(View.VISIBLE);
						failLayout.setVisibility(View.GONE);
						publishStateText.setText(R.string.publish_create);
						publishProgress.setProgress(progress);
						if(punchCardState != null && punchCardState.getVisibility() == View.VISIBLE) {
							punchCardState.setText(R.string.punch_card_create);
						}
					} else if(state == WeiboPublishLocalBean.PushlishState.INPROGRESS) {
						if(sendingStates != null) {
							sendingStates.put(position, true);
						}
						// The layouts are only toggled when the state layout is hidden, which
						// avoids repeated visibility changes on each progress tick.
						if(publishStateLayout.getVisibility() == View.GONE) {
							publishStateLayout.setVisibility(View.VISIBLE);
							failLayout.setVisibility(View.GONE);
						}
						publishStateText.setText(R.string.publish_inprogress);
						publishProgress.setProgress(progress);
						if(punchCardState != null && punchCardState.getVisibility() == View.VISIBLE) {
							punchCardState.setText(R.string.punch_card_inprogress);
						}
					} else if(state == WeiboPublishLocalBean.PushlishState.FAIL) {
						if(sendingStates != null) {
							sendingStates.put(position, false);
						}
						publishStateLayout.setVisibility(View.GONE);
						failLayout.setVisibility(View.VISIBLE);
						publishProgress.setProgress(0);
						if(punchCardState != null && punchCardState.getVisibility() == View.VISIBLE) {
							punchCardState.setText(R.string.punch_card_fail);
						}
					}
				}
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	private static final int TEXT_TYPE = 0;
	private static final int IMAGE_TYPE = 1;
	private static final int VIDEO_TYPE = 2;

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of distinct values getItemViewType can return (TEXT_TYPE,
		// IMAGE_TYPE, VIDEO_TYPE), so that a recycled row is only handed back to getView for an
		// item of the same type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		WeiboPublishLocalBean item = getItem(position);
		return (item.draftInfo != null) ? VIDEO_TYPE :
				(ListUtils.size(item.localPicPaths) > 0 ? IMAGE_TYPE : TEXT_TYPE);
	}

}
