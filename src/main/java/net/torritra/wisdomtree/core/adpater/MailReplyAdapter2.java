/*
 * Extends the mail reply list so that replies from anyone other than the manager show a from-class
 * line. For a new row, getView inflates the extended layout and tags it with a filled
 * ReplyViewHolder. The parent then binds the common fields, and the from-class line is shown or
 * hidden from the mail's user type and the fromClass text.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.MasterMailBoxReplyListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 园长信箱的回复列表：在 MailReplyAdapter 的基础上，家长的回复下面注明“来自：某班”
 */
public class MailReplyAdapter2 extends MailReplyAdapter {

    /**
     * One text shared by every row. When it is null or empty, the line is hidden on all rows.
     */
    private String fromClass;

    public MailReplyAdapter2(Context context, UserInfo userInfo) {
        super(context, userInfo);
    }

    /**
     * 来信家长所在班级的说明，如“来自：大一班”
     */
    public void setFromClass(String fromClass) {
        // Makes no refresh call, so the new text appears from the next bind.
        this.fromClass = fromClass;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated from the layout that holds tv_from_class and tagged with a holder
        // before super.getView runs, so the parent always receives a non-null convertView.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sm_master_mail_box_reply_list_item, null);
            ReplyViewHolder holder = new ReplyViewHolder();
            holder.headLayout = (LinearLayout) convertView.findViewById(R.id.head_ll);
            holder.labelIcon = (ImageView) convertView.findViewById(R.id.lable_iv);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_tv);
            convertView.setTag(holder);
        }
        View view = super.getView(position, convertView, parent);
        TextView fromView = (TextView) view.findViewById(R.id.tv_from_class);
        MasterMailBoxReplyListResult.mails mail = getMail(position);
        // 园长（type 3）的回复不注明班级
        boolean fromParent = mail.user != null && mail.user.type != 3 && !TextUtils.isEmpty(fromClass);
        // The line is also hidden when the mail has no user. The text is cleared when hidden, so a
        // recycled row keeps no stale class.
        fromView.setVisibility(fromParent ? View.VISIBLE : View.GONE);
        fromView.setText(fromParent ? fromClass : "");
        return view;
    }
}
