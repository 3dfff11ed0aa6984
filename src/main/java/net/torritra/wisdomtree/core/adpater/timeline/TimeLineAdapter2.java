package net.torritra.wisdomtree.core.adpater.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.videoplayer.Player;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.image.ImageUtils;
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
import net.torritra.wisdomtree.core.adpater.TimelineGridAdapter;
import net.torritra.wisdomtree.core.adpater.TimelineGridAdapter2;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Admodel;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.IndexListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.manager.DirectFlowNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.DataCacheManager;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.core.utils.UrlLinker;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.bean.BannerADsResult.BannerImg;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.bean.UserInfo;

public abstract class TimeLineAdapter2 extends BaseAdapter {
    private static final String logTag = TimeLineAdapter2.class.getSimpleName();

    private class ViewHolder {
        TextView dateView;
        MTextView weiboText;
        MTextView nameText;
        AvatarView avatarView;
        RelativeLayout moreButtonLayout;
        TextView feelLikeItView;
        LinearLayout feelLikeLayout;
        View deleteLayout;
        View bottomLine;
        ImageView likeButton, commentButton;
        ImageView shareButton;
        TextView moreCommentView;
        TextView timeView, praiseNumView;
        ViewStub photoThumbStub;
        ViewStub videoStub;
        RelativeLayout videoLayout;
        ViewStub circleScrollStub;
        ScrollAdsView scrollAdsView;
        ImageView adPicView;
        LinearLayout moreAdLayout;
        ViewStub commentStub;
        ViewStub operationStub;
    }

    protected ArrayList<TimeLineResult.Condition> conditions = new ArrayList<TimeLineResult.Condition>();
    // 点击文本全文显示的map
    public HashMap<Integer, Integer> expandedLinesMap = new HashMap<Integer, Integer>();

    protected int userClassId = -1;// 登录用户的班级id

    protected Context context;

    protected UserInfo user;
    private ViewActionListener callback;
    int gridMode;
    public int itemLayoutId;

    public String sourceType;

    // Video
    public Player videoPlayer = null;
    public RelativeLayout videoPicLayout;
    public ImageView videoClickView, videoPicView, videoStartView;
    private IndexListener adClickCallback;

    @Override
    public Object getItem(int position) {
        return getCondition(position);
    }

