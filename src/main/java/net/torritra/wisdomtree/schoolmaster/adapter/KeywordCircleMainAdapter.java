package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.widget.ScaleLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CircleV7PhotoBrowserAct;
import net.torritra.wisdomtree.core.circle_common.adapter.CommentAdapter;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.schoolmaster.span.ColorClickableSpan;
import net.torritra.wisdomtree.schoolmaster.listener.KeywordListener;

/**
 * 保存圈子数据的适配器
 */
public class KeywordCircleMainAdapter extends BaseListAdapter<CircleV7Article> {

    /**
     * This maps a list position to the max line count chosen for its body text: 9 for collapsed,
     * Integer.MAX_VALUE for expanded. The map is keyed by position, not by article, so the entries
     * stay with positions if the list data changes.
     */
    public HashMap<Integer, Integer> maxLinesMap = new HashMap<>();
    /**
     * This is passed to each picture grid adapter. When it is 1, tapping the ninth cell of a post
     * with more than nine pictures opens the picture browser instead of notifying the listener.
     */
    public int displayMode = 0;
    private KeywordListener clickListener;

    public KeywordCircleMainAdapter(Context context, KeywordListener paramClickListener) {
        super(context);
        this.clickListener = paramClickListener;
    }

    /**
     * @param position   位置
     * @param convertViw 复用的View
     * @param parent     父布局
     */
    @Override
    public View getView(int position, View convertViw, ViewGroup parent) {
        ViewHolder holder;
        // The view type decides which ViewStubs are inflated, and this happens only when the row
        // is first created. A recycled convertViw therefore always comes from the same type, which
        // getViewTypeCount allows. The framework only passes a recycled row of the same type.
        int itemViewType = getItemViewType(position);
        if (convertViw == null) {
            holder = new ViewHolder();
            convertViw = View.inflate(context, R.layout.item_keyword_main, null);
            holder.avatarView = (AvatarView) convertViw.findViewById(R.id.avatar);
            holder.weiboText = (MTextView) convertViw.findViewById(R.id.tv_weibo);
            holder.nameText = (MTextView) convertViw.findViewById(R.id.tv_name);
            holder.positionTime = (TextView) convertViw.findViewById(R.id.tv_position_time);
            holder.downLayout = (RelativeLayout) convertViw.findViewById(R.id.rl_down);
            holder.bottomLine = convertViw.findViewById(R.id.v_bottom_line);
            holder.linkLayout = (RelativeLayout) convertViw.findViewById(R.id.rl_link);
            holder.linkPic = (ImageView) convertViw.findViewById(R.id.iv_link_pic);
            holder.linkName = (TextView) convertViw.findViewById(R.id.tv_link_name);
            holder.linkDesc = (TextView) convertViw.findViewById(R.id.tv_link_desc);
            holder.tagView = (TextView) convertViw.findViewById(R.id.tv_tag);
            holder.typeIcon = (ImageView) convertViw.findViewById(R.id.time_line_type);

            // 圈子切换打卡和普通样式
            holder.punchCardImage = (ImageView) convertViw.findViewById(R.id.iv_punch_card);
            holder.punchCardLayout = (ScaleLayout) convertViw.findViewById(R.id.sl_punch_card_item);
            holder.punchCardName = (TextView) convertViw.findViewById(R.id.tv_punch_card_name);
            holder.punchCardNum = (TextView) convertViw.findViewById(R.id.tv_punch_card_num);
            holder.punchCardUnit = (TextView) convertViw.findViewById(R.id.tv_punch_card_unit);


            // Type 1 inflates the picture stub and type 2 inflates the video stub. Type 0 inflates
            // neither, so photoStub and videoStub stay null for it. Later code must check for null
            // before using them.
            if (itemViewType == 1) {
                holder.photoStub = (ViewStub) convertViw.findViewById(R.id.time_line_photo_thumb);
                holder.photoStub.inflate();
            } else if (itemViewType == 2) {
                holder.videoStub = (ViewStub) convertViw.findViewById(R.id.time_line_vstub_video);
                holder.videoStub.inflate();
            }

            holder.operationStub = (ViewStub) convertViw.findViewById(R.id.time_line_vstub_circle_operation);
            holder.operationStub.inflate();
            holder.shareIcon = (ImageView) convertViw.findViewById(R.id.iv_share);
            holder.likeIcon = (ImageView) convertViw.findViewById(R.id.iv_like);
            holder.commentIcon = (ImageView) convertViw.findViewById(R.id.iv_comment);
            holder.praiseNum = (TextView) convertViw.findViewById(R.id.tv_comment_praise_num);
            holder.deleteLayout = convertViw.findViewById(R.id.weibo_delete_layout);
            holder.commentStub = (ViewStub) convertViw.findViewById(R.id.time_line_comment_stub);
            holder.commentStub.inflate();
            holder.likeText = (TextView) convertViw.findViewById(R.id.feel_like_it);
            holder.likeLayout = (LinearLayout) convertViw.findViewById(R.id.feel_like_it_layout);
            holder.moreButton = (TextView) convertViw.findViewById(R.id.more_post_tv);
            convertViw.setTag(holder);
        } else {
            holder = (ViewHolder) convertViw.getTag();
        }
        CircleV7Article article = getItem(position);
        // Rows without an article or without content are still returned, but hidden. The same
        // happens when no user is logged in.
        if (article == null || article.content == null) {
            convertViw.setVisibility(View.GONE);
        } else {
            if (App.getUserInfo() == null) {
                convertViw.setVisibility(View.GONE);
            } else {
                onItemBound(holder, position);
                if (position == getCount() || getCount() <= 1) {
                    holder.bottomLine.setVisibility(View.GONE);
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
                convertViw.setVisibility(View.VISIBLE);
                CircleV7Article.Content content = article.content;
                CircleV7Article.Author author = article.author;
                String text = "";
                if (content != null) {
                    text = content.text;
                }
                // This is looked up on each bind instead of being held in the holder. It may be
                // absent from the layout, so every use checks for null.
                TextView tv_showAll_weibo = (TextView) convertViw.findViewById(R.id.tv_show_all_weibo);
                if (!TextUtils.isEmpty(text)) {
                    // 增加间距
                    holder.weiboText.setLineSpacingDP(6);
                    holder.weiboText.setVisibility(View.VISIBLE);
                    holder.weiboText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemAction(v, position, 5);
                            }
                        }
                    });
                    // The click and layout callbacks capture this widget and the position. Since
                    // the views are recycled, each bind sets new listeners that replace the old
                    // ones.
                    final MTextView contentView = holder.weiboText;
                    if (tv_showAll_weibo != null) {
                        tv_showAll_weibo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This toggle uses three states per position. No entry means
                                // collapsed at first bind. MAX_VALUE means expanded. 9 means
                                // collapsed. The first tap on an untracked row always expands it.
                                if (maxLinesMap.containsKey(position)) {
                                    if (maxLinesMap.get(position) == Integer.MAX_VALUE) {
                                        contentView.setMaxLines(9);
                                        maxLinesMap.put(position, 9);
                                        tv_showAll_weibo.setText(context.getString(R.string.look_all_weibo));
                                    } else {
                                        maxLinesMap.put(position, Integer.MAX_VALUE);
                                        contentView.setMaxLines(Integer.MAX_VALUE);
                                        tv_showAll_weibo.setText(context.getString(R.string.up_weibo));
                                    }
                                } else {
                                    maxLinesMap.put(position, Integer.MAX_VALUE);
                                    contentView.setMaxLines(Integer.MAX_VALUE);
                                    tv_showAll_weibo.setText(context.getString(R.string.up_weibo));
                                }
                                contentView.requestLayout();
                            }
                        });

                        // The restore step runs on every bind, because convertViw is reused. It
                        // applies the state saved for this position, so a recycled row never keeps
                        // the line limit of an earlier row.
                        if (maxLinesMap.containsKey(position)) {
                            if (maxLinesMap.get(position) == 9) {
                                contentView.setMaxLines(9);
                                tv_showAll_weibo.setText(context.getString(R.string.look_all_weibo));
                            } else {
                                tv_showAll_weibo.setText(context.getString(R.string.up_weibo));
                                contentView.setMaxLines(Integer.MAX_VALUE);
                            }
                        } else {
                            // An untracked row starts at 9 lines. The layout callback below then
                            // decides whether the expand control is needed.
                            contentView.setMaxLines(9);
                        }
                    }
                    // The text may hold the literal two-character sequences backslash-n and
                    // backslash-r. These become real line breaks, and every carriage return is
                    // then turned into a newline. The order matters: the escapes are turned into
                    // real characters first, so that the final step can change every carriage
                    // return into a newline.
                    text = text.replace("\\n", "\n");
                    text = text.replace("\\r", "\r");
                    text = text.replace("\r", "\n");
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    Spanned spanned = stringBuilder;
                    final float textSize = holder.weiboText.getTextSize();
                    stringBuilder.append(text);

                    // 关键词
                    SpannableStringBuilder stylebuilder = new SpannableStringBuilder(spanned);
                    if (article.keywords != null && article.keywords.size() != 0) {
                        String tempDescrip = spanned.toString();
                        // 使用二维数组保存待染色关键字的起始位置
                        ArrayList<ArrayList<Integer>> arrayList2 = new ArrayList<ArrayList<Integer>>();
                        for (int i = 0; i < article.keywords.size(); i++) {
                            String keyword = article.keywords.get(i);
                            int plaseIndex = 0;
                            int len = 0;
                            // Every occurrence of the keyword in the body text is scanned. The
                            // indexes refer to the text after the escape replacements below, which
                            // is the same string the spans are applied to.
                            if (tempDescrip.contains(article.keywords.get(i))) {
                                while (plaseIndex >= 0) {
                                    plaseIndex = tempDescrip.indexOf(article.keywords.get(i), plaseIndex);
                                    if (plaseIndex >= 0) {
                                        // 找出现在在原字符串中的位置 从start 到 end
                                        int start = plaseIndex;
                                        int end = start + keyword.length();
                                        boolean addTag = true;
                                        int listSize = ListUtils.size(arrayList2);
                                        for (int j = 0; j < listSize; j++) {
                                            int lastStart = arrayList2.get(j).get(0);
                                            int lastEnd = arrayList2.get(j).get(1);
                                            // 已有关键词包含在该关键词内,扩展为该关键词的范围
                                            if (lastStart >= start && end >= lastEnd) {
                                                addTag = false;
                                                arrayList2.get(j).set(0, start);
                                                arrayList2.get(j).set(1, end);
                                                break;
                                            } else if (lastStart > start && lastStart <= end) {
                                                // lastStart在start和end中间
                                                addTag = false;
                                                arrayList2.get(j).set(0, start);
                                                break;
                                            } else if (lastStart < start && (end >= lastEnd) && (lastEnd > start)) {
                                                // lastEnd在start和end中间
                                                addTag = false;
                                                arrayList2.get(j).set(1, end);
                                                break;
                                            }
                                        }
                                        // The match touched no existing range, so it gets its own
                                        // entry. Ranges only merge with the first entry they
                                        // overlap, so entries that have already been stored are
                                        // never merged with each other.
                                        if (addTag) {
                                            ArrayList<Integer> tempList = new ArrayList<Integer>();
                                            tempList.add(start);
                                            tempList.add(end);
                                            arrayList2.add(tempList);
                                        }
                                        // + 1 保证逻辑顺序到下一个关键字位置
                                        len = plaseIndex + 1;
                                        plaseIndex = len;
                                    }
                                }
                            }
                            // When the first two keywords are equal, the loop stops after the
                            // first keyword. Any keywords after the second are then never
                            // searched.
                            if (article.keywords.size() > 1) {
                                if (article.keywords.get(0).equals(article.keywords.get(1))) {
                                    break;
                                }
                            }
                        }
                        int listSize = ListUtils.size(arrayList2);
                        for (int i = 0; i < listSize; i++) {
                            int start = arrayList2.get(i).get(0);
                            int end = arrayList2.get(i).get(1);
                            // The spans go onto a copy of the plain text. That copy then replaces
                            // the value of spanned, so link detection and emoji conversion below
                            // run on top of the keyword colours.
                            stylebuilder.setSpan(new ColorClickableSpan(context, com.torvetia.alioss.R.color.color_ff6666), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        spanned = stylebuilder;
                    }
                    if (LinkDetector.getInstance().hasLink(spanned)) {
                        spanned = LinkDetector.getInstance().linkify(context, holder.weiboText, spanned);
                    }
                    holder.weiboText.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanned, textSize), new MTextView.OnTextLayoutListener() {
                        @Override
                        public void onTextLayout(final MTextView textView) {
                            // This runs after the text is laid out. If the text is cut at the
                            // 9-line limit, the row is stored as collapsed (9) and the control is
                            // shown. If the text is not cut but takes more than 8 lines while
                            // expanded, the row is stored as expanded and the control stays, so
                            // the text can be collapsed again. Otherwise the control is hidden.
                            boolean isEllipsis = textView.isEllipsized();
                            if (tv_showAll_weibo != null) {
                                if (!isEllipsis || textView.getMaxLines() != 9) {
                                    if (textView.getCurTextLines() > 8) {
                                        maxLinesMap.put(position, Integer.MAX_VALUE);
                                        tv_showAll_weibo.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_showAll_weibo.setVisibility(View.GONE);
                                    }
                                } else {
                                    maxLinesMap.put(position, 9);
                                    tv_showAll_weibo.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, false);
                    // 将正文，保存在控件的tag上
                    holder.weiboText.setTag(text);
                    // 增加正文的长按操作 复制功能
                    holder.weiboText.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            String content = (String) v.getTag();
                            ClipboardUtils.getInstance().copy(content, context);
                            Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                } else {
                    holder.weiboText.setVisibility(View.GONE);
                    if (tv_showAll_weibo != null) {
                        tv_showAll_weibo.setVisibility(View.GONE);
                    }
                }

                bindAuthor(holder, author);
                bindAvatar(holder, position, author);

                int circleType = article.circle_type;
                // 打卡样式
                if (circleType == 5) {
                    if (holder.photoStub != null) {
                        holder.photoStub.setVisibility(View.GONE);
                    }
                    CircleV7Article.PunchCard punchCard = article.content.clock_in;
                    if (punchCard != null) {
                        holder.punchCardLayout.setVisibility(View.VISIBLE);
                        if (ListUtils.size(article.content.pics) > 0) {
                            Object tag = holder.punchCardImage.getTag();
                            // The first entry of the size info is the sized image URL. The same
                            // list is read by index in bindMedia.
                            String defaultUrl = ImageUtils.getSizeInfo(article.content.pics.get(0).url_with_px, context).get(0);
                            // The image is loaded again only when the URL differs from the one
                            // saved in the tag. This avoids flicker when a row is bound again with
                            // the same picture. The tag is set to the URL after each load.
                            if (tag == null || !TextUtils.equals((CharSequence) tag, defaultUrl)) {
                                ImageLoaderUtil.displayImage(holder.punchCardImage, defaultUrl, ImageOptionsFactory.getInstance()
                                        .getResourceOptions(R.drawable.bg_punch_card_default));
                                holder.punchCardImage.setTag(defaultUrl);
                            }
                        } else {
                            holder.punchCardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_punch_card_default));
                        }

                        holder.punchCardImage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent it = new Intent(context, CircleV7PhotoBrowserAct.class);
                                it.putExtra("pic_list", article.content.pics);
                                it.putExtra("position", 0);
                                it.putExtra("show_action", true);
                                context.startActivity(it);
                            }
                        });
                        int days = punchCard.times;

                        // Counts of four digits or more get a smaller text size so that they fit.
                        // For example, 1000 is shown at 40dip and 999 at 49dip.
                        if (days > 999) {
                            holder.punchCardNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        } else {
                            holder.punchCardNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 49);
                        }
                        holder.punchCardNum.setText(days + "");
                        holder.punchCardName.setText(punchCard.title);
                        holder.punchCardUnit.setText(punchCard.unit);
                    } else {
                        holder.punchCardLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.photoStub != null) {
                        holder.photoStub.setVisibility(View.VISIBLE);
                    }
                    holder.punchCardLayout.setVisibility(View.GONE);
                    bindMedia(position, convertViw, itemViewType, article);
                }
                // Type 3 is never returned by getItemViewType, so this block always runs.
                if (itemViewType != 3) {
                    if (holder.downLayout != null && App.getUserInfo() != null && author != null)
                        try {
                            holder.downLayout.setVisibility(View.VISIBLE);
                            holder.downLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (clickListener != null) {
                                        clickListener.onItemAction(view, position, 10);
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    // 时间
                    if (holder.positionTime != null && App.getUserInfo() != null) {
                        holder.positionTime.setVisibility(View.VISIBLE);
                        // The pattern gives a year-month-day form with Chinese unit characters and
                        // no zero padding.
                        holder.positionTime.setText(DateUtils.reformatDate(article.create_time, "yyyy年M月d日"));
                    }
                    //分享控件
                    bindLink(holder, article);
                    //绑定评论
                    bindComments(position, convertViw, holder, article);
                    //绑定点赞列表
                    bindPraises(position, convertViw, holder, article);

                    /**
                     * 主题标签信息
                     */
                    if (null != article.tags && ListUtils.size(article.tags) > 0) {
                        // Only the first tag is shown. An empty first tag hides the view.
                        final String title = article.tags.get(0);
                        if (!TextUtils.isEmpty(title)) {
                            holder.tagView.setVisibility(View.VISIBLE);
                            holder.tagView.setText(title);
                            holder.tagView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (clickListener != null) {
                                        clickListener.onItemAction(view, position, 13);
                                    }
                                }
                            });
                        } else {
                            holder.tagView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tagView.setVisibility(View.GONE);
                    }
                }

            }
        }
        return convertViw;
    }

    /**
     * This binds the picture or video area for type 1 or type 2. It expects content.pics to be
     * non-empty for type 1, and content.video to have a URL for type 2, as getItemViewType
     * ensures.
     */
    private void bindMedia(int position, View view, int itemViewType, final CircleV7Article article) {
        if (itemViewType == 1) {    //是图片
            final InternalGridView gridView = (InternalGridView) view.findViewById(R.id.gv_image);
            ImageView iv_single = (ImageView) view.findViewById(R.id.iv_single);
            TextView tv_long_tag = (TextView) view.findViewById(R.id.tv_long_tag);
            RelativeLayout rl_single = (RelativeLayout) view.findViewById(R.id.rl_single);
            final View v_gv = view.findViewById(R.id.v_gv);
            LinearLayout ll_gv = (LinearLayout) view.findViewById(R.id.ll_gv);
            int listSize = ListUtils.size(article.content.pics);
            if (listSize == 1) {
                // 只有一张图
                ll_gv.setVisibility(View.GONE);
                rl_single.setVisibility(View.VISIBLE);
                int defImg = R.drawable.circle_bg_default_1_1;
                // The size info is read by index: 0 is the sized URL, 1 is the size-type key
                // compared with ImageUtils.SIZE_TYPES, and 2 to 5 are pixel dimensions parsed as
                // integers. parseInt throws if any of these entries is not numeric.
                ArrayList<String> sizeInfo = ImageUtils.getSizeInfo(article.content.pics.get(0).url_with_px, context);
                String sizeType = sizeInfo.get(1);
                int height1_1 = Integer.parseInt(sizeInfo.get(2));
                int width3_4 = Integer.parseInt(sizeInfo.get(3));
                int width4_3 = Integer.parseInt(sizeInfo.get(4));
                int width16_9 = Integer.parseInt(sizeInfo.get(5));
                RelativeLayout.LayoutParams lLayoutParams = (RelativeLayout.LayoutParams) iv_single.getLayoutParams();
                // The size type picks the image box and its placeholder drawable. Types that match
                // none of these keep the layout params they already had, which may be left over
                // from an earlier row.
                if (sizeType.equals(ImageUtils.SIZE_TYPES[0])) {
                    lLayoutParams.width = height1_1;
                    lLayoutParams.height = height1_1;
                    defImg = R.drawable.circle_bg_default_1_1;
                } else if (sizeType.equals(ImageUtils.SIZE_TYPES[1]) || sizeType.equals(ImageUtils.SIZE_TYPES[2])) {
                    lLayoutParams.width = width3_4;
                    lLayoutParams.height = height1_1;
                    defImg = R.drawable.circle_bg_default_3_4;
                } else if (sizeType.equals(ImageUtils.SIZE_TYPES[3])) {
                    lLayoutParams.width = width16_9;
                    lLayoutParams.height = height1_1;
                    defImg = R.drawable.circle_bg_default_3_4;
                } else if (sizeType.equals(ImageUtils.SIZE_TYPES[4]) || sizeType.equals(ImageUtils.SIZE_TYPES[5])) {
                    lLayoutParams.width = height1_1;
                    lLayoutParams.height = width3_4;
                    defImg = R.drawable.circle_bg_default_4_3;
                } else if (sizeType.equals(ImageUtils.SIZE_TYPES[6])) {
                    lLayoutParams.width = height1_1;
                    lLayoutParams.height = width4_3;
                    defImg = R.drawable.circle_bg_default_4_3;
                }
                iv_single.setLayoutParams(lLayoutParams);
                // The sized URL is used when it is present, and the raw thumbnail is used
                // otherwise.
                if (!TextUtils.isEmpty(sizeInfo.get(0)))
                    ImageLoaderUtil.displayImage(iv_single, sizeInfo.get(0), ImageOptionsFactory.getInstance().getResourceOptions(defImg));
                else
                    ImageLoaderUtil.displayImage(iv_single, article.content.pics.get(0).thumb, ImageOptionsFactory.getInstance().getResourceOptions(defImg));
                if (sizeType.equals(ImageUtils.SIZE_TYPES[1]) || sizeType.equals(ImageUtils.SIZE_TYPES[4]))
                    tv_long_tag.setVisibility(View.VISIBLE);
                else
                    tv_long_tag.setVisibility(View.GONE);
                iv_single.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(context, CircleV7PhotoBrowserAct.class);
                        it.putExtra("pic_list", article.content.pics);
                        it.putExtra("position", 0);
                        it.putExtra("show_action", true);
                        context.startActivity(it);
                    }
                });
                // The wrapping layout is sized to match the image, so the long-picture tag lines
                // up with the picture.
                RelativeLayout.LayoutParams ssParams = (RelativeLayout.LayoutParams) iv_single.getLayoutParams();
                FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) rl_single.getLayoutParams();
                flParams.width = ssParams.width;
                flParams.height = ssParams.height;
                rl_single.setLayoutParams(flParams);
            } else {
                // 九宫格展示
                rl_single.setVisibility(View.GONE);
                ll_gv.setVisibility(View.VISIBLE);
                // Four pictures use a 2x2 grid with the spacer view shown. Every other count above
                // one uses 3 columns.
                if (listSize == 4) {
                    v_gv.setVisibility(View.VISIBLE);
                    gridView.setNumColumns(2);
                } else {
                    v_gv.setVisibility(View.GONE);
                    gridView.setNumColumns(3);
                }
                // An existing grid adapter from a recycled row is reused and given the new
                // pictures, instead of creating a new one on every bind.
                if (gridView.getAdapter() == null) {
                    TimelinePicGridAdapter timelinePhotoAdapter = new TimelinePicGridAdapter(context, article.content.pics, displayMode);
                    gridView.setAdapter(timelinePhotoAdapter);
                } else {
                    ((TimelinePicGridAdapter) gridView.getAdapter()).setPictures(article.content.pics);
                    ((TimelinePicGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    gridView.requestLayout();
                }
                // A tap on empty grid space is handled like a tap on the body text.
                gridView.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {
                    @Override
                    public void onNoItemClick() {
                        if (clickListener != null) {
                            clickListener.onItemAction(gridView, position, 5);
                        }
                    }
                });
                /**
                 * 发空间图片点击
                 */
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // When there are more than nine pictures, the ninth cell (index 8) opens
                        // the post detail through the listener. This does not happen when
                        // displayMode is 1.
                        if (null != article && ListUtils.size(article.content.pics) > 9 && index == 8 && 1 != displayMode) {
                            if (clickListener != null) {
                                clickListener.onItemAction(gridView, position, 5);
                            }
                        } else {
                            final Intent it = new Intent(context, CircleV7PhotoBrowserAct.class);
                            it.putExtra("pic_list", article.content.pics);
                            it.putExtra("position", index);
                            it.putExtra("show_action", true);
                            it.putExtra("article_id", article.article_id);
                            context.startActivity(it);
                        }
                    }
                });
            }
        } else if (itemViewType == 2) {    //是视频
            ImageView video_thumbnail_iv = (ImageView) view.findViewById(R.id.video_thumbnail_iv);
            View video_thumbnail_layout = view.findViewById(R.id.video_thumbnail_layout);
            final String videoUrl = article.content.video.getVideoUrl();
            // The thumbnail URL is made by replacing the .mp4 extension of the playable URL with
            // .jpg. This check reads content.video.url, while the replacement uses getVideoUrl().
            if (article.content.video.url.lastIndexOf(".") > 0) {
                String thumbnailUrl = videoUrl.replace(".mp4", ".jpg");
                ImageLoaderUtil.displayImage(video_thumbnail_iv, thumbnailUrl, ImageOptionsFactory.getInstance()
                        .getResourceDisplayerOptions(R.drawable.circle_bg_default_16_9, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
            } else
                video_thumbnail_iv.setImageBitmap(null);
            video_thumbnail_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On Wi-Fi, and when no network is detected, the video opens at once. On any
                    // other network a confirm dialog comes first, and its onShow callback starts
                    // the preview. The cast requires the context to be a FragmentActivity.
                    if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi || NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.noneNet) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("path", videoUrl);
                        paramsBean.addParam("content", article.content.text);
                        paramsBean.addParam("other", true);
                        paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
                    } else {
                        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                        YesNoDialogV2 warningDialog = YesNoDialogV2.newInstance("", context.getString(R.string.play_video_warning), context.getString(R.string.no_play), context.getString(R.string.go_play),
                                new StateListener() {
                                    @Override
                                    public void onShow() {
                                        BundleParamsBean paramsBean = new BundleParamsBean();
                                        paramsBean.addParam("path", videoUrl);
                                        paramsBean.addParam("content", article.content.text);
                                        paramsBean.addParam("other", true);
                                        paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
                                    }

                                    @Override
                                    public void onHide() {
                                    }
                                });
                        warningDialog.showDialog(fragmentManager, "warning_dialog");
                    }
                }
            });
        }
    }

    /**
     * 绑定头像
     */
    private void bindAvatar(ViewHolder holder, int position, CircleV7Article.Author author) {
        if (holder.avatarView != null && author != null) {
            // The member flag is passed to the avatar, and the name colour is also chosen from it
            // in bindAuthor.
            int userType = author.is_vip;
            holder.avatarView.setIsMember(userType);
            holder.typeIcon.setVisibility(View.INVISIBLE);
            String avatar = author.avatar;
            Object tag = holder.avatarView.getTag();
            // As with the punch-card image, the avatar is loaded again only when its URL differs
            // from the tag.
            if (tag == null || !TextUtils.equals((CharSequence) tag, avatar)) {
                AvatarLoader.displayAvatar(avatar, holder.avatarView, R.drawable.icon_parent_default);
                holder.avatarView.setTag(avatar);
            }
            holder.avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemAction(view, position, 4);
                    }
                }
            });
        }
    }

    /**
     * 绑定姓名
     */
    private void bindAuthor(ViewHolder holder, CircleV7Article.Author author) {
        if (holder.nameText != null && author != null) {
            String nick = author.nick;
            if (TextUtils.isEmpty(nick)) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                // Names longer than 15 characters are cut to 11 characters plus an ellipsis. For
                // example, a name of 16 characters is shown as 14.
                if (nick.length() > 15) {
                    nick = nick.substring(0, 11) + "...";
                }
                holder.nameText.setMText(nick);
            }
            int userType = author.is_vip;
            if (userType == 1) {
                holder.nameText.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_ff6666));
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_333333));
            }
        }
    }

    /**
     * 绑定关联链接
     */
    private void bindLink(ViewHolder holder, final CircleV7Article articleData) {
        if (holder.linkLayout != null) {
            if (articleData != null && articleData.content != null && articleData.content.link != null) {
                holder.linkLayout.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(holder.linkPic, articleData.content.link.pic_url, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_1_1));
                holder.linkName.setText(TextUtils.isEmpty(articleData.content.link.title) ? "" : articleData.content.link.title);
                holder.linkDesc.setText(TextUtils.isEmpty(articleData.content.link.sub_title) ? "" : articleData.content.link.sub_title);

                holder.linkLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BundleParamsBean params = new BundleParamsBean();
                        params.addParam("web_url", articleData.content.link.url);
                        ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, params);
                    }
                });
            } else {
                holder.linkLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定点赞列表
     */
    private void bindPraises(final int position, View view, ViewHolder holder, CircleV7Article articleData) {
        if (ListUtils.size(articleData.praises) > 0) {
            holder.likeLayout.setVisibility(View.VISIBLE);
            StringBuilder likes = new StringBuilder();
            for (int i = 0; i < ListUtils.size(articleData.praises); i++) {
                // At most five names are listed. When there are more than five, the loop stops at
                // index 4, removes the trailing separator, and keeps four names. The total count
                // is then added through the etc string.
                if (i != 4 || ListUtils.size(articleData.praises) <= 5) {
                    CircleV7Article.Praise data = articleData.praises.get(i);
                    if (null != data) {
                        likes.append(data.nick);
                    }
                    if (i != ListUtils.size(articleData.praises) - 1) {
                        likes.append("、");
                    }
                } else {
                    if (likes.toString().endsWith("、")) {
                        likes.deleteCharAt(likes.length() - 1);
                    }
                    break;
                }
            }
            holder.likeText.getMeasuredWidth();
            if (ListUtils.size(articleData.praises) > 5) {
                holder.likeText.setText(Html.fromHtml(String.format(context.getString(R.string.someone_who_like_it_etc), likes, articleData.praises_num)));
            } else {
                holder.likeText.setText(Html.fromHtml(String.format(context.getString(R.string.someone_who_like_it), likes)));
            }

        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }

        View commentLikeLayout = view.findViewById(R.id.comment_like_layout);
        // The comment and like area is hidden only when both counts are zero or less.
        if (articleData.praises_num <= 0 && articleData.comments_num <= 0) {
            commentLikeLayout.setVisibility(View.GONE);
        } else {
            commentLikeLayout.setVisibility(View.VISIBLE);
        }
        holder.likeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    try {
                        clickListener.onItemAction(view, position, 1);
                    } catch (Exception e) {
                    }
                }
            }
        });
        holder.commentIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemAction(view, position, 14);
                }
            }
        });


        try {
            if (isPraised(position)) {
                holder.likeIcon.setImageResource(R.drawable.icon_circle_like_on);
            } else {
                holder.likeIcon.setImageResource(R.drawable.icon_circle_like);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns true when no user is logged in, or when the position is past the end of the list.
     * Otherwise it returns the article's praised flag.
     */
    protected boolean isPraised(int position) {
        return App.getUserInfo() == null || getCount() <= position ? true : getItem(position).praised;
    }

    /**
     * 绑定评论
     */
    private void bindComments(final int position, View view, final ViewHolder holder, CircleV7Article articleData) {
        View commentListLayout = view.findViewById(R.id.comment_listview_layout);
        // A new CommentAdapter is created on each bind with comments set. Audio is turned off for
        // this list.
        if (ListUtils.size(articleData.comments) > 0) {
            commentListLayout.setVisibility(View.VISIBLE);
            final InternalListView listView = (InternalListView) view.findViewById(R.id.comment_listview);
            CommentAdapter commentAdapter = new CommentAdapter(context);
            commentAdapter.setComments(articleData.comments);
            commentAdapter.setAudioEnabled(false);
            listView.setAdapter(commentAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                /**
                 * Callback method to be invoked when an item in this AdapterView has
                 * been clicked.
                 * <p>
                 * Implementers can call getItemAtPosition(position) if they need
                 * to access the data associated with the selected item.
                 *
                 * @param adapterView The AdapterView where the click happened.
                 * @param view        The view within the AdapterView that was clicked (this
                 *                    will be a view provided by the adapter)
                 * @param i           The position of the view in the adapter.
                 * @param l           The row id of the item that was clicked.
                 */
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (clickListener != null) {
                        clickListener.onItemAction(listView, position, 5);
                    }
                }
            });
            // Returning true consumes long presses on comments, so they have no further effect.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int comment_position, long id) {
                    return true;
                }
            });
        } else {
            commentListLayout.setVisibility(View.GONE);
        }
        if (holder.moreButton != null) {
            // The more-comments button is shown only when the server count is larger than the
            // number of comments loaded.
            if (articleData.comments_num > ListUtils.size(articleData.comments)) {
                holder.moreButton.setText(String.format(context.getString(R.string.ge_more_comment), articleData.comments_num));
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.moreButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onItemAction(view, position, 5);
                        }
                    }
                });
            } else {
                holder.moreButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // There are three types, 0 to 2, which matches what getItemViewType returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Pictures take priority over video. An article that has both is treated as type 1.
        CircleV7Article article = getItem(position);
        if (null == article) {
            return 0;
        }
        if (article.content != null && article.content.pics != null && ListUtils.size(article.content.pics) > 0) {
            return 1;
        } else if (article.content != null && article.content.video != null && !TextUtils.isEmpty(article.content.video.getVideoUrl()))
            return 2;
        return 0;
    }

    /**
     * This is a hook that subclasses can override. It is called on every bind before any views are
     * filled.
     */
    public void onItemBound(ViewHolder holder, int position) {
        // do nothing by default
    }

    /**
     * This holds the views found once per inflated row. It is stored as the row's tag.
     */
    private class ViewHolder {
        AvatarView avatarView;              //头像
        MTextView weiboText;                //正文内容
        MTextView nameText;                 //姓名控件
        TextView positionTime;              //班级位置和时间
        RelativeLayout downLayout;          //楼层
        View bottomLine;                    //底层线
        RelativeLayout linkLayout;          //分享整个布局
        ImageView linkPic;                  //分享图片
        TextView linkName;                  //分享标题
        TextView linkDesc;                  //分享描述
        ViewStub commentStub;               //评论layout
        ViewStub operationStub;             //赞，评论，分享操作
        ViewStub photoStub;                 //图片
        ViewStub videoStub;                 //视频
        ImageView shareIcon;                //分享图标
        ImageView likeIcon;                 //赞图标
        ImageView commentIcon;              // 評論图标
        ImageView typeIcon;                 //消息类型图标
        TextView tagView;                   //绑定话题标签
        TextView praiseNum;                 //点赞数
        View deleteLayout;                  //删除布局
        LinearLayout likeLayout;            //赞集合布局
        TextView likeText;                  //赞集合
        TextView moreButton;                //更多评论


        // 圈子切换打卡form样式
        ScaleLayout punchCardLayout;
        ImageView punchCardImage;
        TextView punchCardName;
        TextView punchCardNum;
        TextView punchCardUnit;
    }
}
