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

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NumberParser;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 发表微博状态Adapter
 */
public class WeiboPublishAdapter extends BaseListAdapter<WeiboPublishLocalBean> {
    private FragmentManager fragmentManager;
    private ListView listView;
    private UserInfo userInfo;

    class ViewHolder {
        TextView deleteButton;
        TextView dayText;
        ProgressBar progressBar;
        TextView retryButton;
        MTextView weiboContent;
        View failLayout;
        TextView failReasonText;
        TextView monthText;
        MTextView nameText;
        View stateLayout;
        TextView stateText;
        TextView weiboText;
        TextView yearText;

        ViewHolder() {
        }
    }

    public WeiboPublishAdapter(Context context, FragmentManager fragmentManager, ListView listView, UserInfo userInfo) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.userInfo = userInfo;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        int viewType = getItemViewType(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_publish_growth_list, parent, false);
            viewHolder.yearText = (TextView) view.findViewById(R.id.tv_timeline_year);
            viewHolder.monthText = (TextView) view.findViewById(R.id.tv_timeline_month);
            viewHolder.dayText = (TextView) view.findViewById(R.id.tv_timeline_day);
            viewHolder.stateLayout = view.findViewById(R.id.ll_publish_state_layout);
            viewHolder.failLayout = view.findViewById(R.id.ll_publish_fail_layout);
            viewHolder.stateText = (TextView) view.findViewById(R.id.tv_publish_state);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_publish_progressbar);
            viewHolder.weiboText = (MTextView) view.findViewById(R.id.tv_weibo);
            viewHolder.nameText = (MTextView) view.findViewById(R.id.tv_name);
            viewHolder.weiboContent = (MTextView) view.findViewById(R.id.tv_weibo);
            viewHolder.failReasonText = (TextView) view.findViewById(R.id.tv_fail_reason);
            viewHolder.deleteButton = (TextView) view.findViewById(R.id.tv_publish_delete);
            viewHolder.retryButton = (TextView) view.findViewById(R.id.tv_publish_retry);
            // The stub for this row's view type is inflated only when the row is first created.
            // getViewTypeCount returns 3, so a recycled row always has the same type and already
            // has its stub inflated.
            if (viewType == 1) {
                ((ViewStub) view.findViewById(R.id.time_line_photo_thumb)).inflate();
            } else if (viewType == 2) {
                ((ViewStub) view.findViewById(R.id.time_line_vstub_video)).inflate();
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        WeiboPublishLocalBean item = getItem(position);
        final TextView showAllView = (TextView) view.findViewById(R.id.tv_show_all_weibo);
        String content = item.status;
        if (!TextUtils.isEmpty(content)) {
            viewHolder.weiboContent.setLineSpacingDP(6);
            viewHolder.weiboContent.setVisibility(View.VISIBLE);
            viewHolder.weiboContent.setMaxLines(9);
            // Stored text may hold literal backslash-n and backslash-r sequences. These become
            // real breaks, and every CR becomes LF, so "a\\r\\nb" ends up as "a\n\nb".
            String content2 = content.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
            float textSize = viewHolder.weiboContent.getTextSize();
            Spanned spann = null;
            try {
                // The keyword is placed in front of the content through an HTML string resource.
                // If building that fails, the text falls back to the keyword, a space, then the
                // content, so the row still shows the content.
                SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(this.context.getString(R.string.activities_content, item.keyword, "")));
                ssb.append(content2);
                spann = ssb;
            } catch (Throwable th) {
                spann = new SpannableStringBuilder(item.keyword + " " + content2);
            }
            // Link spans are added only when a link is found, which keeps plain text from being
            // rebuilt.
            if (LinkDetector.getInstance().hasLink(spann)) {
                spann = LinkDetector.getInstance().linkify(this.context, viewHolder.weiboContent, spann);
            }
            viewHolder.weiboContent.setMText(SpanUtil.toEmojiSpannableFromSpanned(this.context, spann, textSize), new MTextView.OnTextLayoutListener() {

                @Override
                public void onTextLayout(MTextView tv) {
                    boolean isOverflow = tv.isEllipsized();
                    TextView textView = showAllView;
                    if (textView != null) {
                        // The "show all" label appears when the text overflows while capped at 9
                        // lines. Otherwise, for example once the cap is lifted, it appears only if
                        // the layout has more than 8 lines.
                        if (!isOverflow || tv.getMaxLines() != 9) {
                            if (tv.getCurTextLines() > 8) {
                                textView.setVisibility(View.VISIBLE);
                            } else {
                                textView.setVisibility(View.GONE);
                            }
                        } else {
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, false);
        } else {
            // Rows with no text hide both the content and the label, because a recycled row may
            // still show them from an earlier item.
            viewHolder.weiboContent.setVisibility(View.GONE);
            if (showAllView != null) {
                showAllView.setVisibility(View.GONE);
            }
        }
        if (viewHolder.nameText != null) {
            String authorName = this.userInfo.call;
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setMText(authorName);
        }
        // localId is parsed as a millisecond timestamp. Only the date part before the first space
        // is compared with the birthday.
        String currentDateTime = DateUtils.formatMillis(NumberParser.toLong(item.localId), "yyyy-MM-dd HH:mm:ss");
        if (!(this.userInfo == null || TextUtils.isEmpty(this.userInfo.birthday))) {
            // If the post date is after the birthday, the labels show age as years, months and
            // days.
            if (DateUtils2.isBefore(this.userInfo.birthday, currentDateTime.substring(0, currentDateTime.indexOf(" ")))) {
                int[] dateData = DateUtils2.getDateDiff(this.userInfo.birthday, currentDateTime.substring(0, currentDateTime.indexOf(" ")));
                viewHolder.yearText.setText(dateData[0] + "岁");
                viewHolder.monthText.setText(dateData[1] + "个月");
                viewHolder.dayText.setText(dateData[2] + "天");
            } else {
                // For a date before birth the difference is taken the other way round. Under one
                // year it shows months and days; otherwise it shows years and months, moved into
                // the month and day labels.
                int[] diff = DateUtils2.getDateDiff(currentDateTime.substring(0, currentDateTime.indexOf(" ")), this.userInfo.birthday);
                if (diff == null) {
                    // An unreadable birthday leaves the age labels as they are.
                } else if (diff[0] <= 0) {
                    viewHolder.yearText.setText("出生前");
                    viewHolder.monthText.setText(diff[1] + "个月");
                    viewHolder.dayText.setText(diff[2] + "天");
                } else {
                    viewHolder.yearText.setText("出生前");
                    viewHolder.monthText.setText(diff[0] + "年");
                    viewHolder.dayText.setText(diff[1] + "个月");
                }
            }
        }
        if (viewType == 1) {
            bindPictures(view, item);
        } else if (viewType == 2) {
            bindVideoThumb(view, item);
        }
        // The position is kept in each button's tag, and the listeners are set again on every
        // bind. A click therefore acts on the item this row shows now, not the item it showed when
        // it was created.
        viewHolder.deleteButton.setTag(Integer.valueOf(position));
        viewHolder.retryButton.setTag(Integer.valueOf(position));
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time and captured for the dialog, so confirming
                // deletes that entry.
                final int i = (Integer) v.getTag();
                YesNoDialogV2 ynDialog = YesNoDialogV2.newInstance(WeiboPublishAdapter.this.context.getString(R.string.publish_delete_title), WeiboPublishAdapter.this.context.getString(R.string.publish_delete_tips), new StateListener() {

                    @Override
                    public void onShow() {
                        WeiboPublishAdapter.this.performAction(i, PublishUtils.PublishListener.PublishEvent.DELETE);
                    }

                    @Override
                    public void onHide() {
                    }
                });
                ynDialog.showDialog(WeiboPublishAdapter.this.fragmentManager, "delete_publish_gw_dialog");
            }
        });
        viewHolder.retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeiboPublishAdapter.this.performAction(((Integer) v.getTag()).intValue(), PublishUtils.PublishListener.PublishEvent.RETRY);
            }
        });
        // Status is applied last so every row, new or recycled, matches its entry's current state.
        updateStatus(viewHolder, position);
        return view;
    }

    public void bindPictures(View view, WeiboPublishLocalBean entry) {
        InternalGridView gridView = (InternalGridView) view.findViewById(R.id.gv_image);
        if (gridView != null) {
            ArrayList<PictureBean> beans = toPictureBeans(entry.localPicPaths);
            int sizePics = ListUtils.size(beans);
            // 1 to 4 pictures use 2 columns; none or more than 4 use 3 columns.
            if (sizePics <= 0 || sizePics > 4) {
                gridView.setNumColumns(3);
            } else {
                gridView.setNumColumns(2);
            }
            // A recycled row keeps its grid adapter, so the picture list is swapped in rather than
            // a new adapter being made each bind.
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(new PictureGridAdapter(this.context, beans, 0));
                return;
            }
            ((PictureGridAdapter) gridView.getAdapter()).setPictures(beans);
            ((PictureGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Builds local-only picture entries, one per path, in the same order. A null or empty list
     * gives an empty result.
     */
    public ArrayList<PictureBean> toPictureBeans(ArrayList<String> paths) {
        ArrayList<PictureBean> beans = new ArrayList<>();
        int size = ListUtils.size(paths);
        for (int i = 0; i < size; i++) {
            PictureBean bean = new PictureBean();
            bean.islocal = true;
            String imagePath = paths.get(i);
            // A cached thumbnail is used when one exists; otherwise the original file path is
            // shown as the thumbnail.
            String thumbImagePath = ImageUtils.getCachedPath(this.context, imagePath);
            if (!TextUtils.isEmpty(thumbImagePath)) {
                bean.thumb_pic = thumbImagePath;
            } else {
                bean.thumb_pic = imagePath;
            }
            beans.add(bean);
        }
        return beans;
    }

    public void bindVideoThumb(View view, WeiboPublishLocalBean entry) {
        // Only video rows reach this call, because those are the rows with draftInfo set.
        ImageLoaderUtil.displayImage((ImageView) view.findViewById(R.id.video_thumbnail_iv), entry.draftInfo.videoThumbnailPath, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.color.black, new SimpleBitmapDisplayer()));
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * A draft with video info takes precedence over pictures, so an entry with both is shown as a
     * video row. Values must stay in the range 0 to 2 to match getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        WeiboPublishLocalBean entry = getItem(position);
        if (entry.draftInfo != null) {
            return 2;
        }
        if (ListUtils.size(entry.localPicPaths) > 0) {
            return 1;
        }
        return 0;
    }

    public void updateStatus(ViewHolder vh, int position) {
        WeiboPublishLocalBean entry = getItem(position);
        // Progress starts at zero on every bind. Live progress reaches visible rows through
        // updateItemState.
        vh.progressBar.setProgress(0);
        // Any state other than FAIL shows the state layout. Only CREATE and INPROGRESS set a
        // label; other states keep the current text.
        if (entry.state != WeiboPublishLocalBean.PushlishState.FAIL) {
            vh.failLayout.setVisibility(View.GONE);
            vh.stateLayout.setVisibility(View.VISIBLE);
            if (entry.state == WeiboPublishLocalBean.PushlishState.CREATE) {
                vh.stateText.setText(R.string.publish_create);
            } else if (entry.state == WeiboPublishLocalBean.PushlishState.INPROGRESS) {
                vh.stateText.setText(R.string.publish_inprogress);
            }
        } else {
            // The fail reason is hidden when empty, so a recycled row does not show an old
            // message.
            if (!TextUtils.isEmpty(entry.failReason)) {
                vh.failReasonText.setText(entry.failReason);
                vh.failReasonText.setVisibility(View.VISIBLE);
            } else {
                vh.failReasonText.setVisibility(View.GONE);
            }
            vh.failLayout.setVisibility(View.VISIBLE);
            vh.stateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delete and retry are handed to PublishUtils; this adapter does not change its own list here.
     */
    public void performAction(int position, PublishUtils.PublishListener.PublishEvent event) {
        WeiboPublishLocalBean bean = getItem(position);
        if (event == PublishUtils.PublishListener.PublishEvent.DELETE) {
            PublishUtils.getInstance().deleteBean(bean);
        } else if (event == PublishUtils.PublishListener.PublishEvent.RETRY) {
            // The state is reset to CREATE before the entry is queued again, so the row reads as
            // newly created until progress arrives.
            bean.state = WeiboPublishLocalBean.PushlishState.CREATE;
            PublishUtils.getInstance().retryBean(bean);
            PublishUtils.getInstance().enqueue(bean);
        }
    }

    /**
     * Updates one row in place without notifyDataSetChanged, so progress ticks do not rebind the
     * whole list. A SUC state removes the item instead. Rows above the first visible one or with
     * no child view are skipped; errors are swallowed.
     */
    public void updateItemState(int position, WeiboPublishLocalBean.PushlishState status, int progress) {
        try {
            if (status == WeiboPublishLocalBean.PushlishState.SUC) {
                removeItem(position);
                return;
            }
            // The child index is the adapter position minus the first visible position. For
            // example, position 7 with first visible 5 is child 2.
            int firstPosition = this.listView.getFirstVisiblePosition();
            if (position - firstPosition >= 0) {
                View view = this.listView.getChildAt(position - firstPosition);
                if (view != null) {
                    TextView stateText = (TextView) view.findViewById(R.id.tv_publish_state);
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_publish_progressbar);
                    View stateLayout = view.findViewById(R.id.ll_publish_state_layout);
                    View failLayout = view.findViewById(R.id.ll_publish_fail_layout);
                    if (status == WeiboPublishLocalBean.PushlishState.CREATE) {
                        stateLayout.setVisibility(View.VISIBLE);
                        failLayout.setVisibility(View.GONE);
                        stateText.setText(R.string.publish_create);
                        progressBar.setProgress(progress);
                    } else if (status == WeiboPublishLocalBean.PushlishState.INPROGRESS) {
                        // The layouts are switched only if the state layout was hidden, for
                        // example after a failure. This avoids touching visibility on every
                        // progress tick.
                        if (stateLayout.getVisibility() == View.GONE) {
                            stateLayout.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                        }
                        stateText.setText(R.string.publish_inprogress);
                        progressBar.setProgress(progress);
                    } else if (status == WeiboPublishLocalBean.PushlishState.FAIL) {
                        // A failure hides progress and shows the fail layout, and resets progress
                        // so a later retry starts from zero.
                        stateLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                    } else if (status == WeiboPublishLocalBean.PushlishState.SUC) {
                        removeItem(position);
                    }
                }
            }
        } catch (Throwable th) {
        }
    }
}
