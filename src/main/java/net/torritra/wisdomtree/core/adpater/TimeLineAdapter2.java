package net.torritra.wisdomtree.core.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import java.util.regex.Pattern;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.adpater.timeline.CommentAdapter;
import net.torritra.wisdomtree.core.adpater.timeline.TimeLineAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class TimeLineAdapter2 extends BaseAdapter {
    private static final String TAG = TimeLineAdapter.class.getSimpleName();
    protected Context context;
    protected UserInfo user;
    protected int classId = -1;

    private ViewActionListener listener;

    public TimeLineAdapter2(UserInfo mUser, Context mContext, ViewActionListener mListener) {
        super();
        context = mContext;
        user = mUser;
        if (mUser != null) {
            classId = mUser.class_id;
        }
        listener = mListener;
    }

    public ArrayList<TimeLineResult.Condition> getConditions() {
        return mConditions;
    }

    /**
     * Replaces the list reference. The caller must call notifyDataSetChanged afterwards.
     */
    public void setConditions(ArrayList<TimeLineResult.Condition> conditions) {
        this.mConditions = conditions;
    }

    protected ArrayList<TimeLineResult.Condition> mConditions = new ArrayList<>();

    @Override
    public int getCount() {
        return ListUtils.size(mConditions);
    }

    public TimeLineResult.Condition getCondition(int position) {
        return mConditions.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCondition(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    /**
     * Remembers, per list position, the max line count chosen for a post's text: 9 when collapsed,
     * Integer.MAX_VALUE when expanded. It is keyed by position, not by post.
     */
    public HashMap<Integer, Integer> expandedLines = new HashMap<>();

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_growth_record, null);
            holder.yearView = (TextView) convertView.findViewById(R.id.tv_timeline_year);
            holder.monthView = (TextView) convertView.findViewById(R.id.tv_timeline_month);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_timeline_day);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.avatar);
            holder.contentView = (MTextView) convertView.findViewById(R.id.tv_weibo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            // Stubs are inflated only when the row is first built. This is safe only because rows
            // are recycled per view type, so a reused convertView already holds the photo or video
            // layout for this type.
            if (type == 1) {
                holder.photoStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
                holder.photoStub.inflate();
            } else if (type == 2) {
                holder.videoStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_video);
                holder.videoStub.inflate();
            }
            holder.operationStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_circle_operation);
            holder.operationStub.inflate();
            holder.likeCountView = (TextView) convertView.findViewById(R.id.popup_like);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.popup_comment);
            holder.commentContainer = convertView.findViewById(R.id.ll_popup_comment);
            holder.deleteView = (TextView) convertView.findViewById(R.id.weibo_delete);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.likeContainer = convertView.findViewById(R.id.ll_like);
            holder.commentStub = (ViewStub) convertView.findViewById(R.id.time_line_comment_stub);
            holder.commentStub.inflate();
            holder.likeItView = (TextView) convertView.findViewById(R.id.feel_like_it);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.feel_like_it_layout);

            holder.moreView = (TextView) convertView.findViewById(R.id.more_post_tv);
            holder.gridView = (InternalGridView) convertView.findViewById(R.id.gv_image);

            holder.videoThumbView = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);
            holder.videoThumbLayout = convertView.findViewById(R.id.video_thumbnail_layout);
            holder.shareLayout = convertView
                    .findViewById(R.id.layout_article_share);
            holder.shareImage = (ImageView)
                    convertView.findViewById(R.id.share_image);
            holder.shareTitleView = (TextView)
                    convertView.findViewById(R.id.share_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TimeLineResult.Condition condition = mConditions.get(position);
        final View mconvertView = convertView;

        // Rows are hidden rather than removed when the item or either user is missing. The row
        // still counts in getCount.
        if (condition == null) {
            mconvertView.setVisibility(View.GONE);
            return mconvertView;
        } else if (App.getUserInfo() == null) {
            mconvertView.setVisibility(View.GONE);
            return mconvertView;
        } else if (user == null) {
            mconvertView.setVisibility(View.GONE);
            return mconvertView;
        }
        mconvertView.setVisibility(View.VISIBLE);

        // 姓名
        if (holder.nameView != null) {
            String tag = (String) holder.nameView.getTag();
            if (type == 3) {
                holder.nameView.setText(condition.title);
            } else if (null != condition.from_user && !TextUtils.isEmpty(tag) && tag
                    .equals(context.getString(R.string.tag_time_line_call))) {
                if (!TextUtils.isEmpty(condition.from_user.call)) {
                    holder.nameView.setText(condition.from_user.call);
                }
            }
        }

        // Members and other posters get different name colours. A missing from_user gets the
        // non-member colour.
        if (null != condition.from_user && condition.from_user.is_member == 1) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));

        }
        // 时间
        String time = condition.date;
        holder.timeView.setText(DateUtils.reformatDate(time, "yyyy-MM-dd HH:mm"));

        // 年、月、日
        int[] yearMonthDay;
        if (user != null && !TextUtils.isEmpty(user.birthday)) {
            // Expects date to start with "yyyy-MM-dd" followed by a space. Only the day part is
            // compared with the birthday.
            String spTime = time.substring(0, time.indexOf(" "));
            // For posts after the birthday, shows the age as years, months and days.
            if (DateUtils2.isBefore(user.birthday, spTime)) {
                yearMonthDay = DateUtils2.diffYearMonthDay(user.birthday, spTime);
                holder.yearView.setText(yearMonthDay[0] + "岁");
                holder.monthView.setText(yearMonthDay[1] + "个月");
                holder.dayView.setText(yearMonthDay[2] + "天");
            } else {
                // For posts before the birth date, the difference is taken in reverse order. It
                // shows years and months when at least a year remains, and months and days
                // otherwise.
                try {
                    yearMonthDay = DateUtils2.diffYearMonthDay(time.substring(0, time.indexOf(" ")),
                            user.birthday);
                    if (yearMonthDay[0] > 0) {
                        holder.yearView.setText("出生前");
                        holder.monthView.setText(yearMonthDay[0] + "年");
                        holder.dayView.setText(yearMonthDay[1] + "个月");
                    } else {
                        holder.yearView.setText("出生前");
                        holder.monthView.setText(yearMonthDay[1] + "个月");
                        holder.dayView.setText(yearMonthDay[2] + "天");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 类型
        ImageView tag = (ImageView) convertView.findViewById(R.id.time_line_type);
        // The secret marker is updated only for posters of type 1. Other types leave the marker as
        // it was on the recycled view.
        if (condition.from_user != null && condition.from_user.type == 1) {
            if (condition.issecret == 1) {
                tag.setVisibility(View.VISIBLE);
                tag.setImageResource(R.drawable.time_line_type_secret);
            } else {
                tag.setVisibility(View.GONE);
            }
        }
        // 内容

        String mDateStr = condition.content;
        // An empty keyword is normalised to "" so the activities template never formats a null
        // into the text.
        if (TextUtils.isEmpty(condition.keyword)) {
            condition.keyword = "";
        }

        final TextView textView = (TextView) convertView.findViewById(R.id.tv_show_all_weibo);
        if (!TextUtils.isEmpty(mDateStr)) {
            holder.contentView.setLineSpacingDP(10);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (listener != null) {
                        listener.onViewAction(arg0, position, 5);
                    }
                }
            });
            final MTextView textView1 = holder.contentView;
            if (textView != null) {
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles between 9 and unlimited lines. A position with no saved state is
                        // treated as collapsed, so the first tap expands it.
                        if (expandedLines.containsKey(position)) {
                            if (expandedLines
                                    .get(position) == Integer.MAX_VALUE) {
                                resetTextView(textView1, position, textView, 9);
                            } else {
                                resetTextView(textView1, position, textView, Integer.MAX_VALUE);
                            }
                        } else {
                            resetTextView(textView1, position, textView, Integer.MAX_VALUE);
                        }
                        textView1.requestLayout();
                    }
                });
                // Restores the saved state for this position on reuse. With no entry, the row
                // starts collapsed at 9 lines.
                if (expandedLines.containsKey(position)) {
                    if (expandedLines
                            .get(position) == 9) {
                        textView1.setMaxLines(9);
                        textView.setText("全文");
                    } else {
                        textView.setText("收起");
                        textView1.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    textView1.setMaxLines(9);
                }
            }
            // Order matters. Escaped backslash-n sequences are first turned into real newlines, so
            // the next replace converts both kinds into <br/>; Html.fromHtml would otherwise fold
            // them into spaces.
            mDateStr = mDateStr.replace("\\n", "\n");
            mDateStr = mDateStr.replace("\n", "<br/>");
            final float textSize = holder.contentView.getTextSize();

            Spanned mSpanned;
            // For type 6 the first occurrence of name is removed from the body, since the review
            // template inserts the name itself. Pattern.quote makes regex characters in the name
            // match literally.
            if (condition.type == 6) {
                mDateStr = mDateStr.replaceFirst(Pattern.quote(condition.name), "");
                mSpanned = Html
                        .fromHtml(context.getString(R.string.review_content, condition.name,
                                mDateStr));
            } else {
                mSpanned = Html.fromHtml(
                        context.getString(R.string.activities_content, condition.keyword,
                                mDateStr));
            }
            if (LinkDetector.getInstance().hasLink(mSpanned)) {
                mSpanned = LinkDetector.getInstance().linkify(context, holder.contentView,
                        mSpanned);
            }
            holder.contentView
                    .setMText(SpanUtil.toEmojiSpannableFromSpanned(context, mSpanned, textSize),
                            new MTextView.OnTextLayoutListener() {

                                // Runs after the text is measured. Text cut off at 9 lines records
                                // the collapsed state and shows the toggle. Text laid out on 9 or
                                // more lines while not capped records the expanded state and still
                                // shows the toggle, so it can be collapsed again.
                                @Override
                                public void onTextLayout(
                                        MTextView layoutView) {
                                    boolean ellipsize = layoutView
                                            .isEllipsized();
                                    if (textView != null) {
                                        if (ellipsize && layoutView.getMaxLines() == 9) {
                                            expandedLines.put(position, 9);
                                            textView.setVisibility(View.VISIBLE);
                                        } else if (layoutView.getCurTextLines() > 8) {
                                            expandedLines.put(position, Integer.MAX_VALUE);
                                            textView.setVisibility(View.VISIBLE);
                                        } else {
                                            textView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }, false);
            // The long-click copy reads this tag, so it copies the converted string, including its
            // <br/> tags, not the raw content.
            holder.contentView.setTag(mDateStr);
            holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String mDateStr = (String) v.getTag();
                    ClipboardUtils.getInstance().copy(mDateStr, context);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else {
            holder.contentView.setVisibility(View.GONE);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        // A shared link replaces both the picture grid and the video thumbnail. If the link info
        // cannot be parsed, the share card is hidden as well.
        if (!TextUtils.isEmpty(condition.link_info)) {
            if (holder.gridView != null && holder.videoThumbLayout != null) {
                holder.gridView.setVisibility(View.GONE);
                holder.videoThumbLayout.setVisibility(View.GONE);
            }

            TimeLineResult.ShareLinkInfo linkInfo = null;
            try {
                linkInfo = new com.google.gson.Gson().fromJson(condition.link_info,
                        TimeLineResult.ShareLinkInfo.class);
            } catch (com.google.gson.JsonParseException e) {
                e.printStackTrace();
            }
            if (linkInfo == null) {
                holder.shareLayout.setVisibility(View.GONE);
            } else {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.shareTitleView.setText(linkInfo.share_title);
                ImageLoaderUtil.displayImage(holder.shareImage, linkInfo.share_image_url,
                        ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_bg));
                final TimeLineResult.ShareLinkInfo info = linkInfo;
                holder.shareLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation happens only from an Activity context, because the article
                        // route starts for a result.
                        if (context instanceof Activity) {
                            // 有圈子连接，则跳到圈子详情
                            if (!TextUtils.isEmpty(info.circle_id) && !TextUtils.isEmpty(info.article_id)
                                    && App.getAppType() == 1) {
                                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                CircleV7Article circleV7Article = new CircleV7Article();
                                circleV7Article.circle_id = info.circle_id;
                                circleV7Article.article_id = info.article_id;
                                bundleParamsBean.addParam("params", circleV7Article);
                                bundleParamsBean.addParam("jump_is_from_jpush", true);
                                try {
                                    Class clazz = ClassUtils.forName("net.torritra.wisdomtree.parent.circle.CircleMainFrg");
                                    ActivityNavigator.startActivityWithParams(context, clazz, bundleParamsBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (info.articleId == 0 || info.commentType == 0) {
                                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                bundleParamsBean.addParam("web_url", info.share_url)
                                        .addParam("web_title", info.share_title);
                                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class,
                                        bundleParamsBean);
                            } else {
                                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                bundleParamsBean.addParam("articleId", info.articleId)
                                        .addParam("commentType", info.commentType)
                                        .addParam("web_url", info.share_url)
                                        .addParam("web_title", info.share_title);
                                ActivityNavigator.startActivityForResultWithParams((Activity) context,
                                        WebViewDetailArticleAct.class,
                                        bundleParamsBean, info.commentType);
                            }
                        }
                    }
                });

            }
        } else {
            holder.shareLayout.setVisibility(View.GONE);
            if (type == 1) {
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setAdapter(new PictureGridAdapter(context, condition.pics));
                holder.gridView.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {
                    @Override
                    public void onNoItemClick() {
                        if (listener != null) {
                            listener.onViewAction(null, position, 5);
                        }
                    }
                });
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent picIntent = new Intent(context, PhotoBrowserAct.class);
                        picIntent.putExtra("pic_list", condition.pics);
                        picIntent.putExtra("mPosition", position);
                        // -1 is passed as child_id when the post has no from_user.
                        picIntent.putExtra("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                        // Photo actions are enabled on client type 3, or when this adapter's class
                        // matches the signed-in user's class.
                        picIntent.putExtra("show_action", App.getAppType() == 3 || classId == App.getUserInfo().class_id);
                        context.startActivity(picIntent);
                    }
                });
            } else {
                if (type == 2) {
                    final String videoUrl = buildVideoUrl(condition.bucket, condition.domain, condition.video_name);
                    // A thumbnail is loaded only when the video name has an extension after its
                    // first character. The thumbnail URL is the video URL with ".mp4" replaced by
                    // ".jpg".
                    if (condition.video_name.lastIndexOf(".") > 0) {
                        String videoThumbnailPath = videoUrl.replace(".mp4", ".jpg");
                        String url = videoThumbnailPath;
                        ImageLoaderUtil.displayImage(holder.videoThumbView, url,
                                ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.color.black,
                                        new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                    } else {
                        // Clears any image left over from a recycled row.
                        holder.videoThumbView.setImageBitmap(null);
                    }

                    holder.videoThumbLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BundleParamsBean param = new BundleParamsBean();
                            param.addParam("path", videoUrl);
                            param.addParam("content", condition.content);
                            param.addParam("other", true);
                            param.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                            param.addParam("child_id", condition.from_user.child_id);
                            ActivityNavigator.startActivityWithParams(context,
                                    CircleVideoPreviewFrg.class, param);

                        }
                    });
                }
            }
        }

        if (ListUtils.size(condition.praise_user) > 0) {
            holder.likeLayout.setVisibility(View.VISIBLE);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < ListUtils.size(condition.praise_user); i++) {
                // When there are more than 5 likers, only the first four names are listed,
                // followed by the total praise_count. For example, with 7 likers, names 0 to 3 and
                // the count are shown. The trailing separator is dropped before formatting.
                if (i == 4 && ListUtils.size(condition.praise_user) > 5) {
                    if (b.toString().endsWith("、")) {
                        b.deleteCharAt(b.length() - 1);
                    }
                    holder.likeItView.setText(Html.fromHtml(String
                            .format(context.getString(R.string.someone_who_like_it_etc), b,
                                    condition.praise_count)));
                    break;
                }
                UserInfo info = condition.praise_user.get(i);
                if (info != null) {
                    b.append(info.name + info.call);
                }
                // A separator follows every name except the last. The text is reset on each pass,
                // so the final pass wins when there are 5 or fewer likers.
                if (i != ListUtils.size(condition.praise_user) - 1) {
                    b.append("、");
                }
                holder.likeItView.setText(
                        Html.fromHtml(
                                String.format(context.getString(R.string.someone_who_like_it), b)));
            }
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }
        View comment_like_layout = convertView.findViewById(R.id.comment_like_layout);
        if ((ListUtils.size(condition.praise_user) > 0) || (ListUtils.size(condition.comment_list) > 0)) {
            comment_like_layout.setVisibility(View.VISIBLE);
        } else {
            comment_like_layout.setVisibility(View.GONE);
        }

        holder.likeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    try {
                        listener.onViewAction(arg0, position, 1);
                    } catch (Exception e) {
                    }
                }

            }
        });

        holder.commentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    try {
                        listener.onViewActionExtra(arg0, position, -1, 6);
                    } catch (Exception e) {
                    }
                }

            }
        });
        try {
            // The like container's tag carries the current state: false means this user already
            // liked the post, true means not yet.
            if (!isUnliked(position)) {
                holder.likeContainer.setTag(Boolean.valueOf(false));
                holder.likeIcon.setImageResource(R.drawable.icon_like_on);
            } else {
                holder.likeContainer.setTag(Boolean.valueOf(true));
                holder.likeIcon.setImageResource(R.drawable.icon_like);
            }
            // Counts above 10000 are shown in units of ten thousand with one decimal. For example,
            // 12345 becomes "1.2万". Exactly 10000 is shown in full, and 0 shows nothing.
            if (condition.praise_count > 0) {
                if (condition.praise_count > 10000) {
                    float number = (float) condition.praise_count / 10000f;
                    DecimalFormat df = new DecimalFormat("#.#");
                    holder.likeCountView.setText(df.format(number) + "万");
                } else {
                    holder.likeCountView.setText("" + condition.praise_count);
                }
            } else {
                holder.likeCountView.setText("");
            }
        } catch (Throwable e) {
        }

        View commentListLayout = convertView.findViewById(R.id.comment_listview_layout);
        if (ListUtils.size(condition.comment_list) > 0) {
            commentListLayout.setVisibility(View.VISIBLE);
            final InternalListView commentListView = (InternalListView) convertView.findViewById(R.id.comment_listview);
            // A recycled list keeps its CommentAdapter and only gets new comments. A new adapter
            // is created only the first time.
            if (commentListView.getAdapter() == null) {
                CommentAdapter adapter = new CommentAdapter(context);
                adapter.setComments(condition.comment_list);
                commentListView.setAdapter(adapter);
            } else {
                ((CommentAdapter) commentListView.getAdapter()).setComments(condition.comment_list);
                ((CommentAdapter) commentListView.getAdapter()).notifyDataSetChanged();
            }
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Ignores taps beyond the comment list. On client type 2, taps on comments
                    // from another class are not forwarded.
                    if (i < condition.comment_list.size()) {
                        if (!(App.getAppType() == 2 && classId != App.getUserInfo().class_id)) {
                            TimeLineResult.Comment comment = condition.comment_list.get(i);
                            if (listener != null) {
                                listener.onViewActionExtra(view, position, i, 6);
                            }
                        }
                    }
                }
            });

            commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i,
                        long l) {
                    if (listener != null) {
                        listener.onViewActionExtra(commentListView, position, i, 7);
                    }
                    return true;
                }
            });

        } else {
            commentListLayout.setVisibility(View.GONE);
        }

        if (condition.comment_count > 0) {
            holder.commentCountView.setText("" + condition.comment_count);
        } else {
            holder.commentCountView.setText("");
        }
        if (holder.moreView != null) {
            // "More" appears when the server count exceeds the comments delivered with the post.
            if (condition.comment_count > ListUtils.size(condition.comment_list)) {
                holder.moreView.setVisibility(View.VISIBLE);
                holder.moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onViewAction(v, position, 5);
                        }
                    }
                });
            } else {
                holder.moreView.setVisibility(View.GONE);
            }
        }
        if (holder.deleteView != null && App.getUserInfo() != null && condition.from_user != null) {
            try {
                // The action is offered only when both user_id and child_id match the signed-in
                // user. INVISIBLE keeps the row's layout space when it is not offered.
                if (condition.from_user.user_id == App.getUserInfo().user_id && condition.from_user.child_id == App.getUserInfo().child_id) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setText("");
                    holder.deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_more_new, 0, 0, 0);
                    holder.deleteView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onViewAction(v, position, 8);
                            }
                        }
                    });
                } else {
                    holder.deleteView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {

            }

        }
        return convertView;
    }

    /**
     * Applies the line limit and records it for the position, so the choice survives recycling.
     * Only 9 shows the collapsed label; any other value shows the expanded label.
     */
    private void resetTextView(MTextView contentView, int pos, TextView showAllView,
            int maxLines) {
        contentView.setMaxLines(maxLines);
        expandedLines.put(pos, maxLines);
        if (maxLines == 9) {
            showAllView.setText("全文");
        } else {
            showAllView.setText("收起");
        }
    }

    // 判断是否已赞
    protected boolean isUnliked(int position) {
        boolean bool = true;
        if ((null == App.getUserInfo()) || (mConditions == null) || (mConditions.size() < 1)
                || (mConditions.size() <= position)) {
            return bool;
        }
        int userId = App.getUserInfo().user_id;
        ArrayList<UserInfo> praiseUser = mConditions.get(position).praise_user;
        if ((praiseUser == null) || (praiseUser.size() < 1)) {
            return bool;
        }
        try {
            for (UserInfo userInfo : praiseUser) {
                if (userInfo.user_id == userId) {
                    bool = false;
                    break;
                }
                continue;
            }
        } catch (Exception e) {

        }
        return bool;
    }

    private class ViewHolder {
        TextView yearView; // 日期：年
        TextView monthView; // 日期：月
        TextView dayView; // 日期：日
        TextView timeView; // 发布的时间
        AvatarView avatarView; // 发布的头像
        MTextView contentView; // 发布的内容

        TextView nameView; // 发布人称呼
        ViewStub photoStub; // 多张图片及视频的控件
        ViewStub videoStub; // 多张图片及视频的控件
        ViewStub operationStub; // 操作按钮
        ViewStub commentStub; // 评论列表
        LinearLayout likeLayout; // 赞的人
        TextView likeItView; // 赞的人字段

        TextView likeCountView; // 赞的数量
        View likeContainer; // 赞的容器
        ImageView likeIcon; // 赞的图标
        TextView commentCountView; // 评论的数量
        View commentContainer; // 评论的容器
        TextView moreView;

        InternalGridView gridView;

        TextView deleteView;
        ImageView videoThumbView; // 视频缩略图
        View videoThumbLayout; // 视频layout
        View shareLayout; // 文章分享layout
        ImageView shareImage; // 文章分享缩略图
        TextView shareTitleView; // 文章分享标题
    }

    private String buildVideoUrl(final String bucket, final String domain, final String videoName) {
        return "http://" + bucket + "." + domain + videoName;
    }

    /**
     * Maps each row to one of four layouts. Type 2 is a video, 1 has pictures, 0 is text only, and
     * 3 is any is_essence value other than 0 or 1. A video name wins over pictures when both are
     * present.
     */
    @Override
    public int getItemViewType(int position) {
        TimeLineResult.Condition condition = mConditions.get(position);
        if (condition == null) {
            return 0;
        }

        if (condition.is_essence == 0 || condition.is_essence == 1) {
            if (!TextUtils.isEmpty(condition.video_name)) {
                return 2;
            } else if (ListUtils.size(condition.pics) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
        return 3;
    }

    /**
     * Must stay equal to the number of distinct values getItemViewType returns (0 to 3). Otherwise
     * a recycled row could arrive without the stub that its type inflated.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }
}
