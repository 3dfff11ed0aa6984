package net.torritra.wisdomtree.core.adpater;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.MasterMailBoxListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * List adapter for the principal's mailbox: one row per mail with avatar, name, relation, content,
 * last reply time and a replied badge.
 */
public class MasterMailBoxAdapter extends BaseAdapter {
    private static final String TAG = MasterMailBoxAdapter.class.getSimpleName();
    protected Context context;
    protected UserInfo userInfo;
    /**
     * Starts empty so getCount and getView work before setMails is called; setMails replaces the
     * list reference and does not copy it.
     */
    protected ArrayList<MasterMailBoxListResult.mails> mails = new ArrayList<MasterMailBoxListResult.mails>();

    public MasterMailBoxAdapter(Context context, UserInfo userInfo){
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public int getCount() {
        // ListUtils.size is used so a null list passed to setMails yields zero rows rather than a
        // crash.
        return ListUtils.size(mails);
    }

    @Override
    public Object getItem(int position) {
        return mails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<MasterMailBoxListResult.mails> getMails() {
        return mails;
    }

    /**
     * Only swaps the reference; callers must call notifyDataSetChanged themselves for the list to
     * redraw.
     */
    public void setMails(ArrayList<MasterMailBoxListResult.mails> mails) {
        this.mails = mails;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the holder is built once per inflated view and stored as its tag,
        // then reused for every later position.
        MailViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.act_master_mail_box_item,null);
            holder = new MailViewHolder();
            holder.avatar = (AvatarView)convertView.findViewById(R.id.avatar);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            holder.nickView = (TextView)convertView.findViewById(R.id.nick_tv);
            holder.relationView = (TextView)convertView.findViewById(R.id.relation_tv);
            holder.dateView = (TextView)convertView.findViewById(R.id.date_tv);
            holder.replyView = (TextView)convertView.findViewById(R.id.reply_tv);
            convertView.setTag(holder);
        }else{
            holder = (MailViewHolder) convertView.getTag();
        }
        MasterMailBoxListResult.mails mail = mails.get(position);
        ImageLoaderUtil.displayImage(holder.avatar, mail.user.avatar,
                ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
                        DefaultHeadIcon.getHeadIconForSex(mail.user.sex),
                        new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(0)));
        // An empty or null name shows the anonymous label instead.
        if(TextUtils.isEmpty(mail.user.name)){
            holder.nickView.setText("匿名");
        }else{
            holder.nickView.setText(mail.user.name);
        }
        if(TextUtils.isEmpty(mail.user.call)){
            // INVISIBLE rather than GONE keeps the row layout stable when the relation text is
            // missing.
            holder.relationView.setVisibility(View.INVISIBLE);
        }else{
            holder.relationView.setVisibility(View.VISIBLE);
            holder.relationView.setText(mail.user.call);
        }
        holder.contentView.setText(mail.content);
        // Expects "date time" with a colon-separated time, e.g. "2015-03-02 14:05:33" shows
        // "2015-03-02 14:05"; a value without a space or colon throws. When empty the date view
        // keeps whatever a recycled row last showed.
        if(!TextUtils.isEmpty(mail.last_reply_time)){
            String[] dates = mail.last_reply_time.split(" ");
            String[] times = dates[1].split(":");
            holder.dateView.setText(dates[0]+" "+times[0]+":"+times[1]);
        }
        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.icon_mailbox_reply_red);
        // Bounds must be set explicitly because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws nothing without them.
        rightDrawable.setBounds(0,0,rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
        // Every branch sets visibility, so a recycled row never keeps another mail's badge.
        if(mail.reply_num == 0){//未回复
            holder.replyView.setVisibility(View.GONE);
        }else{
            holder.replyView.setText("已回复");
            holder.replyView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
            holder.replyView.setCompoundDrawables(rightDrawable,null,null,null);
            holder.replyView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class MailViewHolder {
        AvatarView avatar;
        TextView contentView;
        TextView dateView;
        TextView nickView;
        TextView relationView;
        TextView replyView;
    }
}
