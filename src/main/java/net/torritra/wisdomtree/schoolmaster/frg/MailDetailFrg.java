package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.net.bean.SmMailBoxListResult;

public class MailDetailFrg extends BaseFrg {

    private TextView titleText;
    private TextView contentText;
    private TextView timeText;

    @Override
    public int contentView() {
        return R.layout.frg_mail_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The "mail" argument is required; if it is missing, mail is null and the next line
            // throws.
            SmMailBoxListResult.Mail mail = (SmMailBoxListResult.Mail) getArguments().getSerializable("mail");
            // A user_id of -1 or a missing user is shown as anonymous instead of a name.
            if(mail.user != null && mail.user.user_id != -1){
                initTitleBar(mail.user.name + mail.user.call, true);
            }else{
                initTitleBar(net.torritra.wisdomtree.core.R.string.anonymous, true);
            }

            titleText = (TextView) findViewById(R.id.title_tv);
            contentText = (TextView) findViewById(R.id.content_tv);
            timeText = (TextView) findViewById(R.id.time_tv);
            // An empty title falls back to the generic feedback string.
            if (!TextUtils.isEmpty(mail.title)) {
                titleText.setText(mail.title);
            } else {
                titleText.setText(mContext.getString(R.string.feedback));
            }
            contentText.setText(mail.content);
            timeText.setText(DateUtils.formatRelativeTime(mail.datetime, "yyyy-MM-dd HH:mm:ss"));

        }

    }

}
