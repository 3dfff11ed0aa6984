package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TrainListResult;

/**
 * 我参加的培训适配器
 */
public class MyTrainAdapter extends BaseListAdapter {
    /**
     * The Context passed to the base constructor is kept again here; it is used to inflate rows
     * and to resolve colors.
     */
    private Context context4;
    private ArrayList<TrainListResult.TrainInfo.MyTrain> trains;

    public MyTrainAdapter(Context context) {
        super(context);
        this.context4 = context;
    }

    /**
     * Stores the list reference without copying it and does not call notifyDataSetChanged, so the
     * caller must refresh the list after setting or changing it.
     */
    public void setTrains(ArrayList<TrainListResult.TrainInfo.MyTrain> trains) {
        this.trains = trains;
    }

    /**
     * 追加下一页；同样不刷新
     */
    public void addTrains(ArrayList<TrainListResult.TrainInfo.MyTrain> more) {
        if (trains == null) {
            trains = new ArrayList<TrainListResult.TrainInfo.MyTrain>();
        }
        if (more != null) {
            trains.addAll(more);
        }
    }

    @Override
    public int getCount() {
        // ListUtils.size lets a null list count as zero rows, but getItem and getView still index
        // the list directly.
        return ListUtils.size(trains);
    }

    @Override
    public Object getItem(int position) {
        return trains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TrainViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context4).inflate(R.layout.item_my_train, null);
            holder = new TrainViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TrainViewHolder) convertView.getTag();
        }

        // Declared final so that the click listener below can capture it. The listener is rebuilt
        // on every bind, so a recycled row never keeps an earlier item's listener.
        final TrainListResult.TrainInfo.MyTrain train = trains.get(position);

        holder.titleView.setText(train.title);
        // The price is concatenated as it stands, with no formatting. For example, a videoPrice of
        // 9.9 shows as "总价:  ¥9.9".
        holder.priceView.setText("总价:  ¥"+train.videoPrice);
        holder.amountView.setText("数量:  "+train.enrollNum);
        ImageLoaderUtil.displayImage(holder.picView, train.videoPhotoUrl, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
        if (train.isvideo == 1) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        // The free check comes before payType, so a free item shows the free label whatever its
        // payType is.
        if (train.isfree == 0) { //免费
            holder.payTypeView.setVisibility(View.VISIBLE);
            holder.payTypeView.setText(R.string.str_free);
            holder.payTypeView.setTextColor(context4.getResources().getColor(R.color.color_999999));
            holder.payTypeView.setBackgroundResource(R.drawable.bg_pay_not);
            // An empty listener replaces any pay listener left on a recycled row, so tapping a
            // free item does nothing.
            holder.payTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (train.payType == 1) { //未付款
            holder.payTypeView.setVisibility(View.VISIBLE);
            holder.payTypeView.setText(R.string.pay_not);
            holder.payTypeView.setTextColor(context4.getResources().getColor(R.color.color_ffbe16));
            holder.payTypeView.setBackgroundResource(R.drawable.bg_pay_not);
            holder.payTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payClickListener != null) {
                        // position and train are those of this bind. Because the listener is set
                        // again on every bind, a recycled row reports its current item.
                        payClickListener.onPayClick(position, train.payType, train.payUrl);
                    }
                }
            });
        } else if (train.payType == 2) { //已付款
            holder.payTypeView.setVisibility(View.VISIBLE);
            holder.payTypeView.setText(R.string.pay_over);
            holder.payTypeView.setTextColor(context4.getResources().getColor(R.color.color_999999));
            holder.payTypeView.setBackgroundResource(R.drawable.bg_pay_over);
            // An empty listener clears the pay action that a recycled unpaid row may still carry.
            holder.payTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Any other payType hides the label. The old listener is left in place but cannot be
            // reached while the view is GONE.
            holder.payTypeView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class TrainViewHolder {
        public View rootView;
        public TextView titleView;
        public ImageView playIcon;
        public ImageView picView;
        public TextView priceView;
        public TextView amountView;
        public TextView payTypeView;

        public TrainViewHolder(View view) {
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            playIcon = (ImageView) view.findViewById(R.id.iv_play);
            picView = (ImageView) view.findViewById(R.id.iv_pic);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            amountView = (TextView) view.findViewById(R.id.tv_amount);
            payTypeView = (TextView) view.findViewById(R.id.tv_pay_type);
        }
    }

    public void setPayClickListener(OnPayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * This stays null until setPayClickListener is called. The click handler checks for null, so
     * taps are ignored until then.
     */
    private OnPayClickListener payClickListener;

    public interface OnPayClickListener {
        void onPayClick(int position, int payType, String payUrl);
    }
}
