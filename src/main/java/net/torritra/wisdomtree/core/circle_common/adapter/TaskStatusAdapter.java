package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.CircleV7PhotoBrowserAct;
import net.torritra.wisdomtree.core.circle_common.listener.ItemActionListener;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStatusInfo;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * List adapter for task status entries: avatar, author name, progress text, overdue tag,
 * expandable text and pictures. Rows with at least one picture use view type 1; all others use
 * type 0.
 */
public class TaskStatusAdapter extends BaseListAdapter<TaskStatusInfo> {
    // Max line count of the text per position: 9 when collapsed, Integer.MAX_VALUE when expanded
    public HashMap<Integer, Integer> expandStates = new HashMap<>();
    private ItemActionListener listener;

    public TaskStatusAdapter(Context context, ItemActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskStatusHolder holder;
        View view = convertView;
        // The view type has to be read before inflating, because only type 1 rows inflate the
        // picture stub.
        int viewType = getItemViewType(position);
        if (view == null) {
            view = View.inflate(context, R.layout.item_task_status, null);
            holder = new TaskStatusHolder(view);
            // The stub is inflated once, when the row is created. Recycled views keep the inflated
            // pictures because the list returns convertViews of the same type.
            if (viewType == 1) {
                holder.picsStub.inflate();
            }
            view.setTag(holder);
        } else {
            holder = (TaskStatusHolder) view.getTag();
        }
        TaskStatusInfo item = getItem(position);
        // A null item or null content returns the view unbound, so a recycled view still shows its
        // previous row's data.
        if (item == null) {
            return view;
        }
        final CircleV7Article.Content content = item.content;
        if (content == null) {
            return view;
        }
        if (!TextUtils.isEmpty(item.task_progress)) {
            holder.taskStatus.setVisibility(View.VISIBLE);
            holder.taskStatus.setText(item.task_progress);
        } else {
            holder.taskStatus.setVisibility(View.GONE);
        }
        if (item.is_overdue == 1) {
            holder.overdueTag.setVisibility(View.VISIBLE);
        } else {
            holder.overdueTag.setVisibility(View.GONE);
        }
        bindAvatar(holder, item);
        bindAuthorName(holder, item);
        bindPics(view, viewType, item);
        bindWeibo(position, holder, content);
        // The split line is hidden on the last row. INVISIBLE keeps its space, so every row keeps
        // the same height.
        if (position == getCount() - 1) {
            holder.splitLine.setVisibility(View.INVISIBLE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Avatar loading is skipped when the tag already holds the same URL, which avoids reloading
     * and flicker on recycled views. A missing author uses an empty URL with the default parent
     * drawable.
     */
    private void bindAvatar(TaskStatusHolder holder, TaskStatusInfo info) {
        if (holder.avatar != null) {
            int resId = R.drawable.icon_parent_default;
            String avatarUrl = info.author != null ? info.author.avatar : "";
            // Membership is shown only for authors of type 0; every other type is reset to 0 so a
            // recycled view does not keep the badge.
            if (info.author != null && info.author.type == 0) {
                holder.avatar.setIsMember(info.author.is_vip);
            } else {
                holder.avatar.setIsMember(0);
            }
            Object tagObject = holder.avatar.getTag();
            if (tagObject == null || !TextUtils.equals((CharSequence) tagObject, avatarUrl)) {
                AvatarLoader.displayAvatar(avatarUrl, holder.avatar, resId);
                holder.avatar.setTag(avatarUrl);
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * When author is null, the name's visibility is left as the recycled view had it, and an empty
     * name is set. The VIP colors and icon are reset on both branches because views are recycled.
     */
    private void bindAuthorName(TaskStatusHolder holder, TaskStatusInfo info) {
        if (holder.name != null) {
            String name = "";
            if (info.author != null) {
                name = info.author.user_name;
                if (TextUtils.isEmpty(name)) {
                    holder.name.setVisibility(View.GONE);
                } else {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setMaxLines(1);
                }
            }
            if (info.author != null && info.author.type == 0 && info.author.is_vip == 1) {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                holder.taskStatus.setTextColor(context.getResources().getColor(R.color.color_ffbe16));
                holder.taskStatus.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_task_status_vip), null, null, null);
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.taskStatus.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                holder.taskStatus.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_task_status), null, null, null);
            }
            holder.name.setMText(name);
        }
    }

    /**
     * Binds the text with a collapse or expand toggle. expandStates is keyed by adapter position,
     * so it goes stale if items are inserted or removed without clearing it.
     */
    private void bindWeibo(final int position, final TaskStatusHolder holder, CircleV7Article.Content content) {
        String html = content != null ? content.text : "";
        if (!TextUtils.isEmpty(html)) {
            holder.weibo.setLineSpacingDP(6);
            holder.weibo.setVisibility(View.VISIBLE);
            holder.weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(v, position, 1);
                    }
                }
            });
            if (holder.showAllWeibo != null) {
                holder.showAllWeibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggle rule: a stored MAX_VALUE collapses to 9 lines. Any other stored
                        // value, or no entry, expands to MAX_VALUE.
                        if (expandStates.containsKey(position)) {
                            Integer curState = expandStates.get(position);
                            if (curState == Integer.MAX_VALUE) {
                                holder.weibo.setMaxLines(9);
                                expandStates.put(position, 9);
                                holder.showAllWeibo.setText(context.getString(R.string.look_all_weibo));
                            } else {
                                expandStates.put(position, Integer.MAX_VALUE);
                                holder.weibo.setMaxLines(Integer.MAX_VALUE);
                                holder.showAllWeibo.setText(context.getString(R.string.up_weibo));
                            }
                        } else {
                            expandStates.put(position, Integer.MAX_VALUE);
                            holder.weibo.setMaxLines(Integer.MAX_VALUE);
                            holder.showAllWeibo.setText(context.getString(R.string.up_weibo));
                        }
                        holder.weibo.requestLayout();
                    }
                });
                // Restores the saved state for this position on rebind. With no entry, the text
                // starts collapsed at 9 lines.
                if (expandStates.containsKey(position)) {
                    Integer curState = expandStates.get(position);
                    if (curState == 9) {
                        holder.weibo.setMaxLines(9);
                        holder.showAllWeibo.setText(context.getString(R.string.look_all_weibo));
                    } else {
                        holder.showAllWeibo.setText(context.getString(R.string.up_weibo));
                        holder.weibo.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    holder.weibo.setMaxLines(9);
                }
            }
            // Literal backslash escapes from the server become real line breaks, and CR is then
            // folded into LF. For example, "a\\r\\nb" becomes "a\n\nb".
            html = html.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
            SpannableStringBuilder span = new SpannableStringBuilder();
            float fontSize = holder.weibo.getTextSize();
            span.append(html);
            holder.weibo.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, span, fontSize),
                    new MTextView.OnTextLayoutListener() {
                        @Override
                        public void onTextLayout(MTextView mTextView) {
                            // This runs after layout. Text cut at 9 lines is recorded as
                            // collapsed. Text longer than 8 lines that was not cut is recorded as
                            // expanded. Either way the toggle is shown; it stays hidden only for
                            // short text.
                            boolean ellipsized = mTextView.isEllipsized();
                            if (holder.showAllWeibo != null) {
                                if (ellipsized && mTextView.getMaxLines() == 9) {
                                    expandStates.put(position, 9);
                                    holder.showAllWeibo.setVisibility(View.VISIBLE);
                                } else if (mTextView.getCurTextLines() > 8) {
                                    expandStates.put(position, Integer.MAX_VALUE);
                                    holder.showAllWeibo.setVisibility(View.VISIBLE);
                                } else {
                                    holder.showAllWeibo.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, false);
            // The tag holds the normalized text, which the long-click handler copies to the
            // clipboard.
            holder.weibo.setTag(html);
            holder.weibo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String tag = (String) v.getTag();
                    ClipboardUtils.getInstance().copy(tag, context);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else {
            holder.weibo.setVisibility(View.GONE);
            if (holder.showAllWeibo != null) {
                holder.showAllWeibo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 1 means the content has at least one picture. getViewTypeCount returns 9, which is more
     * than the two types used here. Any value returned here must stay below that count.
     */
    @Override
    public int getItemViewType(int position) {
        TaskStatusInfo item = getItem(position);
        int type = 0;
        if (item != null) {
            if (item.content != null && ListUtils.size(item.content.pics) > 0) {
                type = 1;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 9;
    }

    /**
     * Only type 1 rows bind pictures. They rely on the stub views inflated in getView, and a null
     * content would already have returned earlier.
     */
    private void bindPics(View convertView, int viewType, final TaskStatusInfo info) {
        if (viewType == 1) {
            final InternalGridView picsView = (InternalGridView) convertView.findViewById(R.id.gv_image);
            final ImageView photoView = (ImageView) convertView.findViewById(R.id.iv_single);
            TextView videoTag = (TextView) convertView.findViewById(R.id.tv_long_tag);
            final RelativeLayout singleImageContainer = (RelativeLayout) convertView.findViewById(R.id.rl_single);
            View picSplit = convertView.findViewById(R.id.v_gv);
            LinearLayout gvContainer = (LinearLayout) convertView.findViewById(R.id.ll_gv);
            // Exactly one picture goes into a sized single-image frame. Two or more go into a
            // grid: 2 columns for exactly 4 pictures, 3 columns otherwise.
            int picSize = ListUtils.size(info.content.pics);
            if (picSize == 1) {
                gvContainer.setVisibility(View.GONE);
                singleImageContainer.setVisibility(View.VISIBLE);
                int placeHolder = R.drawable.circle_bg_default_1_1;
                // sizeInfo is read by index: 0 display URL, 1 size type, 2 to 3 dimensions, 4 max
                // height, 5 max width. The dimensions are parsed as ints, so a non-numeric entry
                // throws.
                ArrayList<String> sizeInfo = ImageUtils.getSizeInfo(info.content.pics.get(0).url_with_px, context);
                String picType = sizeInfo.get(1);
                int w = Integer.parseInt(sizeInfo.get(2));
                int h = Integer.parseInt(sizeInfo.get(3));
                int maxH = Integer.parseInt(sizeInfo.get(4));
                int maxW = Integer.parseInt(sizeInfo.get(5));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                if (picType.equals(ImageUtils.SIZE_TYPES[0])) {
                    params.width = w;
                    params.height = w;
                    placeHolder = R.drawable.circle_bg_default_1_1;
                } else if (picType.equals(ImageUtils.SIZE_TYPES[1]) || picType.equals(ImageUtils.SIZE_TYPES[2])) {
                    // For these types the width takes h and the height takes w, so the dimension
                    // order matches how ImageUtils fills indexes 2 and 3.
                    params.width = h;
                    params.height = w;
                    placeHolder = R.drawable.circle_bg_default_3_4;
                } else if (picType.equals(ImageUtils.SIZE_TYPES[3])) {
                    params.width = maxW;
                    params.height = w;
                    placeHolder = R.drawable.circle_bg_default_3_4;
                } else if (picType.equals(ImageUtils.SIZE_TYPES[4]) || picType.equals(ImageUtils.SIZE_TYPES[5])) {
                    params.width = w;
                    params.height = h;
                    placeHolder = R.drawable.circle_bg_default_4_3;
                } else if (picType.equals(ImageUtils.SIZE_TYPES[6])) {
                    params.width = w;
                    params.height = maxH;
                    placeHolder = R.drawable.circle_bg_default_4_3;
                }
                photoView.setLayoutParams(params);
                // If no display URL comes back, the thumbnail is loaded, and the photo's tag is
                // left as the recycled view had it.
                if (!TextUtils.isEmpty(sizeInfo.get(0))) {
                    ImageLoaderUtil.displayImage(photoView, sizeInfo.get(0), ImageOptionsFactory.getInstance().getResourceOptions(placeHolder));
                    photoView.setTag(sizeInfo.get(0));
                } else {
                    ImageLoaderUtil.displayImage(photoView, info.content.pics.get(0).thumb, ImageOptionsFactory.getInstance().getResourceOptions(placeHolder));
                }
                if (picType.equals(ImageUtils.SIZE_TYPES[1]) || picType.equals(ImageUtils.SIZE_TYPES[4])) {
                    videoTag.setVisibility(View.VISIBLE);
                } else {
                    videoTag.setVisibility(View.GONE);
                }
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, CircleV7PhotoBrowserAct.class);
                        intent1.putExtra("pic_list", info.content.pics);
                        intent1.putExtra("position", 0);
                        intent1.putExtra("show_action", true);
                        context.startActivity(intent1);
                    }
                });
                // The container is resized to match the photo so the frame fits the computed image
                // size.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams) singleImageContainer.getLayoutParams();
                pp.width = lp.width;
                pp.height = lp.height;
                singleImageContainer.setLayoutParams(pp);
            } else {
                singleImageContainer.setVisibility(View.GONE);
                gvContainer.setVisibility(View.VISIBLE);
                if (picSize == 4) {
                    picSplit.setVisibility(View.VISIBLE);
                    picsView.setNumColumns(2);
                } else {
                    picSplit.setVisibility(View.GONE);
                    picsView.setNumColumns(3);
                }
                // The grid adapter is created once per view and reused after that; each rebind
                // swaps in the new picture list.
                if (picsView.getAdapter() == null) {
                    picsView.setAdapter(new TimelinePicGridAdapter(context, info.content.pics, 0, false));
                } else {
                    ((TimelinePicGridAdapter) picsView.getAdapter()).setOverlayEnabled(false);
                    ((TimelinePicGridAdapter) picsView.getAdapter()).setPics(info.content.pics);
                    ((TimelinePicGridAdapter) picsView.getAdapter()).notifyDataSetChanged();
                    picsView.requestLayout();
                }
                picsView.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {
                    @Override
                    public void onNoItemClick() {
                    }
                });
                // The tapped grid index is passed on so the browser opens at that picture.
                picsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view1, int position1, long id1) {
                        Intent intent12 = new Intent(context, CircleV7PhotoBrowserAct.class);
                        intent12.putExtra("pic_list", info.content.pics);
                        intent12.putExtra("position", position1);
                        intent12.putExtra("show_action", true);
                        context.startActivity(intent12);
                    }
                });
            }
        }
    }

    public static class TaskStatusHolder {
        public AvatarView avatar;
        public MTextView name;
        public TextView taskStatus;
        public MTextView weibo;
        public ViewStub picsStub;
        public TextView showAllWeibo;
        public TextView overdueTag;
        public View splitLine;
        public View itemView;

        public TaskStatusHolder(View view) {
            this.itemView = view;
            avatar = (AvatarView) view.findViewById(R.id.avatar);
            name = (MTextView) view.findViewById(R.id.tv_name);
            taskStatus = (TextView) view.findViewById(R.id.tv_task_status);
            weibo = (MTextView) view.findViewById(R.id.tv_weibo);
            picsStub = (ViewStub) view.findViewById(R.id.vs_pics);
            showAllWeibo = (TextView) view.findViewById(R.id.tv_show_all_weibo);
            overdueTag = (TextView) view.findViewById(R.id.tv_task_overdue);
            splitLine = view.findViewById(R.id.v_split_line);
        }
    }
}
