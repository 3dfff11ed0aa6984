package net.torritra.wisdomtree.core.circle_common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.CircleV7PhotoBrowserAct;
import net.torritra.wisdomtree.core.circle_common.listener.CircleOperationCallback;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsResult;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * Adapter for a comment thread. Row 0 is the comment being replied to, drawn on a white background
 * with darker text, and every later row is a reply on a grey background. Clicks go to the callback
 * as action codes: 4 for the avatar, 5 for "view original" and 11 for praise.
 */
public class CommentListAdapter extends BaseListAdapter<CircleV7CommentsResult.CircleV7Comment> {
    private CircleOperationCallback listener;
    private ArrayList<CircleV7CommentsResult.CircleV7Comment> commentList = new ArrayList<>();
    private int displayMode;

    public CommentListAdapter(Context context, int displayMode, CircleOperationCallback listener) {
        super(context);
        // Aliases the base adapter's own list, so items the base class stores are what getView
        // reads. Replacing the base list instead of mutating it would leave this field stale.
        this.commentList = getItems();
        this.listener = listener;
        this.displayMode = displayMode;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, null);
            viewHolder = new CommentViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) itemView.getTag();
        }
        final CircleV7CommentsResult.CircleV7Comment comment = commentList.get(position);
        if (comment != null) {
            // Colours and "view original" visibility are set on every bind because convertView
            // rows get reused. A row that was row 0 must lose its white styling when it is
            // recycled for a reply.
            if (position == 0) {
                viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
                // Only modes 0 and 1 change the "view original" visibility on row 0. For any other
                // mode the row keeps whatever visibility the recycled view last had.
                if (displayMode == 1) {
                    viewHolder.originalText.setVisibility(View.VISIBLE);
                } else if (displayMode == 0) {
                    viewHolder.originalText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
                viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHolder.originalText.setVisibility(View.GONE);
            }

            // 查看原始评论
            viewHolder.originalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewLongAction(v, position, 5);
                    }
                }
            });

            // 语音
            if (comment != null && comment.content != null && comment.content.audio != null && !TextUtils.isEmpty(comment.content.audio.url)) {
                viewHolder.audioStub.setVisibility(View.VISIBLE);
                // The key joins comment id and position, for example "123_4". The same audio at
                // another position gets a distinct key.
                viewHolder.audioPlayLayout.setOnClickListener(new ArticleCacheHolder((Activity) context, comment.content.audio, viewHolder.audioPlayIcon, viewHolder.audioProgress, viewHolder.audioStatusProgress,
                        viewHolder.waveImage1, viewHolder.waveImage2, viewHolder.audioDurationText, comment.comment_id + "_" + position));
            } else {
                viewHolder.audioStub.setVisibility(View.GONE);
            }

            // 头像
            bindAuthor(viewHolder, comment.author, position);

            // 时间
            if (viewHolder.dateText != null) {
                viewHolder.dateText.setText(DateUtils.reformatDate(comment.create_time, "yyyy年M月d日"));
            }

            // 点赞数
            if (viewHolder.praiseCountText != null) {
                viewHolder.praiseCountText.setText(comment.praises_num + "");
            }

            // 点赞图标
            if (comment.praised) {
                viewHolder.praiseIcon.setImageResource(R.drawable.icon_circle_like_on);
            } else {
                viewHolder.praiseIcon.setImageResource(R.drawable.icon_circle_like);
            }

            // 点赞图标点击事件
            viewHolder.praiseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewLongAction(v, position, 11);
                    }
                }
            });

            // 内容和图片
            bindContent(viewHolder, position, comment);

            // 分割线
            if (position != getCount() - 1 && position != 0) {
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerLine.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    /**
     * A null author leaves the avatar, name and their listeners exactly as the recycled row had
     * them.
     */
    private void bindAuthor(CommentViewHolder viewHolder, CircleV7Article.Author author, final int position) {
        if (author != null) {
            // 头像
            if (viewHolder.avatarView != null) {
                Object tag;
                // Only type 0 authors show their vip state. Every other type is forced to
                // non-member, and the name turns red only for type 0 with is_vip 1.
                if (author.type == 0) {
                    viewHolder.avatarView.setIsMember(author.is_vip);
                } else {
                    viewHolder.avatarView.setIsMember(0);// 设置不为会员
                }
                if (author.type == 1) {
                }
                // 设置头像
                String avatar = author.avatar;
                int resId = R.drawable.icon_parent_default;
                // The avatar url is kept as the view tag so a rebind with the same url skips
                // reloading. A null avatar with a null tag still triggers a load.
                tag = viewHolder.avatarView.getTag();
                if (tag == null || !TextUtils.equals((CharSequence) tag, avatar)) {
                    AvatarLoader.displayAvatar(avatar, viewHolder.avatarView, resId);
                    viewHolder.avatarView.setTag(avatar);
                }

                // 点击头像
                viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onViewLongAction(v, position, 4);
                        }
                    }
                });
            }
            if (viewHolder.nameText != null) {// 设置名称
                if (author.type == 0 && author.is_vip == 1) {
                    viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else {
                    viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
                viewHolder.nameText.setText(TextUtils.isEmpty(author.nick) ? "" : author.nick);
            }
        }
    }

    /**
     * Builds the HTML body text and the optional single image. A null content leaves both views as
     * the recycled row had them.
     */
    private void bindContent(CommentViewHolder viewHolder, int position, CircleV7CommentsResult.CircleV7Comment comment) {
        if (comment.content != null) {
            // 内容
            String toUserNick = comment.to_user_nick;
            int toUserId = comment.to_user_id;
            int commentAuthorId = 0;
            if (comment.author != null) {
                commentAuthorId = comment.author.id;
            }
            Spanned htmlContent;
            // Row 0 never shows "reply to" text, whatever the comment's to_user_id is.
            if (position == 0) {
                htmlContent = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format4), comment.content.text + ""));
            } else {
                // 自己评论了自己或者没有评论别人，则不显示回复了张三
                if (toUserId == commentAuthorId || toUserId == 0) {
                    htmlContent = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format4), comment.content.text + ""));
                } else {
                    htmlContent = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format5), toUserNick, comment.content.text));
                }
            }

            // Links are made clickable before emoji conversion so the emoji pass works on the
            // already linkified spans.
            boolean hasLink = LinkDetector.getInstance().hasLink(htmlContent);
            if (hasLink) {
                htmlContent = LinkDetector.getInstance().linkifyWithCode(context, viewHolder.contentText, htmlContent, R.color.color_28d19d);
            }
            viewHolder.contentText.setLineSpacingDP(6);
            float textSize = viewHolder.contentText.getTextSize();
            SpannableString contentString = SpanUtil.toEmojiSpannableFromSpanned(context, htmlContent, textSize);
            // Text that is empty after conversion hides the text view, so an image-only comment
            // shows no blank line.
            if (!TextUtils.isEmpty(contentString)) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setMText(contentString);
            } else {
                viewHolder.contentText.setVisibility(View.GONE);
            }

            // 单图
            final ArrayList<CircleV7Article.Pic> pics = comment.content.pics;
            // Only the first picture is shown, whatever the list size.
            if (pics == null || ListUtils.size(pics) <= 0) {
                viewHolder.singleLayout.setVisibility(View.GONE);
            } else {
                viewHolder.singleLayout.setVisibility(View.VISIBLE);
                CircleV7Article.Pic pic = pics.get(0);
                if (pic != null) {
                    int defaultRes = R.drawable.circle_bg_default_1_1;
                    // getSizeInfo returns strings indexed as: 0 sized url, 1 size type, 2 and 3
                    // min width and height, 4 and 5 loading width and height. The numeric entries
                    // are parsed with Integer.parseInt.
                    ArrayList<String> sizeInfo = ImageUtils.getSizeInfo(pic.url_with_px, context);
                    String sizeType = sizeInfo.get(1);
                    int xMinWidth = Integer.parseInt(sizeInfo.get(2));
                    int xMinHeight = Integer.parseInt(sizeInfo.get(3));
                    int xLoadingWidth = Integer.parseInt(sizeInfo.get(4));
                    int xLoadingHeight = Integer.parseInt(sizeInfo.get(5));
                    RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) viewHolder.singleImage.getLayoutParams();
                    // The size type picks the image box and placeholder ratio. Some branches
                    // deliberately mix fields, such as a width from xMinHeight or xLoadingHeight.
                    // A type matching no branch keeps the previous layout params and the 1:1
                    // placeholder.
                    if (sizeType.equals(ImageUtils.SIZE_TYPES[0])) {
                        imageLayoutParams.width = xMinWidth;
                        imageLayoutParams.height = xMinWidth;
                        defaultRes = R.drawable.circle_bg_default_1_1;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[1]) || sizeType.equals(ImageUtils.SIZE_TYPES[2])) {
                        imageLayoutParams.width = xMinHeight;
                        imageLayoutParams.height = xMinWidth;
                        defaultRes = R.drawable.circle_bg_default_3_4;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[3])) {
                        imageLayoutParams.width = xLoadingHeight;
                        imageLayoutParams.height = xMinWidth;
                        defaultRes = R.drawable.circle_bg_default_3_4;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[4]) || sizeType.equals(ImageUtils.SIZE_TYPES[5])) {
                        imageLayoutParams.width = xMinWidth;
                        imageLayoutParams.height = xMinHeight;
                        defaultRes = R.drawable.circle_bg_default_4_3;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[6])) {
                        imageLayoutParams.width = xMinWidth;
                        imageLayoutParams.height = xLoadingWidth;
                        defaultRes = R.drawable.circle_bg_default_4_3;
                    }

                    viewHolder.singleImage.setLayoutParams(imageLayoutParams);

                    // 加载图片
                    String url_with_px = sizeInfo.get(0);
                    // The sized url is preferred, and the thumbnail is used when it is empty.
                    if (!TextUtils.isEmpty(url_with_px)) {
                        ImageLoaderUtil.displayImage(viewHolder.singleImage, url_with_px, ImageOptionsFactory.getInstance().getResourceOptions(defaultRes));
                    } else {
                        ImageLoaderUtil.displayImage(viewHolder.singleImage, pic.thumb, ImageOptionsFactory.getInstance().getResourceOptions(defaultRes));
                    }

                    // 判断是否超长图
                    if (sizeType.equals(ImageUtils.SIZE_TYPES[1]) || sizeType.equals(ImageUtils.SIZE_TYPES[4])) {
                        viewHolder.longTagText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.longTagText.setVisibility(View.GONE);
                    }

                    viewHolder.singleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CircleV7PhotoBrowserAct.class);
                            intent.putExtra("pic_list", pics);
                            intent.putExtra("position", 0);
                            intent.putExtra("show_action", true);
                            context.startActivity(intent);
                        }
                    });

                    // The container is resized to exactly the image box. This runs after
                    // setLayoutParams, so it reads the width and height just assigned.
                    RelativeLayout.LayoutParams dynamicPhotoParams =
                            (RelativeLayout.LayoutParams) viewHolder.singleImage
                                    .getLayoutParams();
                    LinearLayout.LayoutParams singleLayoutParams =
                            (LinearLayout.LayoutParams) viewHolder.singleLayout.getLayoutParams();
                    singleLayoutParams.width = dynamicPhotoParams.width;
                    singleLayoutParams.height = dynamicPhotoParams.height;
                    viewHolder.singleLayout.setLayoutParams(singleLayoutParams);
                } else {
                    viewHolder.singleLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public static class CommentViewHolder {
        public View itemView;
        public LinearLayout rootLayout;
        public TextView dateText;
        public AvatarView avatarView;
        public TextView nameText;
        public MTextView contentText;
        public ImageView praiseIcon;
        public TextView praiseCountText;
        public ImageView singleImage;
        public TextView longTagText;
        public RelativeLayout singleLayout;
        public TextView originalText;
        public ViewStub audioStub;
        ImageView audioPlayIcon;
        LinearLayout audioPlayLayout;
        ProgressBar audioProgress;
        ProgressBar audioStatusProgress;
        ImageView waveImage1;
        ImageView waveImage2;
        TextView audioDurationText;
        public View dividerLine;

        public CommentViewHolder(View view) {
            itemView = view;
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (MTextView) itemView.findViewById(R.id.tv_weibo);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            praiseCountText = (TextView) itemView.findViewById(R.id.tv_praise);
            singleImage = (ImageView) itemView.findViewById(R.id.iv_single);
            longTagText = (TextView) itemView.findViewById(R.id.tv_long_tag);
            singleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_single);
            originalText = (TextView) itemView.findViewById(R.id.tv_look_original);
            audioStub = (ViewStub) itemView.findViewById(R.id.vs_audio);
            audioStub.inflate();
            audioPlayLayout = (LinearLayout) itemView.findViewById(R.id.ll_audio_play);
            audioPlayIcon = (ImageView) itemView.findViewById(R.id.iv_audio_play);
            audioProgress = (ProgressBar) itemView.findViewById(R.id.pb_audio_play);
            audioStatusProgress = (ProgressBar) itemView.findViewById(R.id.pb_audio_status);
            waveImage1 = (ImageView) itemView.findViewById(R.id.iv_wave1);
            waveImage2 = (ImageView) itemView.findViewById(R.id.iv_wave2);
            audioDurationText = (TextView) itemView.findViewById(R.id.tv_audio_duration);
            dividerLine = itemView.findViewById(R.id.v_line);
        }
    }
}
