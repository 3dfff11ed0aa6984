package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.LeaveListResult.ItemsBean;

/**
 * Leave request list adapter; the layout comes from the caller, so some views may be missing from
 * it.
 */
public class LeaveListAdapter extends BaseListAdapter<ItemsBean> {
    /**
     * When viewType is 2, the time view is hidden; -1 is the default from the two-argument
     * constructor.
     */
    private int viewType = -1;
    private Context context5;
    private int layoutId;				//布局文件ID

    public LeaveListAdapter(Context context, int layoutId) {
        this(context, layoutId, -1);
    }

    public LeaveListAdapter(Context context, int layoutId, int viewType) {
        super(context);
        this.context5 = context;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LeaveViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context5, layoutId, null);
            // fromView reuses a holder already set as the tag, or builds one and sets it, so the
            // setTag that follows sets the same object again.
            holder = LeaveViewHolder.fromView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LeaveViewHolder) convertView.getTag();
        }
        final ItemsBean item = items.get(position);
        AvatarLoader.displayAvatar(item.avatar, holder.logoView, R.drawable.icon_default_man_head);
        // nameView is checked because a given layout may not have that id; the other views are
        // used without a check.
        if (holder.nameView != null) {
        	holder.nameView.setText(item.personName);
        }
        StringBuilder reason = new StringBuilder();
        reason.append(context5.getResources().getString(R.string.type) + "：");								//"类型"
        reason.append(item.leaveTypeName);

        // The symptom is added only when leaveType is 2, userType is 1 and the symptom is
        // non-empty, for example "Type：Sick-Fever".
        if (!TextUtils.isEmpty(item.symptom) && item.leaveType==2 && item.userType==1){
            reason.append("-").append(item.symptom);
        }

        holder.reasonView.setText(reason.toString());
        String days = context5.getResources().getString(R.string.leave_time_day) + "：" + item.leaveDay;//天数
        holder.daysView.setText(days);
        holder.timeView.setText(item.createTime);
        if (viewType == 2) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
        }
        setStatusText(holder.statusView, item.leaveStatus,item.reviewerName,item.leaveStatusName);

        // userType 1 hides the status view, although setStatusText still fills it in.
        if (item.userType==1){
            holder.statusView.setVisibility(View.GONE);
        }else {
            holder.statusView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class LeaveViewHolder {
	    ImageView logoView;
	    TextView nameView;
	    TextView reasonView;
	    TextView daysView;
        TextView timeView;					//请假的时间文本框
        TextView statusView;
        public LeaveViewHolder(View convertView) {
        	this.logoView = (ImageView) convertView.findViewById(R.id.leave_item_logo);
        	this.nameView = (TextView) convertView.findViewById(R.id.leave_item_tv_name);
            this.reasonView = (TextView) convertView.findViewById(R.id.leave_item_tv_reason);
            this.daysView = (TextView) convertView.findViewById(R.id.leave_item_tv_days);
            timeView = (TextView) convertView.findViewById(R.id.leave_item_tv_time);
            statusView = (TextView) convertView.findViewById(R.id.leave_item_tv_status);
        }

        /**
         * Returns the holder tagged on the view, making and tagging a new one only on first use.
         */
        public static LeaveViewHolder fromView(View view) {
            LeaveViewHolder holder = (LeaveViewHolder) view.getTag();
            if (holder == null) {
            	holder = new LeaveViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }


    /**
     * Status 1 uses the highlight color with only the status name. Statuses 2 and 3 put the
     * reviewer name before the status name, and a null reviewer becomes "". Every other status
     * uses the gray color.
     */
    private void setStatusText(TextView statusView, int leaveStatus,String reviewerName,String leaveStatusName) {
        String endStr = leaveStatusName;
        if (TextUtils.isEmpty(reviewerName)){
            reviewerName = "";
        }

        if (leaveStatus==1){
            statusView.setTextColor(context5.getResources().getColor(R.color.color_ffbe16));
        }else  if (leaveStatus==2 || leaveStatus==3){
            endStr = reviewerName + leaveStatusName;
            statusView.setTextColor(context5.getResources().getColor(R.color.color_999999));
        }else {
            statusView.setTextColor(context5.getResources().getColor(R.color.color_999999));
        }
        statusView.setText(endStr);
    }

    /**
     * Linear scan that returns the first item with a matching id, or null if there is none.
     */
    public ItemsBean findItemById(int id){
        for (net.torritra.wisdomtree.core.bean.LeaveListResult.ItemsBean item : items) {
            if (item.id == id){
                return item;
            }
        }
        return null;
    }
 
}
