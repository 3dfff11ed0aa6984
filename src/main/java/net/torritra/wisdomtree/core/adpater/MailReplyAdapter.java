package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.MasterMailBoxReplyListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Adapter for the replies to one mail; each row shows a labelled sender, content and a short
 * timestamp.
 */
public class MailReplyAdapter extends BaseAdapter {
    private static final String TAG = MasterMailBoxAdapter.class.getSimpleName();
    /**
     * Static and set on every getView call to the holder of the row being bound; cleared again
     * before getView returns.
     */
    public static ReplyViewHolder sharedHolder = null;
    protected Context context;
    protected UserInfo userInfo;
    protected ArrayList<MasterMailBoxReplyListResult.mails> mails = new ArrayList<MasterMailBoxReplyListResult.mails>();

    public MailReplyAdapter(Context context, UserInfo userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public int getCount() {
        return ListUtils.size(mails);
    }

    @Override
    public Object getItem(int position) {
        return getMail(position);
    }

    public MasterMailBoxReplyListResult.mails getMail(int position) {
        return mails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<MasterMailBoxReplyListResult.mails> getMails() {
        return mails;
    }

    public void setMails(ArrayList<MasterMailBoxReplyListResult.mails> mails) {
        this.mails = mails;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.master_mail_box_reply_list_item, null);
            sharedHolder = new ReplyViewHolder();
            sharedHolder.headLayout = (LinearLayout) convertView.findViewById(R.id.head_ll);
            sharedHolder.labelIcon = (ImageView) convertView.findViewById(R.id.lable_iv);
            sharedHolder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            sharedHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            sharedHolder.dateView = (TextView) convertView.findViewById(R.id.date_tv);
            convertView.setTag(sharedHolder);
        } else {
            sharedHolder = (ReplyViewHolder) convertView.getTag();
        }
        MasterMailBoxReplyListResult.mails mail = mails.get(position);
        // The three branches each set text, colour and label icon so recycled rows are fully
        // overwritten.
        if (mail.user == null || TextUtils.isEmpty(mail.user.name)) {//匿名
            sharedHolder.nameView.setText("匿名反馈");
            sharedHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
            sharedHolder.labelIcon.setBackgroundResource(R.drawable.anonymity_icon);

        } else if (mail.user.type == 3) {
            sharedHolder.nameView.setText(mail.user.name + mail.user.call);
            sharedHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
            sharedHolder.labelIcon.setBackgroundResource(R.drawable.leader_icon);

        } else {
            sharedHolder.nameView.setText(mail.user.name + mail.user.call);
            sharedHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
            sharedHolder.labelIcon.setBackgroundResource(R.drawable.icon_mailbox_reply_green);
        }
        sharedHolder.contentView.setText(mail.content);
        // Shortens "yyyy-MM-dd HH:mm:ss" to month, day, hour and minute, e.g. "2015-03-02
        // 14:05:33" becomes "03-02 14:05"; input missing the space, dashes or colon throws.
        if (!TextUtils.isEmpty(mail.datetime)) {
            String[] dates = mail.datetime.split(" ");
            String[] ymd = dates[0].split("-");
            String[] times = dates[1].split(":");
            sharedHolder.dateView.setText(ymd[1] + "-" + ymd[2] + " " + times[0] + ":" + times[1]);
        }
        sharedHolder = null;
        return convertView;
    }

    class ReplyViewHolder {
        LinearLayout headLayout;
        ImageView labelIcon;
        TextView contentView;
        TextView nameView;
        TextView dateView;
    }
}
