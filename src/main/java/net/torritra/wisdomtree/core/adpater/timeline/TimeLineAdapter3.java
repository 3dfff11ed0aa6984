package net.torritra.wisdomtree.core.adpater.timeline;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.adpater.PictureGridAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.net.manager.DirectFlowNetManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.KeyWordsListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class TimeLineAdapter3 extends BaseAdapter {
	private static final String TAG = TimeLineAdapter3.class.getSimpleName();
	protected ArrayList<TimeLineResult.Condition> conditions = new ArrayList<>();
	protected Context context;
	private ViewActionListener listener;
	protected UserInfo userInfo;
	private KeyWordsListResult keyWords;
	private SpannableStringBuilder spannableContent;
	protected int userClassId = -1;
	public HashMap<Integer, Integer> expandStates = new HashMap<>();
	private MTextView lastContentView;

	@Override
	public Object getItem(int position) {
		return getCondition(position);
	}

	public TimeLineAdapter3(UserInfo aUserInfo, Context aContext, ViewActionListener actionListener) {
		context = aContext;
		userInfo = aUserInfo;
		if(aUserInfo != null){
			userClassId = aUserInfo.class_id;
		}
		listener = actionListener;
	}

	@Override
	public int getCount() {
		return ListUtils.size(conditions);
	}

	public TimeLineResult.Condition getCondition(int position) {
		return conditions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<TimeLineResult.Condition> getConditions() {
		return conditions;
	}

	/**
	 * The list is used as given, not copied, so later changes to it by the caller show up in the
	 * adapter.
	 */
	public void setConditions(ArrayList<TimeLineResult.Condition> conditions) {
		this.conditions = conditions;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		int type = getItemViewType(position);

		// A view is inflated and its stubs expanded only once per row type. Recycled views keep
		// their stubs expanded, so convertView must come from the same getItemViewType value,
		// which getViewTypeCount allows for with 4 types.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.item_circle_essence, null);

			holder.avatarView = (AvatarView) convertView.findViewById(R.id.avatar);
			holder.contentText = (net.torritra.widget.MTextView) convertView.findViewById(R.id.tv_weibo);
			holder.nameText = (net.torritra.widget.MTextView) convertView.findViewById(R.id.tv_name);
			holder.shieldText = (TextView) convertView.findViewById(R.id.tv_shield);
			holder.operationLayout = (LinearLayout) convertView.findViewById(R.id.item_cook_operation);
			if (type == 1) {
				holder.photoStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
				holder.photoStub.inflate();
			} else if (type == 2) {
				holder.videoStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_video);
				holder.videoStub.inflate();
			} else if (type == 3) {
				holder.scrollStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_circle_image_scroll);
				holder.scrollStub.inflate();
			}

			// Ad rows (type 3) have no operation or comment area, so those holder fields stay null
			// for them and every later use of them is guarded by type != 3.
			if (type != 3) {
				holder.operationStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_circle_operation);
				holder.operationStub.inflate();
				holder.likeText = (TextView) convertView.findViewById(R.id.popup_like);
				holder.commentText = (TextView) convertView.findViewById(R.id.popup_comment);
				holder.deleteText = (TextView) convertView.findViewById(R.id.weibo_delete);
				holder.deleteLine = (ImageView) convertView.findViewById(R.id.weibo_delete_line);
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);

				holder.commentStub = (ViewStub) convertView.findViewById(R.id.time_line_comment_stub);
				holder.commentStub.inflate();

				holder.feelLikeText = (TextView) convertView.findViewById(R.id.feel_like_it);
				holder.feelLikeLayout = (LinearLayout) convertView.findViewById(R.id.feel_like_it_layout);
				holder.moreText = (TextView) convertView.findViewById(R.id.more_post_tv);
			} else {
				holder.adsView = (ScrollAdsView) convertView.findViewById(R.id.autoScrollView);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows with no item or no user are hidden instead of removed, so getCount and positions
		// stay unchanged.
		final TimeLineResult.Condition condition = conditions.get(position);
		if (condition == null) {
			convertView.setVisibility(View.GONE);
		} else if (App.getUserInfo() == null) {
			convertView.setVisibility(View.GONE);
		} else if (userInfo == null) {
			convertView.setVisibility(View.GONE);
		} else {
			int leftSpace = DensityUtils.dp2px(context, 3);
			int rightSpace = DensityUtils.dp2px(context, 12);
			int topSpace = DensityUtils.dp2px(context, 13.5f);
			// The first row gets a smaller top padding (5dp instead of 13.5dp).
			if(position == 0){
				topSpace = DensityUtils.dp2px(context, 5);
			}
			convertView.setPadding(leftSpace, topSpace, rightSpace, 0);
			convertView.setVisibility(View.VISIBLE);
			String content = condition.content;
			// Ad and activity rows show their instructions text in place of the post content.
			if (type == 3) {
				content = condition.instructions;
			}

			if (TextUtils.isEmpty(condition.keyword)) {
				condition.keyword = "";
			}
			convertView.findViewById(R.id.ll_circle_operation).setVisibility(View.GONE);
			final TextView showAllText = (TextView) convertView.findViewById(R.id.tv_show_all_weibo);
			// Keeps only the view of the row bound most recently; any row bound before it is not
			// referenced.
			lastContentView =  holder.contentText;
			if (!TextUtils.isEmpty(content)) {
				holder.contentText.setLineSpacingDP(10);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onViewAction(v, position, 5);
						}
					}
				});
				final MTextView contentView = holder.contentText;

				if (showAllText != null) {
					showAllText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// expandStates is keyed by list position, so entries survive view
							// recycling but refer to the wrong items once conditions is replaced
							// or reordered. Only 9 and Integer.MAX_VALUE are ever stored.
							if (expandStates.containsKey(position)) {
								if (expandStates.get(position) == Integer.MAX_VALUE) {
									contentView.setMaxLines(9);
									expandStates.put(position, 9);
									showAllText.setText("全文");
								} else {
									expandStates.put(position, Integer.MAX_VALUE);
									contentView.setMaxLines(Integer.MAX_VALUE);
									showAllText.setText("收起");
								}
							} else {
								expandStates.put(position, Integer.MAX_VALUE);
								contentView.setMaxLines(Integer.MAX_VALUE);
								showAllText.setText("收起");
							}
							contentView.requestLayout();
						}
					});

					// Restores the state saved for this position when a recycled row is rebound.
					// An unseen position starts at 9 lines and the layout callback decides whether
					// the toggle appears.
					if (expandStates.containsKey(position)) {
						if (expandStates.get(position) == 9) {
							contentView.setMaxLines(9);
							showAllText.setText("全文");
						} else {
							showAllText.setText("收起");
							contentView.setMaxLines(Integer.MAX_VALUE);
						}
					} else {
						contentView.setMaxLines(9);
					}
				}
				// Literal backslash-n sequences are turned into real newlines first, and then
				// every newline becomes <br/>; Html.fromHtml would otherwise collapse line breaks
				// into spaces.
				content = content.replace("\\n", "\n");
				content = content.replace("\n", "<br/>");

				float textSize = holder.contentText.getTextSize();

				Spanned spaNormal;
				if (condition.type == 6) {
					// Only the first occurrence of the name is removed, since the review_content
					// string inserts the name separately. replaceFirst treats the name as a
					// regular expression, so regex characters in a name change what is matched.
					content = content.replaceFirst(condition.name, "");
					spaNormal = Html.fromHtml(context.getString(R.string.review_content, condition.name, content));
				} else {
					spaNormal = Html.fromHtml(context.getString(R.string.activities_content, condition.keyword, content));
				}

				spannableContent = new SpannableStringBuilder(spaNormal);
				if (condition.sensitive_key != null && condition.sensitive_key.size() != 0) {
					//匹配敏感词汇
					LogUtils2.info(true, "=========================", condition.sensitive_key.size() + "");
					// Offsets are taken from the plain text of the HTML-rendered Spanned. They
					// line up with spannableContent because both come from the same spaNormal, so
					// highlight positions refer to the displayed text, not to the raw HTML.
					String text = spaNormal.toString();
					ArrayList<ArrayList<Integer>> allSynsStart = new ArrayList<ArrayList<Integer>>();
					for (int i = 0; i < condition.sensitive_key.size(); i++) {
						String keyword = condition.sensitive_key.get(i);
						boolean contsain = text.contains(condition.sensitive_key.get(i));
						if (contsain) {
							//截取一个敏感词的范围
							int targetElemStart = 0;
							// Each keyword is searched repeatedly, restarting one character after
							// the last hit, so overlapping occurrences (e.g. "aa" in "aaa" at 0
							// and 1) are all found; the loop ends when indexOf returns -1.
							while (targetElemStart >= 0) {
								int start = text.indexOf(condition.sensitive_key.get(i), targetElemStart);
								targetElemStart = start;
								if (start >= 0) {
									int end = start + keyword.length();
									boolean needAdd = true;
									int size = ListUtils.size(allSynsStart);
									// Merges the new hit [start, end) into the first stored range
									// it overlaps, so highlights never stack. Only the first
									// matching range is widened, and ranges already stored are not
									// merged with each other, so two stored ranges can end up
									// overlapping.
									for (int j = 0; j < size; j++) {
										int aStart = allSynsStart.get(j).get(0);
										int aEnd = allSynsStart.get(j).get(1);
										// The new hit covers the whole stored range, for example
										// stored [5,8) and hit [4,9), so the range is replaced by
										// the hit.
										if (aStart >= start && end >= aEnd) {
											//存在并且包含一个范围
											allSynsStart.get(j).set(0, start);
											allSynsStart.get(j).set(1, end);
											needAdd = false;
											break;
										} else if (aStart > start && aStart <= end) {
											//aStart在范围内
											allSynsStart.get(j).set(0, start);
											needAdd = false;
											break;
										} else if (aStart < start && aEnd <= end && aEnd > start) {
											//aEnd在范围内
											allSynsStart.get(j).set(1, end);
											needAdd = false;
											break;
										}
									}
									if (needAdd) {
										//与已有范围无交集时新增一个范围
										ArrayList<Integer> elemStart = new ArrayList<Integer>();
										elemStart.add(start);
										elemStart.add(end);
										allSynsStart.add(elemStart);
									}
									targetElemStart = start + 1;
								}
							}
						}
						// When the first two keywords are equal, the scan stops after the first
						// keyword, because searching the same word again would only repeat the
						// same ranges.
						if (condition.sensitive_key.size() > 1 && condition.sensitive_key.get(0).equals(condition.sensitive_key.get(1))) {
							break;
						}
					}
					int totalSize = ListUtils.size(allSynsStart);
					for (int i = 0; i < totalSize; i++) {
						int aStart = allSynsStart.get(i).get(0);
						int aEnd = allSynsStart.get(i).get(1);
						// SPAN_EXCLUSIVE_EXCLUSIVE keeps a highlight from spreading onto text
						// inserted at its edges.
						spannableContent.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.color_ffaebf)), aStart, aEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					spaNormal = spannableContent;
				}
				//链接 内容+敏感词+链接替换内容
				if (LinkDetector.getInstance().hasLink(spaNormal)) {
					spaNormal = LinkDetector.getInstance().linkify(context, holder.contentText, spaNormal);
				}

				holder.contentText.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spaNormal, textSize), new MTextView.OnTextLayoutListener() {
					@Override
					public void onTextLayout(MTextView v) {
						boolean isEllipsize = v.isEllipsized();
						if (showAllText != null) {
							// Runs after layout. A text cut off at 9 lines is recorded as
							// collapsed. A text longer than 8 lines that is not cut off is
							// recorded as expanded. Either way the toggle is shown; shorter texts
							// hide it.
							if (isEllipsize && v.getMaxLines() == 9) {
								expandStates.put(position, 9);
								showAllText.setVisibility(View.VISIBLE);
							} else if (v.getCurTextLines() > 8) {
								expandStates.put(position, Integer.MAX_VALUE);
								showAllText.setVisibility(View.VISIBLE);
							} else {
								showAllText.setVisibility(View.GONE);
							}
						}
					}
				}, true);

				//复制消息内容
				holder.contentText.setTag(content);
				holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						String content = (String) v.getTag();
						ClipboardUtils.getInstance().copy(content, context);
						Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
						return true;
					}
				});
			} else {
				holder.contentText.setVisibility(View.GONE);
				if (showAllText != null) {
					showAllText.setVisibility(View.GONE);
				}
			}

			if (holder.nameText != null) {
				// A name view tagged with the tag_time_line_call string shows the name followed by
				// the call suffix; otherwise only the name is shown.
				String cache_String = (String) holder.nameText.getTag();

				if (type == 3) {
					holder.nameText.setMText(condition.title);
				} else if (condition.from_user != null) {
					if (!TextUtils.isEmpty(cache_String) && cache_String.equals(this.context.getString(R.string.tag_time_line_call))) {
						holder.nameText.setMText(condition.from_user.name + condition.from_user.call);
					} else {
						holder.nameText.setMText("" + condition.from_user.name);
					}
				}
			}

			if (holder.avatarView != null) {
				holder.avatarView.setUser(condition.from_user);

				UserInfo user = App.getUserInfo();
				// Essence posts look normal to a user of type 3 in the same school, or to anyone
				// in the poster's class; everyone else sees the special avatar style. This
				// dereferences from_user and App.getUserInfo() without a null check.
				if (condition.is_essence == 0 || (condition.is_essence == 1 &&
						((user.type == 3 && user.school_id == condition.from_user.school_id) || (condition.from_user.class_id == user.class_id)))) {
					holder.avatarView.enableClick();
				} else {
					holder.avatarView.disableClick();
				}
				String avatarUrl = "";
				int resId = R.drawable.default_avatar;
				UserInfo info = condition.from_user;
				// Default avatar by poster type: types 2 and 3 use the poster's sex, type 1 uses
				// parent_sex parsed as an integer (0 when empty). A non-numeric parent_sex throws
				// NumberFormatException.
				if (info != null && (info.type == 2 || info.type == 3)) {
					resId = DefaultHeadIcon.getInstance().getHeadIconForSex(info.sex);
				} else if (info != null && info.type == 1) {
					int parent_sex = 0;
					if (!TextUtils.isEmpty(condition.from_user.parent_sex)) {
						parent_sex = Integer.parseInt(condition.from_user.parent_sex);
					}
					resId = DefaultHeadIcon.getInstance().getHeadIconForSex(parent_sex);
				}
				// For ad rows the avatar comes from the item itself, and is_essence 3 or 2 picks
				// the ad or activity placeholder.
				if (type == 3) {
					avatarUrl = condition.avatar;
					if (condition.is_essence == 3) {
						resId = R.drawable.icon_ad_def;
					} else if (condition.is_essence == 2) {
						resId = R.drawable.icon_activity_def;
					}
				} else {
					if (condition.from_user != null) {
						avatarUrl = condition.from_user.avatar;
					}
				}
				ImageLoaderUtil.displayImage(holder.avatarView, avatarUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(resId, new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(0)));
			}

			// These views are looked up again on every bind because they are not cached when the
			// holder is created.
			holder.operationLayout = (LinearLayout) convertView.findViewById(R.id.item_cook_operation);
			holder.smText = (TextView) convertView.findViewById(R.id.tv_sm);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);

			holder.smText.setVisibility(View.VISIBLE);
			holder.smText.setText(condition.range);

			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onViewAction(v, position, 3);
					}
				}
			});
			if (condition.is_shield == 1) {
				holder.deleteButton.setText(context.getResources().getString(R.string.shield_ed));
				holder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.shielded_circle_icon), null, null, null);
				//2为解除屏蔽
				holder.deleteButton.setTag(Integer.valueOf(2));
			} else {
				holder.deleteButton.setText(context.getString(R.string.shield));
				holder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.shield_circle_icon), null, null, null);
				//1为屏蔽
				holder.deleteButton.setTag(Integer.valueOf(1));
			}

			// An empty date hides the label but keeps its space (INVISIBLE); only an exact ""
			// counts as empty, so a null date reaches formatDate.
			if (TextUtils.equals(condition.date, "")) {
				holder.shieldText.setVisibility(View.INVISIBLE);
			} else {
				holder.shieldText.setVisibility(View.VISIBLE);
				holder.shieldText.setText(DateUtils.reformatDate(condition.date, "yyyy年M月d日"));
			}

			if (type == 1) {
				InternalGridView gridView = (InternalGridView) convertView.findViewById(R.id.gv_image);
				gridView.setAdapter(new PictureGridAdapter(context, condition.pics));
				gridView.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {
					@Override
					public void onNoItemClick() {
						if (listener != null) {
							listener.onViewAction(null, position, 5);
						}
					}
				});
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						Intent intent = new Intent(context, PhotoBrowserAct.class);
						intent.putExtra("pic_list", condition.pics);
						intent.putExtra("mPosition", position);
						int childId = -1;
						if (condition.from_user != null) {
							childId = condition.from_user.child_id;
						}
						intent.putExtra("child_id", childId);
						// Photo actions are offered to client type 3, or when the adapter's class
						// matches the current user's class.
						intent.putExtra("show_action", App.getAppType() == 3
								|| userClassId == App.getUserInfo().class_id);
						context.startActivity(intent);
					}
				});
			} else if (type == 2) {
				ImageView videoThumb = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);
				final View videoLayout = convertView.findViewById(R.id.video_thumbnail_layout);
				final String videoUrl = buildUrl(condition.bucket, condition.domain, condition.video_name);

				String videoName = condition.video_name;
				// The thumbnail URL is the video URL with .mp4 swapped for .jpg. It is only tried
				// when the video name has an extension after its first character.
				if (videoName.lastIndexOf(".") > 0) {
					ImageLoaderUtil.displayImage(videoThumb, videoUrl.replace(".mp4", ".jpg"), ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.color.black, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
				} else {
					videoThumb.setImageBitmap(null);
				}

				videoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Plays at once on wifi or when no network is reported; on any other
						// network it first asks for confirmation, with a different warning for
						// direct-flow users. The cast assumes context is a FragmentActivity.
						if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi ||
								NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.noneNet) {
							BundleParamsBean paramsBean = new BundleParamsBean();
							paramsBean.addParam("path", videoUrl);
							paramsBean.addParam("content", condition.content);
							paramsBean.addParam("other", true);
							paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
							paramsBean.addParam("child_id", condition.from_user.child_id);
							ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
						} else {
							FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
							String message = "";
							if (DirectFlowNetManager.isDirectFlowUser(context)) {
								message = context.getString(R.string.direct_play_video_warning);
							} else {
								message = context.getString(R.string.play_video_warning);
							}
							YesNoDialogV2.newInstance("", message, context.getString(R.string.no_play),
									context.getString(R.string.go_play), new StateListener() {
										// The confirm action is wired to onShow, so the preview
										// opens from that callback.
										@Override
										public void onShow() {
											BundleParamsBean paramsBean = new BundleParamsBean();
											paramsBean.addParam("path", videoUrl);
											paramsBean.addParam("content", condition.content);
											paramsBean.addParam("other", true);
											paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
											paramsBean.addParam("child_id", condition.from_user.child_id);
											ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
										}

										@Override
										public void onHide() {

										}
									}).showDialog(fm, "warning_dialog");
						}
					}
				});
			} else if (type == 3) {
				// The banner is shown at a fixed 560:198 aspect ratio as a single, non-animated
				// image with no close button.
				holder.adsView.setScale(560, 198);
				holder.adsView.setCloseButtonView(View.GONE);
				holder.adsView.getAdContentView().setIsAnimation(false);
				List<BannerADsResult.BannerImg> advList = new ArrayList<>();
				BannerADsResult.BannerImg advImg = new BannerADsResult.BannerImg();
				advImg.type = 1;
				advImg.target = condition.link;
				advImg.url = condition.picture;
				advImg.title = condition.title;
				advList.add(advImg);
				holder.adsView.setAds(advList, 1);
			}

			if (type != 3) {
				//评论
				final View commentContainer = convertView.findViewById(R.id.comment_listview_layout);

				if (ListUtils.size(condition.comment_list) > 0) {
					commentContainer.setVisibility(View.VISIBLE);

					final InternalListView commentListView = (InternalListView) convertView.findViewById(R.id.comment_listview);
					CommentAdapter adapter = new CommentAdapter(context);
					adapter.setComments(condition.comment_list);
					commentListView.setAdapter(adapter);
					commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int aPosition,
												long id) {
							if (aPosition < condition.comment_list.size()) {
								// Client type 2 users outside the adapter's class cannot reply to
								// a comment.
								if (App.getAppType() == 2 && userClassId != App.getUserInfo().class_id) {
									return;
								}
								TimeLineResult.Comment comment1 = condition.comment_list.get(aPosition);
								if (listener != null) {
									listener.onViewActionExtra(view, position, aPosition, 6);
								}
							}
						}
					});

					commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view, int aPosition, long id) {
							if (listener != null) {
								listener.onViewActionExtra(commentListView, position, aPosition, 7);
							}
							return true;
						}
					});
				} else {
					commentContainer.setVisibility(View.GONE);
				}
				if (holder.moreText != null) {
					// "More" is shown only when the server count exceeds the comments already
					// loaded.
					if (condition.comment_count > ListUtils.size(condition.comment_list)) {
						holder.moreText.setVisibility(View.VISIBLE);
						holder.moreText.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.onViewAction(v, position, 5);
								}
							}
						});
					} else {
						holder.moreText.setVisibility(View.GONE);
					}
				}
				if (ListUtils.size(condition.praise_user) > 0) {
					holder.feelLikeLayout.setVisibility(View.VISIBLE);
					StringBuilder likeSB = new StringBuilder();
					for (int j = 0; j < ListUtils.size(condition.praise_user); j++) {
						// At most four names are listed. With more than five likers the fifth pass
						// drops the trailing separator and switches to the "etc." string with
						// praise_count. With exactly five, all five names are listed.
						if (j == 4 && ListUtils.size(condition.praise_user) > 5) {
							if (likeSB.toString().endsWith("、")) {
								likeSB.deleteCharAt(likeSB.length() - 1);
							}
							holder.feelLikeText.setText(Html.fromHtml(String.format(context.getString(R.string.someone_who_like_it_etc), likeSB, condition.praise_count)));
							break;
						}
						UserInfo uu = condition.praise_user.get(j);
						if (uu != null) {
							likeSB.append(uu.name + uu.call);
						}
						if (j != ListUtils.size(condition.praise_user) - 1) {
							likeSB.append("、");
						}
						// The text is rebuilt on every pass, so the final pass sets the shown
						// value.
						holder.feelLikeText.setText(Html.fromHtml(String.format(context.getString(R.string.someone_who_like_it), likeSB)));
					}
				} else {
					holder.feelLikeLayout.setVisibility(View.GONE);
				}
				View commentLayout = convertView.findViewById(R.id.comment_like_layout);
				// The whole comment and like block is hidden only when there are neither likes nor
				// comments.
				if (ListUtils.size(condition.praise_user) <= 0 && ListUtils.size(condition.comment_list) <= 0) {
					commentLayout.setVisibility(View.GONE);
				} else {
					commentLayout.setVisibility(View.VISIBLE);
				}
				holder.likeText.setOnClickListener(new View.OnClickListener() {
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
				holder.commentText.setOnClickListener(new View.OnClickListener() {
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
				try {
					boolean isLiked = isLiked(position);
					// isLiked returns false when the current user is already in praise_user, so
					// false selects the unlike text and the icon_like_on drawable.
					if (!isLiked) {
						holder.likeText.setText(R.string.unlike);
						holder.likeText.setTag(false);
						holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like_on, 0, 0, 0);
					} else {
						holder.likeText.setTag(true);
						holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
						holder.likeText.setText(R.string.like);
					}
				} catch (Throwable error) {
				}
			}
		}
		return convertView;
	}

	public void setKeyWords(KeyWordsListResult words) {
		keyWords = words;
		this.notifyDataSetChanged();
	}

	protected boolean isLiked(int position) {
		// Returns true when there is no user or the position is out of range; a null entry in
		// praise_user makes the loop throw, and the current value is returned.
		if (App.getUserInfo() == null || conditions == null || conditions.size() < 1 || conditions.size() <= position) {
			return true;
		}

		boolean isLiked = true;
		int user_id = App.getUserInfo().user_id;
		ArrayList<UserInfo> persons = conditions.get(position).praise_user;
		if (persons != null && persons.size() >= 1) {
			try {
				for (UserInfo userInfo : persons) {
					if (userInfo.user_id == user_id) {
						isLiked = false;
						break;
					}
				}
			} catch (Exception e) {
				return isLiked;
			}
		}

		return isLiked;
	}

	private String buildUrl(String bucket, String domain, String videoName) {
		return "http://" + bucket + "." + domain + videoName;
	}

	// 0: text, 1: pictures, 2: video, 3: ad or activity
	@Override
	public int getItemViewType(int position) {
		TimeLineResult.Condition condition = conditions.get(position);
		if (condition == null) {
			return 0;
		}

		// Only is_essence 0 or 1 are posts: a video name wins over pictures, and a post with
		// neither is text. Every other value is an ad or activity row.
		if (condition.is_essence == 0 || condition.is_essence == 1) {
			if (!TextUtils.isEmpty(condition.video_name)) {
				return 2;
			} else if (ListUtils.size(condition.pics) > 0) {
				return 1;
			}
			return 0;
		}

		return 3;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	private class ViewHolder {
		AvatarView avatarView;
		MTextView nameText;
		TextView shieldText;
		MTextView contentText;
		ViewStub photoStub;
		ViewStub videoStub;
		ViewStub operationStub;
		ViewStub commentStub;
		ViewStub scrollStub;

		TextView likeText;
		TextView commentText;
		TextView deleteText;
		ImageView deleteLine;

		TextView feelLikeText;
		TextView moreText;
		LinearLayout feelLikeLayout;
		TextView dateText;

		ScrollAdsView adsView;
		TextView smText;
		TextView deleteButton;
		LinearLayout operationLayout;
	}
}
