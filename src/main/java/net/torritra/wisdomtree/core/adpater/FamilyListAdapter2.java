package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AfreshInviteFamilyMemberAct;
import net.torritra.wisdomtree.core.act.FamilyListNewAct;
import net.torritra.wisdomtree.core.act.InviteFamilyChooseRelationAct;
import net.torritra.wisdomtree.core.act.InviteFamilyNotifyAct;
import net.torritra.wisdomtree.core.act.InviteFamilyPhoneNumAct;
import net.torritra.wisdomtree.core.callback.CountListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OkOrCancelDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.bean.FamilyListResultV6;

/**
 * List adapter for family members plus, when room allows, one trailing "invite others" row. The
 * rows reflect invite status, and in edit mode an unbind button shows per member.
 */
public class FamilyListAdapter2 extends BaseAdapter {

    private static final String TAG = FamilyListAdapter2.class.getSimpleName();

    private boolean editMode = false;
    private Context context;


    @Override
    public Object getItem(int position) {
        return getFamily(position);
    }

    public FamilyListAdapter2(Context context, boolean isReadOnly, CountListener listener, FragmentManager fm) {
        this.context = context;
        this.listener = listener;
        this.fragmentManager = fm;
        this.readOnly = isReadOnly;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<FamilyListResultV6.Family> families;
    public List<FamilyListResultV6.Family> getFamilies() {
        return families;
    }

    public void setFamilies(List<FamilyListResultV6.Family> families) {
        this.families = families;
    }

    FamilyListResultV6.Family currentFamily;

    private CountListener listener;
    private FragmentManager fragmentManager;
    private int currentPosition;

    private boolean readOnly;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private int maxCount = 20;

    /**
     * Status codes compared against Family.status. getView also tests some of them through the
     * literals "1", "0" and "3", so changing a value here does not change every check.
     */
    private final String statusRefused = "3";
    private final String statusFailed = "1";
    private final String statusAccepted = "2";
    private final String statusPending = "0";
    private final String statusNotInvited = "5";

    @Override
    public int getCount() {
        // Adds one extra invite row only when the list is below maxCount and the adapter is not
        // read-only. With the default maxCount of 20, 3 families give 4 rows and 20 families give
        // 20 rows. A null list counts as size 0.
        return (ListUtils.size(families) < maxCount && !readOnly) ? ListUtils.size(families) + 1 : ListUtils.size(families);
    }

    public FamilyListResultV6.Family getFamily(int position) {
        // Returns null for the trailing invite row, because its position equals the list size.
        return (position >= ListUtils.size(families)) ? null : families.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class FamilyViewHolder {
        ImageView avatarView;

        TextView callView;
        TextView mobileView;
        ImageButton inviteButton;
        ImageButton unbindButton;
        TextView operateView;

        View bgView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FamilyViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new FamilyViewHolder();
            convertView = View.inflate(context, R.layout.item_family_list_new, null);

            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.family_avatar);
            viewHolder.inviteButton = (ImageButton) convertView.findViewById(R.id.function_invite);
            viewHolder.unbindButton = (ImageButton) convertView.findViewById(R.id.function_unbind);

            viewHolder.callView = (TextView) convertView.findViewById(R.id.family_call);
            viewHolder.mobileView = (TextView) convertView.findViewById(R.id.family_mobile);
            viewHolder.operateView = (TextView) convertView.findViewById(R.id.operate);
            viewHolder.bgView = convertView.findViewById(R.id.bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FamilyViewHolder) convertView.getTag();
        }
        // Any position at or past the list size is the invite row. This dereferences families
        // directly, so families must be non-null whenever getView runs.
        if (position >= families.size()) {
            viewHolder.bgView.setBackgroundResource((R.drawable.background_eeeeee_12px));
            viewHolder.avatarView.setImageResource(R.drawable.icon_my_invite_womanhead_down);
            viewHolder.callView.setVisibility(View.VISIBLE);
            viewHolder.callView.setText("其他家人");
            viewHolder.operateView.setVisibility(View.VISIBLE);
            viewHolder.operateView.setText("去邀请");
            viewHolder.mobileView.setVisibility(View.GONE);
            viewHolder.inviteButton.setVisibility(View.GONE);
            viewHolder.unbindButton.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startInvite(true, null);
                }
            });
        } else {
            viewHolder.callView.setVisibility(View.VISIBLE);
            viewHolder.mobileView.setVisibility(View.VISIBLE);
            viewHolder.inviteButton.setVisibility(View.GONE);
            // Kept in a field, but each click handler re-reads getFamily(position) instead of
            // using it. The field only holds the most recently bound row.
            currentFamily = getFamily(position);

            if (!editMode) {
                viewHolder.unbindButton.setVisibility(View.GONE);
            } else {
                setupUnbindButton(viewHolder.unbindButton, position, currentFamily);
            }

            // status must be non-null here; only the click handler guards against null.
            if (currentFamily.status.equals("1")) {
                viewHolder.mobileView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(currentFamily.nickname)) {

                    Spanned text = Html.fromHtml(context.getString(R.string.invite_fail, currentFamily.nickname, "   失败  "));
                    Spannable spanText = new SpannableString(text);
                    // Enlarges only the leading name or mobile part, whose length is the span end.
                    // This assumes the formatted string starts with that argument verbatim.
                    spanText.setSpan(
                            new AbsoluteSizeSpan(15, true),
                            0, currentFamily.nickname.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );

                    viewHolder.mobileView.setText(spanText);
                } else {

                    Spanned text = Html.fromHtml(context.getString(R.string.invite_fail, currentFamily.to_mobile, "   失败  "));
                    Spannable spanText = new SpannableString(text);
                    spanText.setSpan(
                            new AbsoluteSizeSpan(15, true),
                            0, currentFamily.to_mobile.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    viewHolder.mobileView.setText(spanText);

                }

                viewHolder.callView.setText(currentFamily.call);
                viewHolder.operateView.setVisibility(View.GONE);

            } else if (currentFamily.status.equals("0")) {
                viewHolder.mobileView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(currentFamily.nickname)) {

                    Spanned text = Html.fromHtml(context.getString(R.string.invite_uninstalled, currentFamily.nickname, "   邀请中  "));
                    Spannable spanText = new SpannableString(text);
                    spanText.setSpan(
                            new AbsoluteSizeSpan(15, true),
                            0, currentFamily.nickname.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );

                    // The plain Html text is set here rather than spanText, so for pending rows
                    // the size span is not applied.
                    viewHolder.mobileView.setText(text);
                } else {

                    Spanned text = Html.fromHtml(context.getString(R.string.invite_uninstalled, currentFamily.to_mobile, "   邀请中  "));
                    Spannable spanText = new SpannableString(text);
                    spanText.setSpan(
                            new AbsoluteSizeSpan(15, true),
                            0, currentFamily.to_mobile.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );

                    viewHolder.mobileView.setText(text);
                }


                viewHolder.callView.setText(currentFamily.call);
                if (!readOnly) {
                    viewHolder.operateView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.operateView.setVisibility(View.GONE);
                }

                viewHolder.operateView.setText("去提醒");

            } else if (currentFamily.status.equals(statusNotInvited)) {
                viewHolder.mobileView.setVisibility(View.GONE);

                viewHolder.callView.setText(currentFamily.call);
                if (!readOnly) {
                    viewHolder.operateView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.operateView.setVisibility(View.GONE);
                }

                viewHolder.operateView.setText("去邀请");


            } else if (currentFamily.status.equals("3")) {
                viewHolder.mobileView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(currentFamily.nickname)) {

                    Spanned text = Html.fromHtml(context.getString(R.string.invite_refused, currentFamily.nickname, "   已拒绝  "));
                    Spannable spanText = new SpannableString(text);
                    spanText.setSpan(
                            new AbsoluteSizeSpan(15, true),
                            0, currentFamily.nickname.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    viewHolder.mobileView.setText(spanText);
                } else {

                    Spanned text = Html.fromHtml(context.getString(R.string.invite_refused, currentFamily.to_mobile, "   已拒绝  "));
                    Spannable spanText = new SpannableString(text);
                    spanText.setSpan(
                            new AbsoluteSizeSpan(15, true),
                            0, currentFamily.to_mobile.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    viewHolder.mobileView.setText(spanText);
                }
                viewHolder.callView.setText(currentFamily.call);
                if (!readOnly) {
                    viewHolder.operateView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.operateView.setVisibility(View.GONE);
                }
                viewHolder.operateView.setText("去提醒");

            } else if (currentFamily.is_invite == 0) {//是否为邀请人

                viewHolder.mobileView.setVisibility(View.VISIBLE);

                Spanned text = Html.fromHtml(context.getString(R.string.invite_self, currentFamily.call, "      "));
                Spannable spanText = new SpannableString(text);
                spanText.setSpan(
                        new AbsoluteSizeSpan(15, true),
                        0, currentFamily.call.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                Drawable d = context.getResources().getDrawable(R.drawable.icon_my_invite_manage);
                // The left bound of 10 shifts the icon right inside its span. getSize reports
                // bounds.right as the width, so the span width equals the intrinsic width.
                d.setBounds(10, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                // The icon covers everything after the call text, which is the trailing padding
                // argument of invite_self.
                spanText.setSpan(new CenteredImageSpan(d), currentFamily.call.length(), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.callView.setText(spanText);

                if (!TextUtils.isEmpty(currentFamily.nickname)) {
                    viewHolder.mobileView.setText(currentFamily.nickname);
                } else {
                    viewHolder.mobileView.setText(currentFamily.to_mobile);
                }
                viewHolder.operateView.setVisibility(View.GONE);
            } else {
                viewHolder.mobileView.setVisibility(View.VISIBLE);

                Spanned text = Html.fromHtml(context.getString(R.string.invite_success, currentFamily.call));
                Spannable spanText = new SpannableString(text);
                spanText.setSpan(
                        new AbsoluteSizeSpan(15, true),
                        0, currentFamily.call.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );

                viewHolder.callView.setText(spanText);
                if (!TextUtils.isEmpty(currentFamily.nickname)) {
                    viewHolder.mobileView.setText(currentFamily.nickname);
                } else {
                    viewHolder.mobileView.setText(currentFamily.to_mobile);
                }
                viewHolder.operateView.setVisibility(View.GONE);
            }

            // Background is chosen separately from the text branches: accepted, then failed,
            // refused or pending, then everything else.
            if (currentFamily.status.equals(statusAccepted)) {
                viewHolder.bgView.setBackgroundResource(R.drawable.bg_find_invitesuccess);
            } else if (currentFamily.status.equals(statusFailed) || currentFamily.status.equals(statusRefused) || currentFamily.status.equals(statusPending)) {
                viewHolder.bgView.setBackgroundResource(R.drawable.bg_dynamic2);
            } else {
                viewHolder.bgView.setBackgroundResource((R.drawable.background_eeeeee_12px));
            }

            if (TextUtils.isEmpty(currentFamily.icon)) {
                if (currentFamily.status.equals(statusNotInvited)) {
                    if (currentFamily.gender == 1) {
                        viewHolder.avatarView.setImageResource(R.drawable.icon_my_invite_manhead_down);
                    } else {
                        viewHolder.avatarView.setImageResource(R.drawable.icon_my_invite_womanhead_down);
                    }
                } else {
                    if (currentFamily.gender == 1) {
                        viewHolder.avatarView.setImageResource(R.drawable.icon_my_invite_manhead);
                    } else {
                        viewHolder.avatarView.setImageResource(R.drawable.icon_my_invite_womanhead);
                    }
                }
            } else {

                // Not-invited members always show the greyed local head, even if an icon URL
                // exists.
                if (currentFamily.status.equals(statusNotInvited)) {
                    if (currentFamily.gender == 1) {
                        viewHolder.avatarView.setImageResource(R.drawable.icon_my_invite_manhead_down);
                    } else {
                        viewHolder.avatarView.setImageResource(R.drawable.icon_my_invite_womanhead_down);
                    }

                } else {
                    if (currentFamily.gender == 1) {
                        AvatarLoader.displayAvatar(currentFamily.icon, viewHolder.avatarView, R.drawable.icon_my_invite_manhead);
                    } else {
                        AvatarLoader.displayAvatar(currentFamily.icon, viewHolder.avatarView, R.drawable.icon_my_invite_womanhead);
                    }
                }
            }

            // Edit mode hides the action label for every member row, overriding the visibility set
            // by the branches above.
            if (editMode) {
                viewHolder.operateView.setVisibility(View.GONE);
            }

            // 处理重新邀请
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clicks are ignored in edit mode, for the invite row, and when status is
                    // null.
                    if (getFamily(position) == null || getFamily(position).status == null || editMode) {
                        return;
                    }
                    if (getFamily(position).status.equals(statusNotInvited)) {
                        if (!readOnly) {
                            startInvite(false, getFamily(position));
                        }
                        return;
                    }
                    // Accepted members do nothing on click.
                    if (!getFamily(position).status.equals(statusAccepted)) {
                        /* 状态3/1 重新邀请 */
                        boolean reinvite = !(getFamily(position) != null
                                && getFamily(position).status.equals(statusPending)
                                && (getFamily(position) == null || getFamily(position).is_new != 1));
                        if (reinvite) {
                            //邀请
                            Intent intent = new Intent(context, AfreshInviteFamilyMemberAct.class);
                            // Passes the whole Family serialized by com.google.gson.Gson as the "info" extra.
                            intent.putExtra("info", new com.google.gson.Gson().toJson(getFamily(position)));
                            context.startActivity(intent);
                        } else {
                            //提醒
                            Intent intent = new Intent(context, InviteFamilyNotifyAct.class);

                            // "family_id" and "subtype" are both filled from subtype.
                            intent.putExtra("family_id", getFamily(position).subtype);
                            intent.putExtra("family_relation", getFamily(position).call);
                            intent.putExtra("from_mobile", App.getUserInfo().mobile);
                            intent.putExtra("to_mobile", getFamily(position).to_mobile);
                            intent.putExtra("subtype", getFamily(position).subtype);
                            intent.putExtra("url", getFamily(position).url);
                            intent.putExtra("my_avatar", getFamily(position).icon);
                            intent.putExtra("note", getFamily(position).my_content);
                            intent.putExtra("gender", getFamily(position).gender);

                            context.startActivity(intent);
                        }
                    }
                }
            });

        }
        // In edit mode the invite row stays counted by getCount but is made GONE. All other rows
        // are made visible again, because a recycled view may have been hidden.
        if (editMode && position >= families.size()) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * When isNew is true, the flow starts at relation choice. Otherwise family must be non-null,
     * and its subtype, call and gender prefill the phone entry screen. If
     * FamilyListNewAct.needEditChild is set, a dialog is shown instead.
     */
    private void startInvite(boolean isNew, FamilyListResultV6.Family family) {
        // 去邀请点击
        if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("ChengZhang_ChengZhang_YaoQingJiaRen_YQ", "click");
        }
        if (!FamilyListNewAct.needEditChild) {
            if (!isNew) {
                Intent intent = new Intent(context, InviteFamilyPhoneNumAct.class);
                intent.putExtra("id", family.subtype);
                intent.putExtra("name", family.call);
                intent.putExtra("gender", family.gender);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(context, InviteFamilyChooseRelationAct.class));
            }

        } else {
            //去邀请时如果没有完善孩子信息
            OkOrCancelDialog.newInstanceWithButtons(
                    "提示", "要先完善孩子信息后，才能邀请其他家人哦~", "取消", "去完善",
                    new StateListener() {
                        @Override
                        public void onShow() {
                            try {

                                // The screen class is loaded by name. Any failure is only printed,
                                // and navigation is skipped.
                                Class clazz = ClassUtils.loadClass("com.torvetia.publicmodule.diary.Frg.SetChildInfoFrg");
                                ActivityNavigator.startActivity(context, clazz);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onHide() {

                        }
                    }
            ).showDialog(fragmentManager, "tip");
        }
    }

    /**
     * ImageSpan that vertically centres its drawable on the text line rather than sitting on the
     * baseline.
     */
    public class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end, FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect bounds = d.getBounds();
            if (fm != null) {
                FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.bottom - pfm.top;
                int drHeight = bounds.bottom - bounds.top;
                int centerY = drHeight / 2;
                // Places the drawable's midpoint a quarter of the font height above the baseline.
                // For a 40px drawable with a 32px font, ascent is -28 and descent is 12.
                fm.ascent = -(centerY + fontHeight / 4);
                fm.descent = centerY - fontHeight / 4;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            return bounds.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            canvas.save();
            // Centres the drawable between the line's top and bottom. This uses bounds.bottom as
            // the height, so the top bound is assumed to be 0.
            int transY = top + (bottom - top - d.getBounds().bottom) / 2;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Sets the visibility of the unbind button and binds its handler. Inviting users see it only
     * on their own entry, others see it on every entry except their own, and entries without
     * user_info always show it.
     */
    public void setupUnbindButton(View v, final int position, FamilyListResultV6.Family family) {

        if (family.user_info != null) {

            if (App.getUserInfo().is_invite) {

                if (family.user_info.user_id == App.getUserInfo().user_id) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            } else {

                if (family.user_info.user_id == App.getUserInfo().user_id) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }
        } else {
            v.setVisibility(View.VISIBLE);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 解绑点击
                if (App.getAppType() == 1) {
                    TabStatManager.getInstance().logEvent("ChengZhang_ChengZhang_YaoQingJiaRen_JB", "click");
                }
                YesNoDialogV2.newInstance("提示", "是否解绑该家人？", "取消", "确定", Gravity.CENTER, new StateListener() {
                    @Override
                    public void onShow() {
                        // The count listener receives the row position when the confirm dialog
                        // fires onShow.
                        if (listener != null) {
                            listener.onCountChanged(position);
                        }
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(fragmentManager, "YesNoDialogV2");
            }
        });

    }
}