    public TimeLineAdapter2(UserInfo user, Context context,
                            ViewActionListener callback) {
        super();
        this.context = context;
        this.user = user;
        if (user != null) {
            this.userClassId = user.class_id;
        }
        this.callback = callback;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int getCount() {
        return ListUtils.size(conditions);
    }

    public Condition getCondition(int position) {
        return conditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<TimeLineResult.Condition> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<TimeLineResult.Condition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        ViewHolder viewHolder;
        // The stubs are inflated only once, when the row is first created. A recycled convertView
        // comes from the pool of the same view type, so its holder already has the right
        // sub-layouts. Inflating a ViewStub a second time would throw, because the stub has
        // already been removed from the layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, itemLayoutId, null);
            viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.avatar);
            viewHolder.weiboText = (MTextView) convertView.findViewById(R.id.tv_weibo);
            viewHolder.nameText = (MTextView) convertView.findViewById(R.id.tv_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_position_time);
            viewHolder.moreButtonLayout = (RelativeLayout) convertView.findViewById(R.id.rl_down);
            viewHolder.bottomLine = convertView.findViewById(R.id.v_bottom_line);
            if (type == 1) {
                viewHolder.photoThumbStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
                viewHolder.photoThumbStub.inflate();
            } else if (type == 2) {
                viewHolder.videoStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_video);
                viewHolder.videoStub.inflate();
            } else if (type == 3) {
                viewHolder.circleScrollStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_circle_image_scroll);
                viewHolder.circleScrollStub.inflate();
            }
            // Type 3 rows have no operation bar and no comment area. For them the like, comment,
            // share, date and praise fields of the holder stay null, so later code for type 3 must
            // not touch them. Rows of every other type get the operation and comment stubs and
            // leave moreAdLayout, adPicView, videoLayout and scrollAdsView null.
            if (type != 3) {
                viewHolder.operationStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_circle_operation);
                viewHolder.operationStub.inflate();

                viewHolder.shareButton = (ImageView) convertView.findViewById(R.id.iv_share);
                viewHolder.likeButton = (ImageView) convertView.findViewById(R.id.iv_like);
                viewHolder.commentButton = (ImageView) convertView.findViewById(R.id.iv_comment);
                viewHolder.praiseNumView = (TextView) convertView.findViewById(R.id.tv_comment_praise_num);
                viewHolder.deleteLayout = convertView.findViewById(R.id.weibo_delete_layout);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.commentStub = (ViewStub) convertView.findViewById(R.id.time_line_comment_stub);
                viewHolder.commentStub.inflate();

                viewHolder.feelLikeItView = (TextView) convertView.findViewById(R.id.feel_like_it);
                viewHolder.feelLikeLayout = (LinearLayout) convertView.findViewById(R.id.feel_like_it_layout);
                viewHolder.moreCommentView = (TextView) convertView.findViewById(R.id.more_post_tv);
            } else {
                viewHolder.moreAdLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_ad);
                viewHolder.adPicView = (ImageView) convertView.findViewById(R.id.iv_ADpic);
                viewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_video);
                viewHolder.scrollAdsView = (ScrollAdsView) convertView.findViewById(R.id.autoScrollView);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The lookup happens after the row has been inflated, so even a null entry returns a view
        // of the expected type. Null entries, a missing logged-in user and a missing adapter user
        // all collapse the row to GONE rather than failing.
        final Condition condition = conditions.get(position);

        if (condition == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }

        if (App.getUserInfo() == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        if (user == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }

        bindShareButton(viewHolder, position);

        // position never reaches getCount(), so in practice the divider is hidden only when the
        // list has at most one item.
        if (position == getCount() || getCount() <= 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        convertView.setVisibility(View.VISIBLE);


        String content;
        // Ad rows show instructions as their text. A video ad also appends a space and linkTitle,
        // and later code marks that title so it reacts to a tap.
        if (type == 3) {
            if (ListUtils.size(condition.ads) > 0 && condition.ads.get(0).videoFlag) {
                content = condition.instructions + " " + condition.linkTitle;
            } else {
                content = condition.instructions;
            }
        } else {
            content = condition.content;
        }
        // keyword is normalised to "" so the title formatting below never receives null. Note that
        // this writes into the shared Condition object.
        if (TextUtils.isEmpty(condition.keyword)) {
            condition.keyword = "";
        }
        if (viewHolder.avatarView != null) {
            viewHolder.avatarView.setAvatarType(sourceType);
        }

        TextView showContentView = (TextView) convertView.findViewById(R.id.tv_show_all_weibo);
        if (!TextUtils.isEmpty(content)) {
            viewHolder.weiboText.setLineSpacingDP(6);
            viewHolder.weiboText.setVisibility(View.VISIBLE);
            viewHolder.weiboText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onViewAction(v, position, 5);
                    }
                }
            });

            final MTextView targetView = viewHolder.weiboText;
            final TextView fShowContentView = showContentView;
            if (fShowContentView != null) {
                fShowContentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // expandedLinesMap is keyed by list position and holds either 9
                        // (collapsed) or Integer.MAX_VALUE (expanded). A tap flips between the two
                        // states. If there is no entry yet, the first tap expands the text.
                        // Because the key is the position, the state belongs to the slot and does
                        // not follow the item when the list is reloaded or reordered.
                        if (expandedLinesMap.containsKey(position)) {
                            if (expandedLinesMap.get(position) == Integer.MAX_VALUE) { //展开了
                                targetView.setMaxLines(9);
                                expandedLinesMap.put(position, 9);
                                fShowContentView.setText(context.getString(R.string.look_all_weibo));
                            } else {
                                expandedLinesMap.put(position, Integer.MAX_VALUE);
                                targetView.setMaxLines(Integer.MAX_VALUE);
                                fShowContentView.setText(context.getString(R.string.up_weibo));
                            }

                        } else {
                            expandedLinesMap.put(position, Integer.MAX_VALUE);
                            targetView.setMaxLines(Integer.MAX_VALUE);
                            fShowContentView.setText(context.getString(R.string.up_weibo));
                        }
                        targetView.requestLayout();
                    }
                });
                // When the row is rebound, the saved state for this position is restored. If
                // nothing is saved, the text starts collapsed at 9 lines.
                if (expandedLinesMap.containsKey(position)) {
                    if (expandedLinesMap.get(position) == 9) {
                        targetView.setMaxLines(9);
                        fShowContentView.setText(context.getString(R.string.look_all_weibo));
                    } else {
                        fShowContentView.setText(context.getString(R.string.up_weibo));
                        targetView.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    targetView.setMaxLines(9);
                }
            }

            // 显示换行符
            content = content.replace("\\n", "\n");
            content = content.replace("\\r", "\r");
            content = content.replace("\r", "\n");
            float showTextSize = viewHolder.weiboText.getTextSize();

            Spanned showText;
            // For condition.type 6 (outside ad rows), the content is assumed to start with
            // condition.name. That prefix is cut off and shown again through the review_content
            // template. If content is shorter than the name, substring throws.
            if (type != 3 && condition.type == 6) {
                content = content.substring(condition.name.length());
                SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(context.getString(R.string.review_content, condition.name, "")));
                builder.append(content);
                showText = builder;
            } else {
                // If formatting the keyword title through HTML fails, the code falls back to plain
                // "keyword content" text, so the row still shows something.
                try {
                    SpannableStringBuilder showTitle = new SpannableStringBuilder(Html.fromHtml(context.getString(R.string.activities_content, condition.keyword, "")));
                    showTitle.append(content);
                    showText = showTitle;
                } catch (Throwable e) {
                    showText = new SpannableStringBuilder(condition.keyword + " " + content);
                }
            }

            // The order of link processing matters. Type 15 only gets URL links. Video ads get
            // either linkified text or a marked condition title. Everything else gets generic link
            // detection. Emoji spans are applied last, so they are built on the final linked text.
            if (condition.type == 15) {
                if (UrlLinker.getInstance().hasUrl(showText)) {
                    showText = UrlLinker.getInstance().linkifyUrls(context, showText);
                }
            } else if (type == 3 &&
                    ListUtils.size(condition.ads) > 0 && condition.ads.get(0).videoFlag) {
                if (LinkDetector.getInstance().hasLink(showText)) {
                    showText = LinkDetector.getInstance().linkifyCondition(context, viewHolder.weiboText, showText, condition);
                } else {
                    showText = LinkDetector.getInstance().markCondition(context, viewHolder.weiboText, showText, condition);
                }
            } else {
                if (LinkDetector.getInstance().hasLink(showText)) {
                    showText = LinkDetector.getInstance().linkify(context, viewHolder.weiboText, showText);
                }
            }
            showText = SpanUtil.toEmojiSpannableFromSpanned(context, showText, showTextSize);
            // The layout callback fires after MTextView has measured the text. If the text
            // overflows while limited to 9 lines, it saves "collapsed" and shows the toggle. If it
            // is already showing more than 8 lines, it saves "expanded" and keeps the toggle.
            // Otherwise the toggle is hidden.
            viewHolder.weiboText.setMText(showText, new MTextView.OnTextLayoutListener() {
                @Override
                public void onTextLayout(MTextView textView) {
                    boolean isExpand = textView.isEllipsized();
                    if (fShowContentView != null) {
                        if (isExpand && textView.getMaxLines() == 9) {
                            expandedLinesMap.put(position, 9);
                            fShowContentView.setVisibility(View.VISIBLE);
                        } else if (textView.getCurTextLines() > 8) {
                            expandedLinesMap.put(position, Integer.MAX_VALUE);
                            fShowContentView.setVisibility(View.VISIBLE);
                        } else {
                            fShowContentView.setVisibility(View.GONE);
                        }
                    }
                }
            }, false);
            // The processed plain content is stored as the tag. The long-press handler copies that
            // text instead of the spanned version, so copying never includes the HTML title
            // prefix.
            viewHolder.weiboText.setTag(content);
            viewHolder.weiboText.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String content = (String) v.getTag();
                    ClipboardUtils.getInstance().copyText(content, context);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT)
                            .show();
                    return true;
                }
            });
        } else {
            viewHolder.weiboText.setVisibility(View.GONE);
            if (showContentView != null) {
                showContentView.setVisibility(View.GONE);
            }
        }

        // 显示姓名
        if (viewHolder.nameText != null) {
            String name = "";
            // The name text view's tag in the layout decides whether the relation label ("call")
            // is added after the name. This lets each layout choose the name style without any
            // code change.
            String name2 = (String) viewHolder.nameText.getTag();
            if (type == 3) {
                name = condition.title;
            } else {
                if (condition.from_user != null) {
                    if (!TextUtils.isEmpty(name2) && name2.equals(context.getString(R.string.tag_time_line_call))) {
                        name = condition.from_user.name + condition.from_user.call;
                    } else {
                        name = condition.from_user.name;
                    }
                }
            }
            if (TextUtils.isEmpty(name)) {
                viewHolder.nameText.setVisibility(View.GONE);
            } else {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                // Names longer than 15 characters are cut to 15 and get "..." added. For example,
                // a 20-character name shows as its first 15 characters plus "...".
                if (name.length() > 15) {
                    name = name.substring(0, 15) + "...";
                }
                viewHolder.nameText.setMText(name);
            }
        }

        // 显示头像
        if (viewHolder.avatarView != null) {
            viewHolder.avatarView.setUser(condition.from_user);
            UserInfo userInfo = App.getUserInfo();
            // The avatar is clickable for ordinary posts (is_essence 0). Essence posts (is_essence
            // 1) are clickable only for a type 3 viewer in the same school as the author, or for
            // any viewer in the author's class. from_user is dereferenced here with no null check
            // whenever is_essence is not 0.
            if (condition.is_essence == 0
                    || (condition.is_essence == 1 && ((userInfo.type == 3 && userInfo.school_id == condition.from_user.school_id)
                    || condition.from_user.class_id == userInfo.class_id))) {
                viewHolder.avatarView.enableClick();
            } else {
                viewHolder.avatarView.disableClick();
            }
            String url = "";
            int defaultIcon = R.drawable.icon_default_man_head;
            UserInfo user = condition.from_user;
            if (user != null) {
                // The default avatar depends on the user's role. For types 2 and 3, the sex field
                // uses 2 to mean the female icon. For type 1, parent_sex "1" means the male icon
                // and any other value means the female icon.
                if (user.type == 2 || user.type == 3) {
                    defaultIcon = user.sex == 2 ? R.drawable.icon_default_feman_head : R.drawable.icon_default_man_head;
                } else if (user.type == 1) {
                    defaultIcon = "1".equals(condition.from_user.parent_sex) ?
                            R.drawable.icon_default_man_head : R.drawable.icon_default_feman_head;
                }
            }
            // Ad rows take their avatar from condition.avatar. is_essence 3 and 2 replace the
            // placeholder with ad-specific and activity-specific icons.
            if (type == 3) {
                url = condition.avatar;
                if (condition.is_essence == 3) {
                    defaultIcon = R.drawable.icon_circle_portrait_ad1;
                } else if (condition.is_essence == 2) {
                    defaultIcon = R.drawable.icon_activity_def;
                }
            } else if (condition.from_user != null) {
                url = condition.from_user.avatar;
            }
            AvatarLoader.displayAvatar(url, viewHolder.avatarView, defaultIcon);
        }

        if (type == 1) {
            // 九宫格
            final InternalGridView gridView = (InternalGridView) convertView.findViewById(R.id.gv_image);
            // 大图
            ImageView ivSingle = (ImageView) convertView.findViewById(R.id.iv_single);
            ImageView topIcon = (ImageView) convertView.findViewById(R.id.list_top_iv);
            ImageView centerIcon = (ImageView) convertView.findViewById(R.id.list_center_iv);
            TextView tvLongPic = (TextView) convertView.findViewById(R.id.tv_long_tag);
            RelativeLayout layoutSingle = (RelativeLayout) convertView.findViewById(R.id.rl_single);
            View split = convertView.findViewById(R.id.v_gv);
            LinearLayout layoutGrid = (LinearLayout) convertView.findViewById(R.id.ll_gv);

            //图片处理
            int imgCount = ListUtils.size(condition.pics);
            // A single picture gets its own sized ImageView. Any other count, including 0, uses
            // the grid.
            if (imgCount == 1) {
                //单图显示
                layoutGrid.setVisibility(View.GONE);
                layoutSingle.setVisibility(View.VISIBLE);
                int defaultRId = R.drawable.circle_bg_default_1_1;
                // Local pictures (such as one still uploading) are sized from the file on disk.
                // computeLayoutSizes returns height at index 0, width at index 1, and a long-image
                // flag at index 2.
                if (condition.pics.get(0).islocal) {
                    int[] layoutSizes = ImageUtils.computeLayoutSizes(context, condition.pics.get(0).thumb_pic);
                    RelativeLayout.LayoutParams ivSingleParams = (RelativeLayout.LayoutParams) ivSingle.getLayoutParams();
                    ivSingleParams.width = layoutSizes[1];
                    ivSingleParams.height = layoutSizes[0];
                    ivSingle.setLayoutParams(ivSingleParams);
                    ImageLoaderUtil.showBitmapTagged(ivSingle,
                            condition.pics.get(0).thumb_pic,
                            new com.nostra13.universalimageloader.core.assist.ImageSize(layoutSizes[1], layoutSizes[0]), defaultRId);
                    if (layoutSizes[2] == 1) {
                        tvLongPic.setVisibility(View.VISIBLE);
                    } else {
                        tvLongPic.setVisibility(View.GONE);
                    }

                } else {
                    // For remote pictures, getSizeInfo returns strings: index 0 a resized URL (may
                    // be empty), index 1 the size class, indices 2 and 3 the target size, and
                    // indices 4 and 5 new picture dimensions. Each size class in SIZE_TYPES picks
                    // how those numbers map to width and height and which placeholder ratio to
                    // use. Any other size class leaves the existing layout params unchanged.
                    ArrayList<String> sizeInfo = ImageUtils.getSizeInfo(condition.pics.get(0).orig_pic, context);
                    String sizeType = sizeInfo.get(1);
                    int targetW = Integer.parseInt(sizeInfo.get(2));
                    int targetH = Integer.parseInt(sizeInfo.get(3));
                    int newPicW = Integer.parseInt(sizeInfo.get(4));
                    int newPicH = Integer.parseInt(sizeInfo.get(5));
                    RelativeLayout.LayoutParams ivSingleParams = (RelativeLayout.LayoutParams) ivSingle.getLayoutParams();
                    if (sizeType.equals(ImageUtils.SIZE_TYPES[0])) {
                        ivSingleParams.width = targetW;
                        ivSingleParams.height = targetW;
                        defaultRId = R.drawable.circle_bg_default_1_1;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[1]) || sizeType.equals(ImageUtils.SIZE_TYPES[2])) {
                        ivSingleParams.width = targetH;
                        ivSingleParams.height = targetW;
                        defaultRId = R.drawable.circle_bg_default_3_4;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[3])) {
                        ivSingleParams.width = newPicH;
                        ivSingleParams.height = targetW;
                        defaultRId = R.drawable.circle_bg_default_3_4;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[4]) || sizeType.equals(ImageUtils.SIZE_TYPES[5])) {
                        ivSingleParams.width = targetW;
                        ivSingleParams.height = targetH;
                        defaultRId = R.drawable.circle_bg_default_4_3;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[6])) {
                        ivSingleParams.width = targetW;
                        ivSingleParams.height = newPicW;
                        defaultRId = R.drawable.circle_bg_default_4_3;
                    }
                    ivSingle.setLayoutParams(ivSingleParams);
                    // If getSizeInfo gave no sized URL, the thumbnail is loaded instead.
                    if (!TextUtils.isEmpty(sizeInfo.get(0))) {
                        ImageLoaderUtil.displayImage(ivSingle, sizeInfo.get(0), ImageOptionsFactory.getInstance().getResourceOptions(defaultRId));
                    } else {
                        ImageLoaderUtil.displayImage(ivSingle, condition.pics.get(0).thumb_pic, ImageOptionsFactory.getInstance().getResourceOptions(defaultRId));
                    }

                    // Only size classes 1 and 4 show the long-image tag.
                    if (sizeType.equals(ImageUtils.SIZE_TYPES[1]) || sizeType.equals(ImageUtils.SIZE_TYPES[4])) {
                        tvLongPic.setVisibility(View.VISIBLE);
                    } else {
                        tvLongPic.setVisibility(View.GONE);
                    }

                    if (condition.type == 16) {
                        topIcon.setVisibility(View.VISIBLE);
                        centerIcon.setVisibility(View.VISIBLE);
                    } else {
                        topIcon.setVisibility(View.GONE);
                        centerIcon.setVisibility(View.GONE);
                    }
                }

                ivSingle.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, PhotoBrowserAct.class);
                                intent.putExtra("pic_list", condition.pics);
                                intent.putExtra("mPosition", 0);
                                intent.putExtra("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                                // The viewer's actions are shown for client type 3, or when the
                                // adapter user's class matches the logged-in user's class.
                                intent.putExtra("show_action", (App.getAppType() == 3 || userClassId == App.getUserInfo().class_id));
                                context.startActivity(intent);
                            }
                        }
                );

                //根据ivSingle确定外层父布局大小
                RelativeLayout.LayoutParams ivSingleParams = (RelativeLayout.LayoutParams) ivSingle.getLayoutParams();
                FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) layoutSingle.getLayoutParams();
                rlParams.width = ivSingleParams.width;
                rlParams.height = ivSingleParams.height;
                layoutSingle.setLayoutParams(rlParams);
            } else {
                //九宫格显示
                layoutSingle.setVisibility(View.GONE);
                layoutGrid.setVisibility(View.VISIBLE);
                //4张图的间距
                if (imgCount == 4) {
                    split.setVisibility(View.VISIBLE);
                    gridView.setNumColumns(2);
                } else {
                    split.setVisibility(View.GONE);
                    gridView.setNumColumns(3);
                }

                // The grid adapter is created once per recycled view and then reused. On rebind,
                // only its pictures and its first-item overlay flag are replaced, and the grid is
                // asked to measure again. The cast assumes this grid only ever holds a
                // TimelineGridAdapter.
                if (gridView.getAdapter() == null) {
                    if (condition.type == 16) {
                        gridView.setAdapter(new TimelineGridAdapter(context, condition.pics, gridMode, true));
                    } else {
                        gridView.setAdapter(new TimelineGridAdapter(context, condition.pics, gridMode, false));
                    }
                } else {
                    if (condition.type == 16) {
                        ((TimelineGridAdapter) gridView.getAdapter()).setShowFirstOverlay(true);
                    } else {
                        ((TimelineGridAdapter) gridView.getAdapter()).setShowFirstOverlay(false);
                    }
                    ((TimelineGridAdapter) gridView.getAdapter()).setPictures(condition.pics);
                    ((TimelineGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    gridView.requestLayout();
                }

                gridView.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {

                    @Override
                    public void onNoItemClick() {
                        if (callback != null) {
                            callback.onViewAction(gridView, position, 5);
                        }
                    }

                });
                gridView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position1, long id) {
                        // A tap opens the photo browser, with one exception. When the post has
                        // more than 9 pictures, the ninth cell (index 8) stands for "more", and in
                        // any gridMode other than 1 that tap goes to the item detail callback
                        // instead.
                        if (condition == null || ListUtils.size(condition.pics) <= 9 || position1 != 8 || 1 == gridMode) {
                            Intent mIntent = new Intent(context, PhotoBrowserAct.class);
                            mIntent.putExtra("pic_list", condition.pics);
                            mIntent.putExtra("mPosition", position1);
                            mIntent.putExtra("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                            mIntent.putExtra("show_action",
                                    ((App.getAppType() == 3) || (userClassId == App
                                            .getUserInfo().class_id)));
                            context.startActivity(mIntent);
                        } else {
                            if (callback != null) {
                                callback.onViewAction(view, position, 5);
                            }
                        }
                    }
                });

            }
        } else if (type == 2) {
            ImageView videoThumbIv = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);
            View videoLayout = convertView.findViewById(R.id.video_thumbnail_layout);
            final String videoUrl = buildVideoUrl(condition.bucket, condition.domain, condition.video_name);
            if (condition.video_name.lastIndexOf(".") > 0) {
                String thumPicUrl = videoUrl.replace(".mp4", ".jpg");
                ImageLoaderUtil.displayImage(videoThumbIv, thumPicUrl, ImageOptionsFactory.getInstance()
                        .getResourceDisplayerOptions(R.drawable.circle_bg_default_16_9,
                                new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));

            } else {
                videoThumbIv.setImageBitmap(null);
            }

            videoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On wifi, or when the network type reports none, the preview opens at once.
                    // On any other connection, a confirmation dialog about data use comes first,
                    // and the preview starts in onHide. This needs the context to be a
                    // FragmentActivity.
                    if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi
                            || NetworkUtils.getNetworkType(context)
                            == NetworkUtils.NetworkType.noneNet) {
                        BundleParamsBean bean = new BundleParamsBean();
                        bean.addParam("path", videoUrl);
                        bean.addParam("content", condition.content);
                        bean.addParam("other", true);
                        bean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                        bean.addParam("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, bean);

                        SCHelperUtil.getInstance().track_click(
                                context, SCHelperUtil.EventType.element_click.toString(),
                                "班级动态视频播放", "班级");
                        return;
                    }
                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    YesNoDialogV2.newInstance("",
                            DirectFlowNetManager.isDirectFlowUser(context) ? context.getString(R.string.direct_play_video_warning) : context.getString(R.string.play_video_warning),
                            context.getString(R.string.no_play),
                            context.getString(R.string.go_play),
                            new StateListener() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide() {
                                    BundleParamsBean bean = new BundleParamsBean();
                                    bean.addParam("path", videoUrl);
                                    bean.addParam("content", condition.content);
                                    bean.addParam("other", true);
                                    bean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                                    bean.addParam("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                                    ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, bean);

                                    SCHelperUtil.getInstance().track_click(
                                            context, SCHelperUtil.EventType.element_click.toString(),
                                            "班级动态视频播放", "班级");
                                }
                            }).showDialog(fragmentManager, "warning_dialog");
                }
            });
        } else if (type == 3) {
            if (condition.ads != null) {
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                if (condition.ads.size() > 0) {
                    final ArrayList<BannerImg> srcList = new ArrayList<BannerImg>();
                    for (int i = 0; i < condition.ads.size(); i++) {
                        Admodel admodel = condition.ads.get(i);

                        BannerImg tmp = new BannerImg();
                        tmp.id = admodel.id;
                        tmp.target = admodel.link;
                        tmp.url = admodel.picture;
                        tmp.title = "";
                        tmp.type = condition.type;
                        tmp.is_exposure = admodel.is_exposure;
                        tmp.http_method = condition.http_method;
                        tmp.position = position;
                        tmp.exposure = admodel.exposure;
                        tmp.click_callback = admodel.click_callback;
                        tmp.keyWord = admodel.keyWord;
                        tmp.point = admodel.point;
                        tmp.ownercode = admodel.ownercode;
                        tmp.countType = admodel.countType;
                        tmp.videoFlag = admodel.videoFlag;
                        tmp.picRatio = admodel.picRatio;
                        tmp.playCallback = admodel.playCallback;
                        tmp.jumpType = condition.jumpType;
                        tmp.targetNative = admodel.linkNative;
                        tmp.adType = condition.adType;
                        if (admodel.videoPath != null) {
                            tmp.videoPath = admodel.videoPath;
                        }
                        srcList.add(tmp);
                    }
                    // One ad with a video flag plays inline. One ad without it shows as a single
                    // sized picture. Two or more ads are shown in a 3-column grid.
                    if (srcList.size() != 0 && srcList.size() == 1) { // 一张广告图片的情况
                        viewHolder.moreAdLayout.setVisibility(View.GONE);
                        final BannerImg img = srcList.get(0);
                        if (srcList.get(0).videoFlag) {//视频广告
                            viewHolder.videoLayout.setVisibility(View.VISIBLE);
                            int wScreen = DeviceUtils.getDisplayMetrics(context).widthPixels;// 屏幕的像素值
                            // The video area is full screen width at 16:9. For example, a width of
                            // 1080 px gives a height of 1080 * 9 / 16 = 607 px.
                            int hpic = wScreen * 9 / 16;
                            // The adapter holds a single shared player across all rows. Binding a
                            // new video ad row first drops the previous player, and then takes the
                            // player from this row.
                            if (videoPlayer != null) {
                                videoPlayer.removeAllViews();
                                videoPlayer = null;
                            }
                            videoClickView = (ImageView) convertView.findViewById(R.id.img_video_click);
                            videoPicView = (ImageView) convertView.findViewById(R.id.img_video_pic);
                            videoStartView = (ImageView) convertView.findViewById(R.id.img_video_start);
                            videoPicLayout = (RelativeLayout) convertView.findViewById(R.id.rl_video_pic);
                            ViewGroup.LayoutParams lps2 = videoPicView.getLayoutParams();
                            lps2.width = wScreen;
                            lps2.height = hpic;
                            videoStartView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AdManager.getInstance().reportBannerClick(context, img);

                                    videoPlayer.pause();
                                    videoPicLayout.setVisibility(View.VISIBLE);
                                    videoClickView.setVisibility(View.VISIBLE);

                                    playAdVideo(img, condition.content);
                                }
                            });
                            videoPicLayout.setVisibility(View.VISIBLE);
                            videoClickView.setVisibility(View.GONE);
                            ImageLoaderUtil.displayImageIfDifferent(videoPicView, srcList.get(0).url,
                                    ImageOptionsFactory.getInstance().getResourceOptions(
                                            R.drawable.circle_bg_default_16_9), new ImageLoaderUtil.ImageLoadListener() {

                                        @Override
                                        public void onLoadingStarted(String arg0,
                                                                     View arg1) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String arg0,
                                                                    View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
                                            // Each exposure is reported only once per (id,
                                            // position) pair, and only when is_exposure is 1. The
                                            // cache entry is written before the report is sent, so
                                            // a second image load does not count the ad again.
                                            if (!DataCacheManager.getInstance().containsNamedEntry(img.id,
                                                    img.position) && 1 == img.is_exposure) {
                                                DataCacheManager.getInstance().addNamedEntry(img.id,
                                                        img.position);
                                                AdManager.getInstance().reportBannerExposure(context, img);
                                                reportAdvertView(img, "展示");
                                            }
                                        }

                                        @Override
                                        public void onProgressUpdate(
                                                String arg0, View arg1, int arg2, int arg3) {
                                        }
                                    });
                            if (videoPlayer == null) {
                                videoPlayer = (Player) convertView.findViewById(R.id.player);
                                ViewGroup.LayoutParams lps = videoPlayer.getLayoutParams();
                                lps.width = wScreen;
                                lps.height = hpic;

                                ViewGroup.LayoutParams lps1 = videoClickView.getLayoutParams();
                                lps1.width = wScreen;
                                lps1.height = hpic;
                                videoClickView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AdManager.getInstance().reportBannerClick(context, img);
                                        reportAdvertView(img, "点击");
                                        playAdVideo(img, condition.content);
                                        videoPlayer.pause();
                                        videoPicLayout.setVisibility(View.VISIBLE);
                                        videoClickView.setVisibility(View.VISIBLE);

                                    }
                                });
                                videoPlayer.setupViews(context);
                                // No control bar over feed videos: dropping the controller hides its view.
                                videoPlayer.setController(null);
                            } else {
                                ViewGroup.LayoutParams lps = videoPlayer.getLayoutParams();
                                lps.width = wScreen;
                                lps.height = hpic;
                                ViewGroup.LayoutParams lps1 = videoClickView.getLayoutParams();
                                lps1.width = wScreen;
                                lps1.height = hpic;
                            }
                            videoPlayer.setOnVideoLoadingListener(new Player.LoadingListener() {
                                @Override
                                public void onLoadStart() {
                                    LogUtils2.error("ss", "startLoading");
                                }

                                @Override
                                public void onLoadError() {
                                    LogUtils2.error("ss", "loadingError");
                                }

                                @Override
                                public void onLoadReady(MediaPlayer mp) {
                                    LogUtils2.error("ss", "completeLoading");
                                    //开始播放
                                    videoPicLayout.setVisibility(View.GONE);
                                    videoPlayer.setVisibility(View.VISIBLE);
                                    videoClickView.setVisibility(View.VISIBLE);
                                    // Autoplay in the feed starts muted. The ad play event is
                                    // reported once loading completes.
                                    videoPlayer.setVolume(0);
                                    AdManager.getInstance().reportBannerPlay(context, img);
                                    reportAdvertView(img, "自动播放");
                                }
                            });

                            videoPlayer.setOnCompletionListener(new Player.CompletionListener() {
                                @Override
                                public void onCompletion() {
                                    videoPicLayout.setVisibility(View.VISIBLE);
                                    videoClickView.setVisibility(View.VISIBLE);
                                }
                            });
                            viewHolder.adPicView.setVisibility(View.GONE);
                            // Inline autoplay starts only on wifi or when no network type is
                            // reported. On other connections the poster stays up until the user
                            // taps.
                            if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi
                                    || NetworkUtils.getNetworkType(context)
                                    == NetworkUtils.NetworkType.noneNet) {
                                videoPlayer.setVideoPath(img.videoPath);
                            }
                        } else {
                            if (viewHolder.videoLayout != null) {
                                viewHolder.videoLayout.setVisibility(View.GONE);
                            }
                            // Ads with picRatio "1x1" are forced square using the target width.
                            // All other ads use the width and height returned by getSizeInfo.
                            ArrayList<String> sizeInfo = ImageUtils.getSizeInfo(srcList.get(0).url, context);
                            viewHolder.adPicView.setVisibility(View.VISIBLE);
                            int temdWidth = Integer.parseInt(sizeInfo.get(2));
                            int temdHeight = Integer.parseInt(sizeInfo.get(3));
                            android.widget.LinearLayout.LayoutParams ivlayoutParams = (android.widget.LinearLayout.LayoutParams) viewHolder.adPicView
                                    .getLayoutParams();
                            if (!TextUtils.isEmpty(srcList.get(0).picRatio)
                                    && srcList.get(0).picRatio.equals("1x1")) { // 1:1规则适配
                                ivlayoutParams.width = temdWidth;
                                ivlayoutParams.height = temdWidth;
                            } else {
                                ivlayoutParams.width = temdWidth;
                                ivlayoutParams.height = temdHeight;
                            }
                            viewHolder.adPicView.setLayoutParams(ivlayoutParams);
                            ImageLoaderUtil.displayImageIfDifferent(viewHolder.adPicView, srcList.get(0).url,
                                    ImageOptionsFactory.getInstance().getResourceOptions(
                                            R.drawable.circle_bg_default_4_3), new ImageLoaderUtil.ImageLoadListener() {

                                        @Override
                                        public void onLoadingStarted(String arg0,
                                                                     View arg1) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String arg0,
                                                                    View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imgUrl, View arg1, Bitmap arg2) {
                                            if (!DataCacheManager.getInstance().containsNamedEntry(img.id,
                                                    img.position) && 1 == img.is_exposure) {
                                                DataCacheManager.getInstance().addNamedEntry(img.id,
                                                        img.position);
                                                AdManager.getInstance().reportBannerExposure(context, img);
                                                reportAdvertView(img, "展示");
                                            }
                                        }

                                        @Override
                                        public void onProgressUpdate(
                                                String arg0, View arg1, int arg2, int arg3) {
                                        }
                                    });

                            viewHolder.adPicView.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Admodel admodel = condition.ads.get(0);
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
                                    bannerImg.ownercode = admodel.ownercode;
                                    bannerImg.countType = admodel.countType;
                                    bannerImg.videoFlag = admodel.videoFlag;
                                    bannerImg.picRatio = admodel.picRatio;
                                    bannerImg.playCallback = admodel.playCallback;
                                    bannerImg.jumpType = condition.jumpType;
                                    bannerImg.targetNative = admodel.linkNative;
                                    bannerImg.adType = condition.adType;
                                    if (admodel.videoPath != null) {
                                        bannerImg.videoPath = admodel.videoPath;
                                    }
                                    // A click is reported to the ad manager only when countType is
                                    // 2. jumpType 2 sends the user to a native page through
                                    // targetNative. Any other value opens the web detail page,
                                    // with the banner as a parameter.
                                    if (bannerImg.countType == 2) { //点击规则
                                        AdManager.getInstance().reportBannerClick(context, bannerImg);
                                    }
                                    if (bannerImg.jumpType == 2) { //跳转原生规则
                                        TargetNativeDispatcher.getInstance().dispatch(bannerImg.targetNative);
                                    } else {
                                        BundleParamsBean bundle = new BundleParamsBean();
                                        bundle.addParam("banner",
                                                bannerImg);
                                        ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundle);
                                    }
                                    reportAdvertView(img, "点击");
                                }
                            });
                        }
                    } else { // 多图和轮播图合并样式（广告多张展示的情况）
                        viewHolder.adPicView.setVisibility(View.GONE);
                        viewHolder.moreAdLayout.setVisibility(View.VISIBLE);
                        if (viewHolder.videoLayout != null) {
                            viewHolder.videoLayout.setVisibility(View.GONE);
                        }
                        final InternalGridView gridAdView = (InternalGridView) convertView.findViewById(R.id.gv_ad_image);
                        gridAdView.setNumColumns(3);
                        gridAdView.setAdapter(new TimelineGridAdapter2(context, srcList));

                        gridAdView.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int pos, long id) {
                                // Here position is the index within the grid, not the feed row.
                                // That differs from the BannerImg copies built above, which store
                                // the feed row position.
                                Admodel admodel = condition.ads.get(pos);
                                BannerImg bannerImg = new BannerImg();
                                bannerImg.id = admodel.id;
                                bannerImg.target = admodel.link;
                                bannerImg.url = admodel.picture;
                                bannerImg.title = "";
                                bannerImg.type = condition.type;
                                bannerImg.is_exposure = admodel.is_exposure;
                                bannerImg.position = pos;
                                bannerImg.http_method = condition.http_method;
                                bannerImg.exposure = admodel.exposure;
                                bannerImg.click_callback = admodel.click_callback;
                                bannerImg.keyWord = admodel.keyWord;
                                bannerImg.point = admodel.point;
                                bannerImg.ownercode = admodel.ownercode;
                                bannerImg.countType = admodel.countType;
                                bannerImg.jumpType = condition.jumpType;
                                bannerImg.targetNative = admodel.linkNative;
                                bannerImg.adType = condition.adType;
                                if (bannerImg.countType == 2) { //点击规则
                                    AdManager.getInstance().reportBannerClick(context, bannerImg);

                                }
                                if (bannerImg.jumpType == 2) { //跳转原生规则
                                    TargetNativeDispatcher.getInstance().dispatch(bannerImg.targetNative);
                                } else {
                                    BundleParamsBean bundle = new BundleParamsBean();
                                    bundle.addParam("banner", bannerImg);
                                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundle);
                                }
                                reportAdvertView(bannerImg, "点击");
                            }
                        });
                    }
                }
            } else {
                // This branch runs only when ads is null. It builds a single banner from the
                // condition's own fields and shows it in scrollAdsView at a 560:198 ratio.
                viewHolder.scrollAdsView.setVisibility(View.VISIBLE);
                viewHolder.moreAdLayout.setVisibility(View.GONE);
                viewHolder.scrollAdsView.setScale(560, 198); // 自定义宽高比
                viewHolder.scrollAdsView.setCloseButtonView(View.GONE);
                viewHolder.scrollAdsView.getAdContentView().setIsAnimation(false);
                final List<BannerImg> list = new ArrayList<BannerImg>();
                BannerImg item = new BannerImg();
                // Ids that are zero or negative are sent as "0".
                item.id = condition.id > 0 ? String.valueOf(condition.id) : "0";
                item.type = condition.type;
                item.target = condition.link;
                item.url = condition.picture;
                item.title = condition.title;
                item.is_exposure = condition.is_exposure;
                item.http_method = condition.http_method;
                item.exposure_url = condition.exposure_url;
                item.exposure_callback_url = condition.exposure_callback_url;
                item.click_callback_url = condition.click_callback_url;
                item.exposure = condition.exposure;
                item.click_callback = condition.click_callback;

                list.add(item);
                viewHolder.scrollAdsView.setAds(list, 4);
                viewHolder.scrollAdsView.setAdClickListener(new ScrollAdsView.AdClickListener() {
                    @Override
                    public void onAdClick() {
                        if (callback != null) {
                            callback.onViewAction(null, position, 5);
                        }
                    }
                });
            }
        }

        if (type != 3) {
            if (viewHolder.moreButtonLayout != null && App.getUserInfo() != null && condition.from_user != null) {
                try {
                    // The more button is shown to the author of an essence post. For other posts,
                    // it is shown to the author, and also to a type 3 client when the author's
                    // type is not 1. Any exception here is swallowed, which leaves the button in
                    // its recycled state.
                    if ((condition.is_essence == 1 && condition.from_user.user_id == App.getUserInfo().user_id)
                            ||
                            (condition.is_essence != 1 &&
                                    ((App.getAppType() == 3 &&
                                            condition.from_user.type != 1) ||
                                            condition.from_user.user_id == App.getUserInfo().user_id))) {
                        viewHolder.moreButtonLayout.setVisibility(View.VISIBLE);
                        viewHolder.moreButtonLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (callback != null) {
                                    callback.onViewAction(view, position, 10);
                                }
                            }
                        });

                    } else {
                        viewHolder.moreButtonLayout.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                }
            }

        } else {
            viewHolder.moreButtonLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On ad rows, adType 1 sends the more-button tap to adClickCallback with the
                    // row position. Other ad rows use the normal action callback with code 10. The
                    // button is shown only to member users and only on adType 1 rows.
                    if (condition.adType == 1) {
                        if (adClickCallback != null) {
                            adClickCallback.onIndexChanged(position);
                        }
                    } else {
                        if (callback != null) {
                            callback.onViewAction(view, position, 10);
                        }
                    }
                }
            });
            if (App.getUserInfo().is_member == 1 && condition.adType == 1) {
                viewHolder.moreButtonLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moreButtonLayout.setVisibility(View.GONE);
            }
        }

        if (type != 3) {
            if (condition.praise_count > 0 && condition.comment_count > 0) {
                viewHolder.praiseNumView.setVisibility(View.VISIBLE);

                // Counts above 10000 are shown in units of ten thousand with one decimal place.
                // For example, 12345 becomes "1.2万". Exactly 10000 still shows as the plain
                // number.
                if (condition.praise_count > 10000) {
                    float wan = condition.praise_count / 10000.f;
                    DecimalFormat df = new DecimalFormat("#.#");
                    viewHolder.praiseNumView.setText(df.format(wan) + "万赞·" +
                            condition.comment_count + "评论");
                } else {
                    viewHolder.praiseNumView.setText(condition.praise_count + "赞·" +
                            condition.comment_count + "评论");
                }


            } else if (condition.praise_count > 0) {
                viewHolder.praiseNumView.setVisibility(View.VISIBLE);

                if (condition.praise_count > 10000) {
                    float wan = condition.praise_count / 10000.f;
                    DecimalFormat df = new DecimalFormat("#.#");
                    viewHolder.praiseNumView.setText(df.format(wan) + "万赞");
                } else {
                    viewHolder.praiseNumView.setText(condition.praise_count + "赞");
                }
            } else if (condition.comment_count > 0) {
                viewHolder.praiseNumView.setVisibility(View.VISIBLE);
                viewHolder.praiseNumView.setText(condition.comment_count + "评论");
            } else {
                // INVISIBLE rather than GONE, so the operation bar keeps its height even when
                // there are no counts.
                viewHolder.praiseNumView.setVisibility(View.INVISIBLE);
            }

            if (viewHolder.timeView != null && App.getUserInfo() != null) {
                if (condition.is_essence == 1) {
                    viewHolder.timeView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.timeView.setVisibility(View.VISIBLE);
                    viewHolder.timeView.setText(DateUtils.reformatDate(condition.date, "yyyy年M月d日"));
                }
            }

            //评论
            View comment_listview_layout = convertView.findViewById(R.id.comment_listview_layout);
            if (null != comment_listview_layout) {

                if (ListUtils.size(condition.comment_list) > 0) {
                    comment_listview_layout.setVisibility(View.VISIBLE);
                    final InternalListView commentListView = (InternalListView) convertView.findViewById(R.id.comment_listview);

                    // A new comment adapter is built on every bind. Comment taps pass both the
                    // feed position and the comment index. Type 2 clients can open a comment only
                    // when the classes match.
                    CommentListAdapter adapter = new CommentListAdapter(context);
                    adapter.setComments(condition.comment_list);
                    commentListView.setAdapter(adapter);

                    commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {

                            if (itemPosition < condition.comment_list.size()) {
                                if ((App.getAppType() != 2 || userClassId == App.getUserInfo().class_id)
                                        && callback != null) {
                                    callback.onViewActionExtra(view, position, itemPosition, 6);
                                }
                            }
                        }
                    });

                    commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition, long id) {

                            if (callback != null) {
                                callback.onViewActionExtra(commentListView, position, itemPosition, 7);
                            }

                            return true;
                        }
                    });

                } else {
                    comment_listview_layout.setVisibility(View.GONE);
                }
            }

            if (viewHolder.moreCommentView != null) {
                // The "more comments" link appears only when the total count is greater than the
                // number of comments embedded in the post. sourceType decides which stats event is
                // logged before the callback runs.
                if (condition.comment_count > ListUtils.size(condition.comment_list)) {

                    viewHolder.moreCommentView.setText(String.format(context.getString(R.string.ge_more_comment), String.valueOf(condition.comment_count)));
                    viewHolder.moreCommentView.setVisibility(View.VISIBLE);
                    viewHolder.moreCommentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("ystz".equals(sourceType)) {
                                TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoTongZhi_YuanSuoTongZhi_CKGDPL", "click");
                            } else if ("LSDP".equals(sourceType)) {
                                TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_LaoShiDianPing_CKGDPL", "click");
                            } else if ("bjxc".equals(sourceType)) {
                                TabStatManager.getInstance().logEvent("YouEryuan_BanJiXiangCe_BanJiXiangCe_CKGDPL", "click");
                            }

                            if (callback != null) {
                                callback.onViewAction(v, position, 5);
                            }
                        }
                    });
                } else {
                    viewHolder.moreCommentView.setVisibility(View.GONE);
                }
            }

            //点赞
            if (ListUtils.size(condition.praise_user) > 0) {
                viewHolder.feelLikeLayout.setVisibility(View.VISIBLE);
                final StringBuilder builder = new StringBuilder();

                // At most 4 names are listed when there are more than 5 likers, and the trailing
                // separator is removed. With 5 or fewer, every name is joined by "、". Null entries
                // still add a separator.
                for (int index = 0; index < ListUtils.size(condition.praise_user); index++) {
                    if (index == 4 && ListUtils.size(condition.praise_user) > 5) {
                        if (builder.toString().endsWith("、")) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        break;
                    }
                    UserInfo userInfo = condition.praise_user.get(index);
                    if (userInfo != null) {
                        builder.append(userInfo.name).append(userInfo.call);
                    }
                    if (index != ListUtils.size(condition.praise_user) - 1) {
                        builder.append("、");
                    }
                }

                int showWidth = viewHolder.feelLikeItView.getMeasuredWidth();

                if (ListUtils.size(condition.praise_user) > 5) {
                    viewHolder.feelLikeItView.setText(Html.fromHtml(String.format(context.getString(R.string.someone_who_like_it_etc), builder, condition.praise_count)));
                } else {
                    viewHolder.feelLikeItView.setText(Html.fromHtml(String.format(context.getString(R.string.someone_who_like_it), builder)));
                }
            } else {
                viewHolder.feelLikeLayout.setVisibility(View.GONE);
            }

            View comment_like_layout = convertView.findViewById(R.id.comment_like_layout);
            // The combined like and comment area is hidden only when both counts are zero or less.
            if (condition.praise_count <= 0 && condition.comment_count <= 0) {
                comment_like_layout.setVisibility(View.GONE);
            } else {
                comment_like_layout.setVisibility(View.VISIBLE);
            }

            viewHolder.likeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        try {
                            callback.onViewAction(v, position, 1);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            viewHolder.commentButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        try {
                            callback.onViewActionExtra(v, position, -1, 6);
                        } catch (Exception e) {
                        }
                    }
                }
            });

            try {
                // isLikedByUser returns false when the current user is among the likers, and that
                // case gets the "on" icon with a false tag. The tag carries the same flag for the
                // like handler.
                if (!isLikedByUser(position)) {
                    viewHolder.likeButton.setTag(false);
                    viewHolder.likeButton.setImageResource(R.drawable.icon_circle_like_on);
                } else {
                    viewHolder.likeButton.setTag(true);
                    viewHolder.likeButton.setImageResource(R.drawable.icon_circle_like);
                }
            } catch (Throwable e) {
            }
        }
        return convertView;
    }

    /**
     * Ad video playback follows the same network rule as post videos. The preview is opened with
     * other=false and the banner attached, so playback stays linked to the ad.
     */
    private void playAdVideo(BannerImg img, String desc) {
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi
                || NetworkUtils.getNetworkType(context)
                == NetworkUtils.NetworkType.noneNet) {
            BundleParamsBean bean = new BundleParamsBean();
            bean.addParam("path", img.videoPath);
            bean.addParam("content", desc);
            bean.addParam("other", false);
            bean.addParam("video_thumbnail_path", "");
            bean.addParam("ad_bannerImg", img);
            ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, bean);
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        YesNoDialogV2.newInstance("",
                DirectFlowNetManager.isDirectFlowUser(context) ? context.getString(R.string.direct_play_video_warning) : context.getString(R.string.play_video_warning),
                context.getString(R.string.no_play),
                context.getString(R.string.go_play),
                new StateListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onHide() {
                        BundleParamsBean bean = new BundleParamsBean();
                        bean.addParam("path", img.videoPath);
                        bean.addParam("content", desc);
                        bean.addParam("other", false);
                        bean.addParam("video_thumbnail_path", "");
                        bean.addParam("ad_bannerImg", img);
                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, bean);
                    }
                }).showDialog(fragmentManager, "warning_dialog");
    }

    protected boolean isLikedByUser(int position) {
        // The method returns true when there is no user, no data, an out-of-range position, or no
        // likers. It returns false only when the current user's id appears in praise_user.
        if (App.getUserInfo() == null || null == conditions || conditions.size() < 1 || conditions.size() <= position) {
            return true;
        }
        int user_id = App.getUserInfo().user_id;

        ArrayList<UserInfo> praise_users = conditions.get(position).praise_user;

        if (praise_users == null || praise_users.size() < 1) {
            return true;
        }


        boolean isLiked = true;
        try {
            for (UserInfo userInfo : praise_users) {
                if (userInfo.user_id == user_id) {
                    isLiked = false;
                    break;
                }
            }
        } catch (Exception e) {

        }

        return isLiked;
    }

    private String buildVideoUrl(String bucket, String domain, String video) {
        return "http://" + bucket + "." + domain + video;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes only from is_essence and the media fields. Values 0 and 1 are
        // ordinary posts: 2 means a video (video_name is not empty), 1 means pictures, 0 means
        // text only. Any other is_essence value gives type 3, the ad or activity row. Video wins
        // over pictures when a post has both. The entry must not be null here, because its fields
        // are read before getView's null check runs.
        Condition c = conditions.get(position);
        if (c.is_essence == 0 || c.is_essence == 1) {
            if (!TextUtils.isEmpty(c.video_name)) {
                return 2;
            } else if (ListUtils.size(c.pics) > 0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        // This must stay equal to the number of values getItemViewType can return (0 to 3). The
        // ListView keeps one recycle pool per type, so a recycled row always has the stubs that
        // match its type.
        return 4;
    }

    /**
     * The shared Condition is read from the clicked view's tag, which bindShareButton sets. Type 8
     * with a recipe_time is shared as a recipe. Everything else is shared as a timeline item by
     * id.
     */
    public class ShareClickListener implements View.OnClickListener {
        int type;

        public ShareClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            TimeLineResult.Condition c = (TimeLineResult.Condition) v.getTag();
            if (c != null) {
                KindergartenShareRq kindergartenShareRq = new KindergartenShareRq();
                kindergartenShareRq.mongo_timeline_id = c.mongo_timeline_id;
                // The share icon is the first picture's thumbnail. If there is no picture, the
                // video's derived .jpg is used. Text-only posts get "".
                if (c.pics != null && c.pics.size() > 0) {
                    kindergartenShareRq.icon = c.pics.get(0).thumb_pic;
                } else if (!TextUtils.isEmpty(c.video_name)) {
                    String videoUrl = buildVideoUrl(c.bucket, c.domain, c.video_name);
                    if (c.video_name.lastIndexOf(".") > 0) {
                        kindergartenShareRq.icon = videoUrl.replace(".mp4", ".jpg");
                    }
                } else {
                    kindergartenShareRq.icon = "";
                }
                if (8 == type && !TextUtils.isEmpty(c.recipe_time)) {
                    kindergartenShareRq.recipe_time = c.recipe_time;
                    kindergartenShareRq.shareType = "recipe";
                } else {
                    kindergartenShareRq.object_id = c.id;
                    kindergartenShareRq.shareType = "grouptimeline";
                }
                kindergartenShareRq.timeline_school_id = c.timeline_school_id;
                ShareHelper shareHelper = new ShareHelper(context);
                shareHelper.shareKindergarten(kindergartenShareRq, "grouptimeline");
            }
        }
    }

    public void bindShareButton(ViewHolder viewHolder, final int position) {
        Condition c = conditions.get(position);
        if (viewHolder.shareButton == null) {
            return;
        }
        if (c == null || App.getUserInfo() == null) {
            viewHolder.shareButton.setVisibility(View.GONE);
        } else {
            // Who sees the share button depends on the client type. Type 1 sees it when the
            // author's type is not 1, when the post is about the user's own child, or when the
            // post is a recipe. Type 2 sees it on non-type-6 posts they wrote themselves, or on
            // posts by a type 1 author in their class. Type 3 sees it whenever there is an author.
            // Hidden buttons have their tag cleared.
            if ((App.getAppType() == 1 && c.from_user != null && (c.from_user.type != 1
                    || c.from_user.child_id == App.getUserInfo().child_id || ! TextUtils.isEmpty(c.recipe_time)))) {
                    viewHolder.shareButton.setVisibility(View.VISIBLE);
                viewHolder.shareButton.setTag(c);
                viewHolder.shareButton.setOnClickListener(new ShareClickListener(c.type));
            } else if ((App.getAppType() == 2 && c.type != 6
                    && c.from_user != null && (c.from_user.user_id == App.getUserInfo().user_id
                    || (c.from_user.type == 1 && c.from_user.class_id == App.getUserInfo().class_id)))) {
                viewHolder.shareButton.setVisibility(View.VISIBLE);
                viewHolder.shareButton.setTag(c);
                viewHolder.shareButton.setOnClickListener(new ShareClickListener(c.type));
            } else if ((App.getAppType() == 3 && c.from_user != null
            )){
                viewHolder.shareButton.setVisibility(View.VISIBLE);
                viewHolder.shareButton.setTag(c);
                viewHolder.shareButton.setOnClickListener(new ShareClickListener(c.type));
            }else{

                viewHolder.shareButton.setVisibility(View.GONE);
                viewHolder.shareButton.setTag(null);
            }
        }
    }

    /**
     * Sends one analytics event per ad action. adType 1 is recorded as an ad and any other value
     * as an activity. Member status comes from the logged-in user.
     */
    public void reportAdvertView(BannerImg bannerImg, String operation) {
        String materialType = "";
        if (bannerImg.adType == 1) {
            materialType = "广告";
        } else {
            materialType = "活动";
        }
        boolean is_vip_user = false;
        if (App.getUserInfo() != null && App.getUserInfo().is_member == 1) {
            is_vip_user = true;
        }
        String advertType;
        if (bannerImg.videoFlag) {
            advertType = " 视频";
        } else {
            advertType = "图文";
        }

        SCHelperUtil.getInstance().track_advert(context,
                bannerImg.id,
                "",
                "信息流",
                materialType,
                advertType,
                operation,
                is_vip_user,
                "班级");
    }
}
