package net.torritra.wisdomtree.core.attendance.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.attendance.bean.TeacherListResult;
import net.torritra.wisdomtree.core.base.BaseFragAct;

/**
 * Base screen for a list of day punch records: subclasses load the data in onTapExit and set
 * punchType before rows are drawn.
 */
public abstract class TeacherListActivity extends BaseFragAct {

    public int punchType;
    public DayPunchAdapter adapter;
    private ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_list_in_master;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.list_view);

        // The adapter exists before onTapExit runs, so a subclass can fill it from there.
        adapter = new DayPunchAdapter(TeacherListActivity.this);
        listView.setAdapter(adapter);

        // Called at the end of onCreate, after the list and adapter are ready, so the first load
        // starts as soon as the screen is built.
        onTapExit();
    }

    public abstract void onTapExit();

    public class PunchViewHolder {
        private TextView nameText;
        private TextView timeText;
        private ImageView avatarView;
        private TextView statusText;
        private ImageView arrowView;

        public PunchViewHolder(View view) {
            // nameText is bound to the view with id time_sort; the user name is written into it.
            nameText = view.findViewById(R.id.time_sort);
            timeText = view.findViewById(R.id.punch_card_time);
            avatarView = view.findViewById(R.id.avatar);
            statusText = view.findViewById(R.id.punch_card_status);
            arrowView = view.findViewById(R.id.arrow);
        }
    }

    public class DayPunchAdapter extends BaseListAdapter<TeacherListResult.DayPunchInfo> {

        public DayPunchAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PunchViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.attendance_show_item, null);
                viewHolder = new PunchViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PunchViewHolder) convertView.getTag();
            }

            // Rows are bound from DayPunchInfo items; getItem returns Object, hence the cast.
            final TeacherListResult.DayPunchInfo info = getItem(position);
            String time = info.time;
            if (TextUtils.isEmpty(time)) {
                viewHolder.timeText.setVisibility(View.GONE);
            } else {
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }
            // The text is set even when hidden, so a recycled row never keeps the previous row's
            // time.
            viewHolder.timeText.setText(time);
            viewHolder.nameText.setText(info.userName);

            // Reload the avatar only when the recycled view shows a different image
            Object tag = viewHolder.avatarView.getTag();
            // The tag holds the thumbnail URL last loaded into this view, so scrolling a recycled
            // row with the same URL skips a reload. A null thumbnail with a null tag still
            // triggers a load.
            if (tag == null || !TextUtils.equals(info.thumbnail, (String) tag)) {
                ImageLoaderUtil.displayImage(viewHolder.avatarView, info.thumbnail,
                        ImageOptionsFactory.getInstance(). getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));
                viewHolder.avatarView.setTag(info.thumbnail);
            }

            // punchType 1 labels late arrivals and 2 early leaves; timeState 1 is morning and 2
            // afternoon. Any other combination leaves statusText as it was, which on a recycled
            // row is the previous row's label.
            if (1 == punchType) {
                if (1 == info.timeState) {
                    viewHolder.statusText.setText("上午迟到");
                } else if (2 == info.timeState) {
                    viewHolder.statusText.setText("下午迟到");
                }
            } else if (2 == punchType) {
                if (1 == info.timeState) {
                    viewHolder.statusText.setText("上午早退");
                } else if (2 == info.timeState) {
                    viewHolder.statusText.setText("下午早退");
                }
            }

            if (!TextUtils.isEmpty(info.pic)) {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                // When pic is present the row opens the photo browser with the full picture and
                // its thumbnail.
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One shared list is reused for each click and holds exactly one picture
                        // when the browser starts.
                        pictureList.clear();
                        PictureBean pb = new PictureBean();
                        pb.original_pic = info.pic;
                        pb.thumb_pic = info.thumbnail;
                        pictureList.add(pb);
                        Intent intent = new Intent(TeacherListActivity.this, PhotoBrowserAct.class);
                        intent.putExtra("pic_list", pictureList);
                        intent.putExtra("show_action", false);
                        context.startActivity(intent);
                    }
                });
            } else {
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
                // The click listener from a recycled row is not removed here; only clickable is
                // turned off.
                convertView.setClickable(false);
            }

            return convertView;
        }
    }

    /**
     * Shared by all rows, it is cleared on every click rather than created per click.
     */
    private ArrayList<PictureBean> pictureList = new ArrayList<>();
}
