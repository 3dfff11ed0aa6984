package net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.NumberFormatUtils;
import net.torritra.wisdomtree.net.bean.zfb.ZfbTuitionNoPayListResult;
import net.torritra.wisdomtree.schoolmaster.frg.TuitionNoPayListFrg;

/**
 * Adapter for unpaid tuition items; rows not yet reminded get a single-urge button that reports to
 * the listener.
 */
public class ZfbTuitionNoPayListAdapter extends BaseAdapter {
    private Context context;
    private List<ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData> items = new ArrayList<>();
    private TuitionNoPayListFrg.UrgeCallback listener;

    public ZfbTuitionNoPayListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setListener(TuitionNoPayListFrg.UrgeCallback listener) {
        this.listener = listener;
    }

    public List<ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData> getItems() {
        return items;
    }

    /**
     * Stores the list itself, without notifyDataSetChanged; getCount treats null as empty.
     */
    public void setItems(List<ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return ListUtils.size(this.items);

    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    public ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData getListItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.tuition_no_pay_list_item, parent, false);

            holder = new ViewHolder();
            holder.tuitionView = (TextView) convertView.findViewById(R.id.tv_class_tuition);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(com.torvetia.alioss.R.id.tv_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_class_title);
            holder.tipsView = (TextView) convertView.findViewById(R.id.tv_tuition_tips);
            holder.singleButton = (Button) convertView.findViewById(R.id.btn_single_tuition);
            holder.tuitionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tuition);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData noPayData = this.getListItem(position);

        // Each row starts with tips shown and the urge layout hidden, then isWarn decides; this
        // resets recycled rows.
        holder.tuitionLayout.setVisibility(View.GONE);
        holder.tipsView.setVisibility(View.VISIBLE);

        holder.titleView.setText(noPayData.name);

        // 姓名和班级加粗，设置颜色、字体大小
        if (!TextUtils.isEmpty(noPayData.babyName)) {
            // Text is "name ( class )"; an empty babyName skips styling and clears the text.
            String str = noPayData.babyName + " ( " + noPayData.className + " )";

            ColorStateList color_333333 = context.getResources().getColorStateList(com.torvetia.alioss.R.color.color_333333);
            ColorStateList color_666666 = context.getResources().getColorStateList(com.torvetia.alioss.R.color.color_666666);
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // First span covers babyName plus the following space, 16sp, darker colour and bold.
            style.setSpan(new AbsoluteSizeSpan(16, true), 0, noPayData.babyName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.torvetia.alioss.R.color.color_333333)), 0, noPayData.babyName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new TypefaceSpan("default-bold"), 0, noPayData.babyName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Remaining " ( class )" part is 12sp, lighter colour, also bold.
            style.setSpan(new AbsoluteSizeSpan(12, true), noPayData.babyName.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.torvetia.alioss.R.color.color_666666)), noPayData.babyName.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new TypefaceSpan("default-bold"), noPayData.babyName.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.tuitionView.setText(style);
        } else {
            holder.tuitionView.setText("");
        }

        holder.moneyView.setText(NumberFormatUtils.formatAmount(noPayData.money));
        holder.nameView.setText("创建时间");
        // With no createTime the time view keeps whatever a recycled row showed.
        if (!TextUtils.isEmpty(noPayData.createTime)) {
            holder.timeView.setText(noPayData.createTime);
        }

        // isWarn 0 shows the urge button; any other value leaves tips visible and the button
        // hidden.
        if (noPayData.isWarn == 0) {
            holder.tipsView.setVisibility(View.GONE);
            holder.tuitionLayout.setVisibility(View.VISIBLE);

            // Listener is replaced on every bind, so position and noPayData always refer to the
            // row currently shown.
            holder.singleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUrge(position, noPayData);
                    }
                }
            });
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tuitionView;
        TextView moneyView;
        TextView nameView;
        TextView timeView;
        TextView titleView;
        TextView tipsView;
        Button singleButton;
        RelativeLayout tuitionLayout;
    }
}
