package net.torritra.wisdomtree.core.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.PunchCardDetailResult;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 考勤详情
 */
public class AttendanceDetailActivity extends BaseFragAct {

    private String date;
    private TextView dateText;
    private ImageView lastDayView;
    private ImageView nextDayView;
    private ListView listView;
    private TextView noContentView;
    private RecordAdapter adapter;
    int clientType;
    private String requestUrl;
    private int userId;
    private ArrayList<PictureBean> picList = new ArrayList<PictureBean>();

    public static void start(Activity activity, String dateStr, int clientType, int userId) {
        Intent intent = new Intent(activity, AttendanceDetailActivity.class);
        intent.putExtra("date", dateStr);
        intent.putExtra("user_id", userId);
        intent.putExtra("from_client", clientType);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_detail;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        // The user id and client type both default to 0 when they are missing from the intent.
        clientType = intent.getIntExtra("from_client", 0);
        userId = intent.getIntExtra("user_id", 0);
        applyTitleWithBack("打卡详情", true);
        listView = (ListView) findViewById(R.id.list_view);
        dateText = (TextView) findViewById(R.id.tv_record_date);
        lastDayView = (ImageView) findViewById(R.id.img_last_day);
        nextDayView = (ImageView) findViewById(R.id.img_next_day);
        noContentView = (TextView) findViewById(R.id.tv_no_content);

        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        loadData(date);

        lastDayView.setOnClickListener(this);
        nextDayView.setOnClickListener(this);

        // The label is filled only when a date came in the intent; without one, the day buttons do
        // nothing.
        if (!TextUtils.isEmpty(date)) {
            dateText.setText(DateUtils.convertDate(date, "yyyy-MM-dd", "yyyy年MM月dd"));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The previous and next day are worked out from the shown "yyyy年MM月dd" text, and then
        // turned back into "yyyy-MM-dd" for the request. Nothing happens while the label is still
        // empty.
        String text = dateText.getText().toString();
        if (viewId == R.id.img_last_day) {
            if (!TextUtils.isEmpty(text)) {
                String TokeyText = DateUtils.previousDay(text);
                dateText.setText(TokeyText);
                String qText = DateUtils.convertDate(TokeyText, "yyyy年MM月dd", "yyyy-MM-dd");
                loadData(qText);
            }

        } else if (viewId == R.id.img_next_day) {
            if (!TextUtils.isEmpty(text)) {
                String TokeyText = DateUtils.nextDay(text);
                dateText.setText(TokeyText);
                String qText = DateUtils.convertDate(TokeyText, "yyyy年MM月dd", "yyyy-MM-dd");
                loadData(qText);
            }
        }
    }

    private void loadData(String date) {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = userId;
        request.userType = clientType;
        request.loginUserId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        request.date = date;

        requestUrl = ApiUrls.PUNCH_CARD_DETAIL;
        setLoadingState(contentState);
        RequestManager.getInstance().request(context, requestUrl, request, PunchCardDetailResult.class, new ResponseCallback<PunchCardDetailResult>() {

            @Override
            public void onSuccess(PunchCardDetailResult result) {
                dismissLoading();
                // An empty or null punchDates hides the list and leaves the adapter holding the
                // previous day's rows; result.data itself is read without a null check.
                if (result.data.punchDates != null && result.data.punchDates.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    noContentView.setVisibility(View.GONE);
                    adapter.setData(result.data.punchDates);
                } else {
                    noContentView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, Object msg) {
                dismissLoading();
            }
        });

    }


    class RecordViewHolder {
        private TextView cardNoView;
        private TextView timeView;
        private ImageView avatarView;
        private ImageView avatarView2;
        private ImageView arrowView;
        private TextView noMoreView;
        private ImageView vehicleView;


        public RecordViewHolder(View view) {
            this.cardNoView = (TextView) view.findViewById(R.id.punch_card_no);
            this.timeView = (TextView) view.findViewById(R.id.punch_card_time);
            this.vehicleView = (ImageView) view.findViewById(R.id.is_vechicle_attentence);
            this.avatarView = (ImageView) view.findViewById(R.id.avatar);
            this.avatarView2 = (ImageView) view.findViewById(R.id.avatar1);
            this.arrowView = (ImageView) view.findViewById(R.id.arrow);
            this.noMoreView = (TextView) view.findViewById(R.id.tv_no_more);
        }
    }

    class RecordAdapter extends BaseAdapter {
        List<PunchCardDetailResult.DetailBean> items = new ArrayList<PunchCardDetailResult.DetailBean>();

        public void setData(List<PunchCardDetailResult.DetailBean> mItems) {
            this.items.clear();
            // The list is replaced, not added to; mItems must not be null.
            this.items.addAll(mItems);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public PunchCardDetailResult.DetailBean getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            RecordViewHolder holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(AttendanceDetailActivity.this).inflate(R.layout.attendance_detail_item_layout, null);
                holder = new RecordViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            final PunchCardDetailResult.DetailBean detail = getItemAt(position);

            // Hidden first on every bind, because a recycled row may still show the second avatar
            // from an earlier item.
            holder.avatarView2.setVisibility(View.GONE);
            // Two captured photos: the first avatar gets a 5 dp top-left margin so that the second
            // one, made visible here, shows beside it.
            if (!TextUtils.isEmpty(detail.thumbnail) && !TextUtils.isEmpty(detail.thumbnail2)) {
                holder.arrowView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 50), DensityUtils.dp2px(context, 50));
                params.setMargins(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5), 0, 0);
                params.gravity = Gravity.CENTER;
                holder.avatarView.setLayoutParams(params);
                holder.avatarView2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(holder.avatarView, detail.thumbnail, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));
                ImageLoaderUtil.displayImage(holder.avatarView2, detail.thumbnail2, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));

            } else {
                // Recycled rows can carry the offset params from the two-photo case, so the
                // margins are reset to zero here.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 50), DensityUtils.dp2px(context, 50));
                params.setMargins(0, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                holder.avatarView.setLayoutParams(params);
                ImageLoaderUtil.displayImage(holder.avatarView, detail.thumbnail, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));
                // At most one thumbnail exists here; the arrow hides only when both are empty, and
                // the pic check below overrides it anyway.
                if (TextUtils.isEmpty(detail.thumbnail) && TextUtils.isEmpty(detail.thumbnail2)) {
                    holder.arrowView.setVisibility(View.INVISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                }
            }

            holder.cardNoView.setText("打卡卡号: " + detail.cardId);
            holder.timeView.setText("打卡时间: " + detail.time);
            // Every machineType falls to the default branch, so all rows are bound in the same
            // way.
            switch (detail.machineType) {
                default:
                    // Rows are reused, so clickability is reset first; the listener from an
                    // earlier bind stays set but does nothing while the row is unclickable.
                    convertView.setClickable(false);
                    if (TextUtils.isEmpty(detail.pic) && TextUtils.isEmpty(detail.pic2)) {
                        holder.arrowView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.arrowView.setVisibility(View.VISIBLE);
                        convertView.setClickable(true);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // picList is a single field shared by all rows; it is cleared and
                                // filled on each click just before being handed to the browser.
                                picList.clear();
                                // With both full-size pictures present, pic2 is added before pic,
                                // so the browser opens on the second capture first.
                                if (TextUtils.isEmpty(detail.pic)) {
                                    PictureBean b = new PictureBean();
                                    b.original_pic = detail.pic2;
                                    b.thumb_pic = detail.thumbnail2;
                                    picList.add(b);
                                } else if (TextUtils.isEmpty(detail.pic2)) {
                                    PictureBean b = new PictureBean();
                                    b.original_pic = detail.pic;
                                    b.thumb_pic = detail.thumbnail;
                                    picList.add(b);
                                } else {
                                    PictureBean b = new PictureBean();
                                    b.original_pic = detail.pic2;
                                    b.thumb_pic = detail.thumbnail2;
                                    picList.add(b);
                                    b = new PictureBean();
                                    b.original_pic = detail.pic;
                                    b.thumb_pic = detail.thumbnail;
                                    picList.add(b);
                                }

                                Intent intent = new Intent(context, PhotoBrowserAct.class);
                                intent.putExtra("pic_list", picList);
                                intent.putExtra("show_action", false);
                                context.startActivity(intent);
                            }
                        });
                    }

                    // Only the last row shows the "no more" footer; it is set on every bind so
                    // recycled rows lose it again.
                    if (position == items.size() - 1) {
                        holder.noMoreView.setVisibility(View.VISIBLE);
                    } else {
                        holder.noMoreView.setVisibility(View.GONE);
                    }

                    // 考勤机在车辆列表中时显示车辆图标
                    if (StringListCache.items != null &&
                            ListUtils.size(StringListCache.items) > 0) {
                        if (!TextUtils.isEmpty(detail.machineId) &&
                                StringListCache.items.contains(detail.machineId)) {
                            holder.vehicleView.setVisibility(View.VISIBLE);
                        } else {
                            holder.vehicleView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.vehicleView.setVisibility(View.GONE);
                    }

                    break;
            }
            return convertView;
        }
    }
}
