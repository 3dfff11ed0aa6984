package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.net.bean.MasterMailBoxListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * List adapter for mailbox messages. Each row shows the sender, the content, the last reply time
 * and the reply state.
 */
public class SmMailBoxAdapter extends BaseAdapter {

    private Context context;
    private List<MasterMailBoxListResult.mails> mails;
    private UserInfo user;
    private MailClickListener clickListener;

    public SmMailBoxAdapter(Context context, UserInfo user) {
        this.context = context;
        this.user = user;
    }

    public void setClickListener(MailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<MasterMailBoxListResult.mails> getMails() {
        return mails;
    }

    /**
     * No notify is sent here, so the caller refreshes the list.
     */
    public void setMails(List<MasterMailBoxListResult.mails> mails) {
        this.mails = mails;
    }

    @Override
    public int getCount() {
        return ListUtils.size(this.mails);
    }

    public MasterMailBoxListResult.mails getMail(int position) {
        return this.mails.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMail(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.master_mail_box_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.replyTv = (TextView) convertView.findViewById(R.id.reply_tv);
            holder.deleteIv = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This assumes each mail has a non-null user. If it is null, the bind throws.
        int defaultIcon = DefaultHeadIcon.getInstance()
                .getHeadIconForSex(mails.get(position).user.sex);
        // An empty avatar URL skips the image loader and shows the sex-based default icon
        // directly.
        if (!TextUtils.isEmpty(mails.get(position).user.avatar)) {
            ImageLoaderUtil.displayImage(holder.avatar, mails.get(position).user.avatar,
                    ImageOptionsFactory.getInstance().getResourceDisplayerOptions(defaultIcon,
                            new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(0)));
        } else {
            holder.avatar.setImageResource(defaultIcon);
        }
        // An empty name shows as anonymous. Otherwise the name and call are joined with no
        // separator.
        if (TextUtils.isEmpty(mails.get(position).user.name)) {
            holder.nameTv.setText("匿名");
        } else {
            holder.nameTv.setText(mails.get(position).user.name + mails.get(position).user.call);
        }

        // The listener captures the final position. The callback passes the index, not the mail,
        // so it goes stale if the list changes before the click.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDeleteClick(position);
                }
            }
        });
        holder.contentTv.setText(mails.get(position).content);
        // last_reply_time must be "date hh:mm[:ss]", with a space and at least one colon.
        // Otherwise the indexing throws. For example, "2020-01-02 08:30:15" is shown as
        // "2020-01-02 08:30". An empty value clears the date text.
        if (!TextUtils.isEmpty(mails.get(position).last_reply_time)) {
            String[] times = mails.get(position).last_reply_time.split(" ");
            String[] hhMM = times[1].split(":");
            holder.dateTv.setText(times[0] + " " + hhMM[0] + ":" + hhMM[1]);
        } else {
            holder.dateTv.setText("");
        }

        // setBounds is required because setCompoundDrawables does not size the drawables itself.
        // Both drawables are loaded on every bind.
        Drawable rightRecord = context.getResources()
                .getDrawable(net.torritra.wisdomtree.core.R.drawable.master_mailbox_replied_no_icon);
        rightRecord.setBounds(0, 0, rightRecord.getMinimumWidth(), rightRecord.getMinimumHeight());

        Drawable rightRecordGreen = context.getResources()
                .getDrawable(net.torritra.wisdomtree.core.R.drawable.master_mailbox_replied_icon);
        rightRecordGreen.setBounds(0, 0, rightRecordGreen.getMinimumWidth(),
                rightRecordGreen.getMinimumHeight());

        // When reply_num is 0 the row shows the grey unreplied state. Otherwise the green replied
        // state is shown together with the count.
        if (mails.get(position).reply_num == 0) {
            holder.replyTv.setText("未回复");
            holder.replyTv.setTextColor(
                    context.getResources().getColor(com.torvetia.alioss.R.color.color_999999));// 颜色值
            holder.replyTv.setCompoundDrawables(rightRecord, null, null, null);
        } else {
            holder.replyTv.setText("已回复" + mails.get(position).reply_num);
            holder.replyTv.setTextColor(
                    context.getResources().getColor(net.torritra.utils.R.color.color_28d19d));// 颜色值
            holder.replyTv.setCompoundDrawables(rightRecordGreen, null, null, null);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView nameTv, contentTv, dateTv, replyTv;
        ImageView deleteIv;
    }

    public interface MailClickListener {
        void onDeleteClick(int position);
    }

}
