package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.bean.FamilyListResultV6;
import net.torritra.wisdomtree.net.bean.InviteRequest;
import net.torritra.wisdomtree.net.bean.InviteResult;

public class AfreshInviteFamilyMemberAct extends BaseFragAct {

    private final String rejectedStatus = "3"; // 已拒绝
    private final String failedStatus = "1"; // 失败
    private final String invitingStatus = "0"; // 邀请中
    private ImageView avatarView;
    private TextView nameView;
    private TextView statusView;
    private TextView hintView;
    private TextView mobileView;
    private Button inviteButton;
    FamilyListResultV6.Family family;

    @Override
    public int getLayoutId() {
        return R.layout.afresh_invite_family_member;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithBack("邀请家人", true);
        setRightButtonVisible(false);
        initView();
    }

    /**
     * Shows or hides both right-hand title bar buttons (the icon and the text button); safe
     * without a title bar.
     */
    private void setRightButtonVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        View icon = findViewById(R.id.btn_right);
        if (icon != null) icon.setVisibility(visibility);
        View button = findViewById(R.id.btn_right_btn);
        if (button != null) button.setVisibility(visibility);
    }

    private void initView() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        statusView = (TextView) findViewById(R.id.tv_status);
        hintView = (TextView) findViewById(R.id.tv_hint);
        inviteButton = (Button) findViewById(R.id.btn_send_invite);
        inviteButton.setOnClickListener(this);
        String info = getIntent().getStringExtra("info");
        // family is null when the "info" extra is missing or does not parse. In that case every
        // field keeps its layout default.
        family = new Gson().fromJson(info, FamilyListResultV6.Family.class);
        if (family != null) {
            if (family.gender == 1) {
                avatarView.setImageResource(R.drawable.icon_my_invite_manhead);
            } else {
                avatarView.setImageResource(R.drawable.icon_my_invite_womanhead);
            }
            // The gender-based placeholder set above stays visible unless the member has a real
            // user_id (not -1) and a non-empty icon URL.
            if (family.user_info != null && family.user_info.user_id != -1 && !TextUtils.isEmpty(family.icon)) {
                if (family.gender == 1) {
                    AvatarLoader.displayAvatar(family.icon, avatarView, R.drawable.icon_my_invite_manhead);
                } else {
                    AvatarLoader.displayAvatar(family.icon, avatarView, R.drawable.icon_my_invite_womanhead);
                }
            }
            if (TextUtils.isEmpty(family.nickname)) {
                // With no nickname, the name is the current user's name followed by the relation,
                // and the relation appears again in brackets.
                String name = App.getUserInfo().name + family.call;
                nameView.setText(name + " [" + family.call + "]");
                SpannableStringBuilder builder = new SpannableStringBuilder(nameView.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                // Grey and 12sp are applied from the end of name to the end of the text, so only
                // the " [call]" suffix is restyled.
                builder.setSpan(redSpan, name.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span8 = new AbsoluteSizeSpan(12, true);
                builder.setSpan(span8, name.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(builder);
                Spanned hint_1 = Html.fromHtml(context.getString(R.string.invite_hint, name));
                SpannableString msp = new SpannableString(hint_1);
                AbsoluteSizeSpan span17 = new AbsoluteSizeSpan(15, true);// hint字体大小
                // The start index 9 and trimming 5 characters from the end assume the rendered
                // invite_hint is long enough; a shorter text would make setSpan throw. The styled
                // msp is then not used, because hint_1 is what gets displayed.
                msp.setSpan(span17, 9, hint_1.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                hintView.setText(hint_1);
            } else {
                nameView.setText(family.nickname + " [" + family.call + "]");
            }
            if (!TextUtils.isEmpty(family.to_mobile)) {
                mobileView.setVisibility(View.VISIBLE);
                mobileView.setText("手机号码：" + family.to_mobile);
            } else {
                mobileView.setVisibility(View.GONE);
            }
            // A status other than "0", "1" or "3" leaves statusView with its layout text.
            if (!TextUtils.isEmpty(family.status)) {
                if (family.status.equals(invitingStatus)) {
                    statusView.setText("邀请中...");
                } else if (family.status.equals(failedStatus)) {
                    statusView.setText("失败");
                } else if (family.status.equals(rejectedStatus)) {
                    statusView.setText("已拒绝");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_send_invite) {
            sendInvite();
        } else if (id == R.id.btn_left) {
            // Going back opens the family list again before finishing, rather than returning to
            // whatever screen is below.
            startActivity(new Intent(context, FamilyListNewAct.class));
            finish();
        }
    }

    private void sendInvite() {
        InviteRequest inviteRequest = new InviteRequest();
        inviteRequest.userId = App.getUserInfo().user_id;
        inviteRequest.childId = App.getUserInfo().child_id;
        // subtype is sent as a string, and the mobile number comes from the parsed family.
        // sendInvite needs family to be non-null, so a tap without valid "info" would fail here.
        inviteRequest.subType = family.subtype + "";
        inviteRequest.toMobile = family.to_mobile;
        inviteRequest.fromMobile = App.getUserInfo().mobile;
        RequestManager.getInstance().request(context, ApiUrls.INVITE_URL, inviteRequest, InviteResult.class, new ResponseCallback<InviteResult>() {
            @Override
            public void onSuccess(InviteResult result) throws Exception {
                // Only code 200 counts as success here, unlike the 0/1 check in the week-plan
                // screen. Other codes and failures give no feedback and keep the screen open.
                if (result.code == 200) {
                    Toast.makeText(context, "邀请已发出~请您耐心等待" + App.getUserInfo().name + family.call + "的确认", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, FamilyListNewAct.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(int code, Object data) {
            }
        });
    }
}
