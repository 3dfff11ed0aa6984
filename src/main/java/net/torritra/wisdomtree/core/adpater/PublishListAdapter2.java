package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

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
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * List adapter for locally queued posts that have not yet published. Each row shows the text, the
 * current user's name and avatar, optional pictures or a video thumbnail, and a state bar with
 * delete and retry actions.
 */
public class PublishListAdapter2 extends BaseListAdapter<WeiboPublishLocalBean> {
    private FragmentManager fragmentManager;
    private ListView listView;
    private UserInfo userInfo;

    public PublishListAdapter2(Context context, FragmentManager fragmentManager, ListView listView, UserInfo userInfo) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.userInfo = userInfo;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type is fixed when a row is inflated: type 1 inflates the picture stub and type
        // 2 the video stub. A recycled row is only reused for the same type, so the stub inflated
        // at creation stays valid.
        int type = getItemViewType(position);
        PublishViewHolder holder;
        if (convertView == null) {
            holder = new PublishViewHolder();
            if (App.getAppType() == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ge_publish_list, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_list, parent, false);
            }
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_publish_state);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_publish_progressbar);
            holder.stateLayout = convertView.findViewById(R.id.ll_publish_state_layout);
            holder.failLayout = convertView.findViewById(R.id.ll_publish_fail_layout);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.av_header);
            holder.weiboContent = (MTextView) convertView.findViewById(R.id.tv_weibo);
            holder.nameText = (MTextView) convertView.findViewById(R.id.tv_name);
            // weiboContent and weiboText both look up tv_weibo, so they are the same view.
            holder.weiboText = (MTextView) convertView.findViewById(R.id.tv_weibo);
            holder.failReason = (TextView) convertView.findViewById(R.id.tv_fail_reason);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_publish_delete);
            holder.retryButton = (TextView) convertView.findViewById(R.id.tv_publish_retry);
            // A ViewStub can be inflated only once, so this runs only for new rows and never on
            // the recycled path.
            if (type == 1) {
                ViewStub content = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
                content.inflate();
            } else if (type == 2) {
                ViewStub content = (ViewStub) convertView.findViewById(R.id.time_line_vstub_video);
                content.inflate();
            }
            convertView.setTag(holder);
        } else {
            holder = (PublishViewHolder) convertView.getTag();
        }
        WeiboPublishLocalBean publishBean = getItem(position);

        // This is looked up on every bind because it is not held in the holder. It may be null
        // when the layout has no such view, so each use is guarded.
        final TextView showAllView = (TextView) convertView.findViewById(R.id.tv_show_all_weibo);
        String content = publishBean.status;
        if (!TextUtils.isEmpty(content)) {
            holder.weiboText.setLineSpacingDP(6);
            holder.weiboText.setVisibility(View.VISIBLE);
            holder.weiboText.setMaxLines(9);
            // Stored text can hold escaped "\n" and "\r" literals. Each is turned into a real
            // break, and a bare \r is folded into \n. For example, "a\\r\\nb" becomes "a\n\nb".
            content = content.replace("\\n", "\n");
            content = content.replace("\\r", "\r");
            content = content.replace("\r", "\n");

            float textSize = holder.weiboText.getTextSize();

            Spanned based;
            // The keyword prefix is built from the HTML string resource. If that fails, the
            // fallback is plain "keyword content" with no styling.
            try {
                // html => text
                based = new SpannableStringBuilder(Html.fromHtml(context.getString(R.string.activities_content, publishBean.keyword, "")));
                ((SpannableStringBuilder) based).append(content);
            } catch (Throwable e) {
                // 添加一级分类前缀
                based = new SpannableStringBuilder(publishBean.keyword + " " + content);
            }

            // 匹配字符串中的链接
            if (LinkDetector.getInstance().hasLink(based)) {
                based = LinkDetector.getInstance().linkify(context, holder.weiboText, based);
            }

            // 匹配字符串中的表情
            Spanned spanned = SpanUtil.toEmojiSpannableFromSpanned(context, based, textSize);

            // The "show all" link depends on the measured layout. It is shown when text is cut off
            // at the 9-line cap, or when the text already spans more than 8 lines.
            holder.weiboText.setMText(spanned, new MTextView.OnTextLayoutListener() {
                @Override
                public void onTextLayout(MTextView view) {
                    boolean hasMore = view.isEllipsized();
                    if (showAllView != null) {
                        if (hasMore && view.getMaxLines() == 9) {
                            showAllView.setVisibility(View.VISIBLE);
                        } else {
                            if (view.getCurTextLines() > 8) {
                                showAllView.setVisibility(View.VISIBLE);
                            } else {
                                showAllView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, false);
        } else {
            holder.weiboText.setVisibility(View.GONE);
            if (showAllView != null) {
                showAllView.setVisibility(View.GONE);
            }
        }

        // name
        if (holder.nameText != null) {
            // When userInfo is null the name stays empty, but the view is still shown.
            String name = "";
            if (userInfo != null) {
                name = userInfo.name + userInfo.call;
            }
            holder.nameText.setVisibility(View.VISIBLE);
            // Names over 15 characters are cut to 11 plus "...". For example, a 20-character name
            // becomes 14 characters long.
            if (name.length() > 15) {
                name = name.substring(0, 11) + "...";
            }
            holder.nameText.setMText(name);
        }

        // avatar
        if (holder.avatar != null) {
            if (this.userInfo != null) {
                holder.avatar.setUser(this.userInfo);
                holder.avatar.disableClick();
                String head = this.userInfo.avatar;
                int userType = this.userInfo.type;
                int iconResId = R.drawable.icon_default_man_head;
                // Types 2 and 3 pick the default head from sex (2 means the female icon). Type 1
                // uses parent_sex, where "1" means the male icon. Other types keep the male icon.
                if (userType == 2 || userType == 3) {
                    iconResId = userInfo.sex == 2 ? R.drawable.icon_default_feman_head : R.drawable.icon_default_man_head;
                } else if (userType == 1) {
                    iconResId = "1".equals(this.userInfo.parent_sex) ? R.drawable.icon_default_man_head : R.drawable.icon_default_feman_head;
                }
                AvatarLoader.displayAvatar(head, holder.avatar, iconResId);
            }
        }

        if (type == 1) {
            bindPictures(convertView, publishBean);
        } else if (type == 2) {
            showVideoThumbnail(convertView, publishBean);
        }

        // The position goes in the tag so the shared listener reads it at click time. This works
        // because each bind rewrites the tag on recycled rows.
        holder.deleteButton.setTag(position);
        holder.retryButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = (Integer) v.getTag();
                // The confirm dialog's onShow callback carries the actual delete.
                YesNoDialogV2.newInstance(context.getString(R.string.publish_delete_title), context.getString(R.string.publish_delete_tips), new StateListener() {

                    @Override
                    public void onShow() {
                        // 删除
                        handleAction(pos, PublishUtils.PublishListener.PublishEvent.DELETE);
                        // Any cached video and thumbnail files are removed after the delete
                        // request. If videoThumbnailPath or videoPath is null, the exception is
                        // caught and the remaining file is left in place.
                        try {
                            WeiboPublishLocalBean publishLocalBean = getItem(pos);
                            if (publishLocalBean.draftInfo != null) {
                                String thumbNailPath = publishLocalBean.draftInfo.videoThumbnailPath;
                                thumbNailPath = thumbNailPath.replace("file://", "");
                                FileUtils2.deletePath(thumbNailPath);
                                String videoPath = publishLocalBean.draftInfo.videoPath;
                                videoPath = videoPath.replace("file://", "");
                                FileUtils2.deletePath(videoPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(fragmentManager, "delete_publish_gw_dialog");
            }
        });
        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                // 重试
                handleAction(pos, PublishUtils.PublishListener.PublishEvent.RETRY);
            }
        });
        // The state bar is bound last, and it resets the progress to 0 on each bind. Live progress
        // arrives only through updateProgress.
        bindState(holder, position);
        return convertView;
    }

    /**
     * Fills the picture grid: 1 to 4 pictures use 2 columns, and anything else uses 3, including
     * 0.
     */
    public void bindPictures(View contentView, WeiboPublishLocalBean dynamicListItem) {
        InternalGridView gvImage = (InternalGridView) contentView.findViewById(R.id.gv_image);
        if (gvImage != null) {
            ArrayList<PictureBean> picBeanList = buildPictureBeans(dynamicListItem.localPicPaths);
            int picCount = ListUtils.size(picBeanList);
            if (picCount > 0 && picCount <= 4) {
                gvImage.setNumColumns(2);
            } else {
                gvImage.setNumColumns(3);
            }
            // 防止重复设置
            if (gvImage.getAdapter() == null) {
                gvImage.setAdapter(new PictureGridAdapter(context, picBeanList, 0));
            } else {
                ((PictureGridAdapter) gvImage.getAdapter()).setPictures(picBeanList);
                ((PictureGridAdapter) gvImage.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one local PictureBean per path, preferring the cached image path when one exists. An
     * empty or null list gives an empty result.
     */
    public ArrayList<PictureBean> buildPictureBeans(ArrayList<String> localPicPaths) {
        ArrayList<PictureBean> ret = new ArrayList<PictureBean>();
        int count = ListUtils.size(localPicPaths);
        for (int i = 0; i < count; i++) {
            PictureBean pictureBean = new PictureBean();
            pictureBean.islocal = true;
            String local = localPicPaths.get(i);
            String cachePath = ImageUtils.getCachedPath(context, local);
            if (!TextUtils.isEmpty(cachePath)) {
                pictureBean.thumb_pic = cachePath;
            } else {
                pictureBean.thumb_pic = local;
            }
            ret.add(pictureBean);
        }
        return ret;
    }

    /**
     * Only called for type 2 rows, where draftInfo is not null.
     */
    public void showVideoThumbnail(View contentView, WeiboPublishLocalBean dynamicListItem) {
        ImageView ivThumbnail = (ImageView) contentView.findViewById(R.id.video_thumbnail_iv);
        ImageLoaderUtil.displayImage(ivThumbnail, dynamicListItem.draftInfo.videoThumbnailPath, ImageOptionsFactory
                .getInstance()
                .getResourceDisplayerOptions(R.color.black, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
    }

    /**
     * FAIL shows the fail layout, with the reason only when it is non-empty. Every other state
     * shows the state bar. SUC leaves the previous text unchanged, since those rows are removed in
     * updateProgress.
     */
    public void bindState(PublishViewHolder holder, int pos) {
        WeiboPublishLocalBean item = getItem(pos);
        holder.progressBar.setProgress(0);
        if (item.state != WeiboPublishLocalBean.PushlishState.FAIL) {
            holder.failLayout.setVisibility(View.GONE);
            holder.stateLayout.setVisibility(View.VISIBLE);
            if (item.state == WeiboPublishLocalBean.PushlishState.CREATE) {
                holder.stateText.setText(R.string.publish_create);
            } else if (item.state == WeiboPublishLocalBean.PushlishState.INPROGRESS) {
                holder.stateText.setText(R.string.publish_inprogress);
            }
        } else {
            holder.failLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.failReason)) {
                holder.failReason.setText(item.failReason);
                holder.failReason.setVisibility(View.VISIBLE);
            } else {
                holder.failReason.setVisibility(View.GONE);
            }
            holder.stateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On retry, the state is set to CREATE first so the row shows the create text. The item is
     * then passed to retryBean and enqueued.
     */
    public void handleAction(int pos, PublishUtils.PublishListener.PublishEvent event) {
        WeiboPublishLocalBean item = getItem(pos);
        if (event == PublishUtils.PublishListener.PublishEvent.DELETE) {
            // 删除
            PublishUtils.getInstance().deleteBean(item);
        } else if (event == PublishUtils.PublishListener.PublishEvent.RETRY) {
            // 重试
            // 更改ui
            item.state = WeiboPublishLocalBean.PushlishState.CREATE;
            PublishUtils.getInstance().retryBean(item);
            // 放到队列
            PublishUtils.getInstance().enqueue(item);
        }
    }

    /**
     * Updates a row in place without rebinding the list. SUC removes the item, and other states
     * change only the row if it is on screen. A negative offset means the row is above the
     * viewport. getChildAt returns null when the row is below it.
     */
    public void updateProgress(int position, WeiboPublishLocalBean.PushlishState state, int progress) {
        try {
            if (state == WeiboPublishLocalBean.PushlishState.SUC) {
                removeItem(position);
            } else {
                int firstVisiblePos = listView.getFirstVisiblePosition();
                int offset = position - firstVisiblePos;
                if (offset >= 0) {
                    View view = listView.getChildAt(offset);
                    if (view != null) {
                        TextView stateText = (TextView) view.findViewById(R.id.tv_publish_state);
                        ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.pb_publish_progressbar);
                        View headState = view.findViewById(R.id.ll_publish_state_layout);
                        View failState = view.findViewById(R.id.ll_publish_fail_layout);

                        if (state == WeiboPublishLocalBean.PushlishState.CREATE) {
                            headState.setVisibility(View.VISIBLE);
                            failState.setVisibility(View.GONE);
                            stateText.setText(R.string.publish_create);
                            progressbar.setProgress(progress);
                        } else if (state == WeiboPublishLocalBean.PushlishState.INPROGRESS) {
                            // Visibility is only changed when coming back from the fail layout.
                            // This avoids repeated relayout on every progress tick.
                            if (headState.getVisibility() == View.GONE) {
                                headState.setVisibility(View.VISIBLE);
                                failState.setVisibility(View.GONE);
                            }
                            stateText.setText(R.string.publish_inprogress);
                            progressbar.setProgress(progress);
                        } else if (state == WeiboPublishLocalBean.PushlishState.FAIL) {
                            headState.setVisibility(View.GONE);
                            failState.setVisibility(View.VISIBLE);
                            progressbar.setProgress(0);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    class PublishViewHolder {
        TextView stateText;
        ProgressBar progressBar;
        View stateLayout;
        View failLayout;
        AvatarView avatar;
        TextView failReason;
        TextView deleteButton;
        TextView retryButton;
        TextView weiboContent;
        MTextView nameText;
        MTextView weiboText;
    }

    @Override
    public int getViewTypeCount() {
        // Three types: 0 is text only, 1 has pictures, and 2 has video.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        WeiboPublishLocalBean item = getItem(position);
        // Video takes precedence over pictures when both are present.
        if (item.draftInfo != null) {
            return 2;
        } else if (ListUtils.size(item.localPicPaths) > 0) {
            return 1;
        } else {
            return 0;
        }
    }

}
