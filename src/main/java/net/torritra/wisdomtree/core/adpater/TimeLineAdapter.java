package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * Timeline rows with avatar, name, text that can collapse to nine lines, pictures, a delete action
 * and a visibility summary.
 */
public class TimeLineAdapter extends BaseAdapter {

    class ViewHolder {
        AvatarView avatar;
        MTextView name;
        MTextView weibo;
        TextView time;
        TextView summary;
        TextView deleteButton;
        ViewStub photoThumb;
        LinearLayout operation;
    }

    public interface OnDeleteListener {
        public void onDelete(TimeLineResult.Condition condition);
    }

    private ArrayList<TimeLineResult.Condition> conditions;
    private Context context;
    private OnDeleteListener listener;
    /**
     * Captured once when the adapter is built; the photo browser compares it with the class id
     * current at click time.
     */
    protected int classId = App.getUserInfo().class_id;

    /**
     * Maps row position to the max line count last chosen for its text: 9 means collapsed,
     * Integer.MAX_VALUE means expanded. Keys are positions, so the states do not follow items if
     * the list is reordered.
     */
    public HashMap<Integer, Integer> expandedStates = new HashMap<>();

    public TimeLineAdapter(Context context, OnDeleteListener listener) {
        this.context = context;
        this.listener = listener;
        conditions = new ArrayList<TimeLineResult.Condition>();
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    public Object getItem(int position) {
        return getCondition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cook_list,
                        null);
            holder = new ViewHolder();
            holder.avatar = (AvatarView) convertView.findViewById(R.id.avatar);
            holder.name = (MTextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.weibo = (MTextView) convertView.findViewById(R.id.tv_weibo);
            holder.summary = (TextView) convertView.findViewById(R.id.tv_sm);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.photoThumb = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
            // The stub is inflated once per new row; a recycled row has already replaced it, so it
            // must not be inflated again.
            holder.photoThumb.inflate();
            holder.operation = (LinearLayout) convertView.findViewById(R.id.item_cook_operation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TimeLineResult.Condition condition = conditions.get(position);
        // 设置头像
        if (condition.from_user != null) {
            ImageLoaderUtil.displayImage(holder.avatar, condition.from_user.avatar,
                        ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
							DefaultHeadIcon.getHeadIconForSex(condition.from_user.sex),new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(0)));
        }
        // The avatar image above is loaded only for rows whose from_user is present.
        holder.avatar.setUser(condition.from_user);
        holder.avatar.enableClick();
        if (condition.from_user != null) {
            holder.name.setMText(condition.from_user.name + condition.from_user.call);
        }
        // Role value 3 shows the operation bar; every other value hides it.
        if (App.getAppType() == 3) {// 操作按钮
            holder.operation.setVisibility(View.VISIBLE);
        } else {
            holder.operation.setVisibility(View.GONE);
        }

        // Looked up on each call because the toggle view is not cached in the ViewHolder and may
        // be absent from the layout.
        final TextView showAll = (TextView) convertView.findViewById(R.id.tv_show_all_weibo);
        if (!TextUtils.isEmpty(condition.content)) {
            holder.weibo.setLineSpacingDP(6);
            holder.weibo.setVisibility(View.VISIBLE);
            final MTextView weibo = holder.weibo;
            final TextView showAllHidder = showAll;
            if (showAllHidder != null) {
                showAllHidder.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A position without a stored state counts as collapsed, so the first tap
                        // expands it.
                        if (expandedStates.containsKey(position)) {
                            if (expandedStates.get(position).intValue() == Integer.MAX_VALUE) {
                                weibo.setMaxLines(9);
                                expandedStates.put(position, 9); // 设置关闭
                                showAllHidder.setText("全文");
                            } else {
                                expandedStates.put(position, Integer.MAX_VALUE); // 设置展开
                                weibo.setMaxLines(Integer.MAX_VALUE);
                                showAllHidder.setText("收起");
                            }
                        } else {
                            expandedStates.put(position, Integer.MAX_VALUE); // 设置展开
                            weibo.setMaxLines(Integer.MAX_VALUE);
                            showAllHidder.setText("收起");
                        }
                        weibo.requestLayout();
                    }
                });
                // Links are converted into spans only when the detector finds one, keeping plain
                // text as a plain SpannableString.
                Spanned spanned = new SpannableString(condition.content);
                if (LinkDetector.getInstance().hasLink(spanned)) {
                    spanned = LinkDetector.getInstance().linkify(context, holder.weibo, spanned);
                }
                holder.weibo.setMText(spanned, new MTextView.OnTextLayoutListener() {
                    @Override
                    public void onTextLayout(MTextView textView) {

                        boolean isOverflows = textView.isEllipsized();
                        if (showAllHidder != null) {
                            // Overflow at nine lines means the text really is truncated, so the
                            // toggle is shown and the row recorded as collapsed.
                            if (isOverflows && textView.getMaxLines() == 9) { // 已被截断 ,
                                // 说明缩小状态
                                expandedStates.put(position, 9); // 设置关闭
                                showAllHidder.setVisibility(View.VISIBLE);
                            } else {
                                // Text that fits but has more than eight lines was already
                                // expanded, so the toggle stays visible to collapse it.
                                if (textView.getCurTextLines() > 8) {
                                    expandedStates.put(position, Integer.MAX_VALUE); // 设置展开
                                    showAllHidder.setVisibility(View.VISIBLE);// 多行时显示
                                } else {
                                    showAllHidder.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, false);

                // Restores the stored state when a row is rebound; rows not seen before start
                // collapsed at nine lines.
                if (expandedStates.containsKey(position)) {
                    if (expandedStates.get(position).intValue() == 9) {
                        weibo.setMaxLines(9);
                        showAllHidder.setText("全文");
                    } else { // 展开
                        showAllHidder.setText("收起");
                        weibo.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    weibo.setMaxLines(9);
                }
            }
        } else {
            holder.weibo.setVisibility(View.GONE);
            if (showAll != null) {
                showAll.setVisibility(View.GONE);
            }
        }

        // The date is rendered with DateUtils using a pattern of year, unpadded month, day and
        // 24-hour time.
        holder.time.setText(DateUtils.reformatDate(condition.date, "yyyy-M-dd HH:mm:ss"));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current row's condition is captured, so a recycled row always deletes the
                // item it is showing now.
                listener.onDelete(condition);
            }
        });
        holder.summary.setText(String.format(context.getResources().getString(R.string.range),
                    condition.range));
        InternalGridView gridView = (InternalGridView) convertView.findViewById(R.id.gv_image);
        // A new picture adapter is built on every bind because the grid is reused across
        // conditions.
        gridView.setAdapter(new PictureGridAdapter(context, condition.pics));
        // Assigned an empty handler, so taps on blank grid space do nothing.
        gridView.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {

            @Override
            public void onNoItemClick() {
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent photoBrowserIntent = new Intent(context, PhotoBrowserAct.class);
                photoBrowserIntent.putExtra("pic_list", condition.pics);
                photoBrowserIntent.putExtra("mPosition", position);
                // -1 is sent as child_id when the post has no author.
                photoBrowserIntent.putExtra("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                // Actions are shown for role 3, or while the current class id still matches the
                // one captured when the adapter was built.
                photoBrowserIntent.putExtra("show_action", (App.getAppType() == 3) || classId == App.getUserInfo().class_id);
                context.startActivity(photoBrowserIntent);
            }
        });
        return convertView;
    }

    public TimeLineResult.Condition getCondition(int position) {
        return conditions.get(position);
    }

    public List<TimeLineResult.Condition> getConditions() {
        return conditions;
    }

    /**
     * Null is swapped for an empty list so getCount and getView never face a null list; the list
     * passed in is kept as given, not copied.
     */
    public void setConditions(ArrayList<TimeLineResult.Condition> conditions) {
        if (conditions == null) {
            this.conditions = new ArrayList<TimeLineResult.Condition>();
        } else {
            this.conditions = conditions;
        }

        notifyDataSetChanged();
    }
}
