package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.ClassUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AfreshInviteFamilyMemberAct;
import net.torritra.wisdomtree.core.act.FamilyListAct;
import net.torritra.wisdomtree.core.act.InviteFamilyChooseRelationAct;
import net.torritra.wisdomtree.core.act.InviteFamilyNotifyAct;
import net.torritra.wisdomtree.core.callback.CountListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OkOrCancelDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.bean.FamilyListResult;

/**
 * This adapter lists bound family members and, while there is room, adds one trailing invite cell.
 */
public class FamilyListAdapter extends BaseAdapter {
    private static final String TAG = FamilyListAdapter.class.getSimpleName();

    private Context context;
    FamilyListResult.Family currentFamily;
    public List<FamilyListResult.Family> families;

    private boolean editable = false;
    private int type;

    private CountListener unbindListener;
    private int mode = 2;
    private FragmentManager fragmentManager;
    private boolean hideInvite;


    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<FamilyListResult.Family> getFamilies() {
        return families;
    }

    public void setFamilies(List<FamilyListResult.Family> families) {
        this.families = families;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public FamilyListAdapter(Context ctx, boolean hideInvite, CountListener unbindListener, FragmentManager fragmentManager) {
        context = ctx;
        this.unbindListener = unbindListener;
        this.fragmentManager = fragmentManager;
        this.hideInvite = hideInvite;
    }

    @Override
    public int getCount() {
        // The invite cell is added only when fewer than 8 families are listed and invites are not
        // hidden, so 7 families give 8 rows and 8 families give 8.
        if (ListUtils.size(families) < 8) {
            if(!hideInvite){
               return ListUtils.size(families) + 1;
            }
        }
        return ListUtils.size(families);
    }

    @Override
    public Object getItem(int position) {
        return getFamily(position);
    }

    public FamilyListResult.Family getFamily(int position) {
        // Any position past the list, including the invite cell, gives null, and a null list
        // counts as size 0.
        if (position >= ListUtils.size(families))
            return null;
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyViewHolder holder = null;
        if (convertView == null) {
            holder = new FamilyViewHolder();
            convertView = View.inflate(context, R.layout.item_family_list, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.family_avatar);
            holder.inviteButton = (ImageButton) convertView.findViewById(R.id.function_invite);
            holder.unbindButton = (ImageButton) convertView.findViewById(R.id.function_unbind);
            holder.callView = (TextView) convertView.findViewById(R.id.family_call);
            holder.mobileView = (TextView) convertView.findViewById(R.id.family_mobile);
            convertView.setTag(holder);
        } else {
            holder = (FamilyViewHolder) convertView.getTag();
        }
        // Rows past the family list are the invite cell, and this reads families.size() directly,
        // so the list must be set before the first bind.
        if (position < families.size()) {
            // Visibility is set again here because a recycled row may have been the invite cell.
            holder.callView.setVisibility(View.VISIBLE);
            holder.mobileView.setVisibility(View.VISIBLE);
            holder.inviteButton.setVisibility(View.GONE);
            
            currentFamily = getFamily(position);
            if (!TextUtils.isEmpty(currentFamily.name)) {
                //绑定失败
                if (currentFamily.status.equals("1")) {
                    Spanned italic = Html.fromHtml(context.getString(R.string.invite_fail, currentFamily.name, " [ 失败 ]"));
                    SpannableString ss1 = new SpannableString(italic);
                    // The 15dp size covers only the first name.length() chars, which assumes the
                    // formatted text starts with the name.
                    ss1.setSpan(new AbsoluteSizeSpan(15, true), 0, currentFamily.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.callView.setText(ss1);
                }
                //绑定中
                else if(currentFamily.status.equals("0")) {
                    Spanned italic = Html.fromHtml(context.getString(R.string.invite_uninstalled, currentFamily.name, " [ 邀请中 ]"));
                    SpannableString ss1 = new SpannableString(italic);
                    ss1.setSpan(new AbsoluteSizeSpan(15, true), 0, currentFamily.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // In this branch the unsized text is shown, so the 15dp span is not applied.
                    holder.callView.setText(italic);
                }
                else if (currentFamily.status.equals("3")) {
                    Spanned italic = Html.fromHtml(context.getString(R.string.invite_refused, currentFamily.name, " [ 已拒绝 ]"));
                    SpannableString ss1 = new SpannableString(italic);
                    ss1.setSpan(new AbsoluteSizeSpan(15, true), 0, currentFamily.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.callView.setText(ss1);
                }
                else if(currentFamily.user_info != null && currentFamily.user_info.user_id == App.getUserInfo().user_id){
                    Spanned italic = Html.fromHtml(context.getString(R.string.invite_self, currentFamily.name, " [ 自己 ]"));
                    SpannableString ss1 = new SpannableString(italic);
                    ss1.setSpan(new AbsoluteSizeSpan(15, true), 0, currentFamily.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.callView.setText(ss1);
                }
                else {
                    Spanned italic = Html.fromHtml(context.getString(R.string.invite_success, currentFamily.name));
                    SpannableString ss1 = new SpannableString(italic);
                    ss1.setSpan(new AbsoluteSizeSpan(15, true), 0, currentFamily.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.callView.setText(ss1);
                }
            }
            if (currentFamily.user_info != null) {
                // An empty mobile leaves whatever text a recycled row showed before.
                if (!TextUtils.isEmpty(currentFamily.user_info.mobile)) {
                    holder.mobileView.setText((currentFamily.user_info.mobile));
                }
            } else {
                holder.mobileView.setText((currentFamily.to_mobile));
            }
            ImageLoaderUtil.displayImage(holder.avatarView, currentFamily.icon,
                    ImageOptionsFactory.getInstance().getDisplayerOptions(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(0)));
            
            if (!editable) {
                holder.unbindButton.setVisibility(View.GONE);
            } else {
                setupUnbindButton(holder.unbindButton, position, currentFamily);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks do nothing when the row has no family or no status, and status "2" is
                    // not clickable.
                    if (getFamily(position) == null || getFamily(position).status == null) return;
                    if (getFamily(position).status.equals("2")) return;
                    // a pending invite that is not new goes to the notify page, all others are invited again
                    if (!(getFamily(position) != null && getFamily(position).status.equals("0")
                            && (getFamily(position) == null || getFamily(position).is_new != 0))) {
                        Intent intent = new Intent(context, AfreshInviteFamilyMemberAct.class);
                        String info = new com.google.gson.Gson().toJson(getFamily(position));
                        intent.putExtra("info", info);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, InviteFamilyNotifyAct.class);
                        // The family id must be a numeric string, or the tap throws
                        // NumberFormatException.
                        intent.putExtra("family_id", Integer.parseInt(getFamily(position).id));
                        intent.putExtra("family_relation", getFamily(position).name);
                        intent.putExtra("from_mobile", App.getUserInfo().mobile);
                        intent.putExtra("to_mobile", getFamily(position).to_mobile);
                        intent.putExtra("subtype", getFamily(position).subtype);
                        intent.putExtra("url", getFamily(position).url);
                        intent.putExtra("my_avatar", getFamily(position).my_avatar_url);
                        intent.putExtra("note", getFamily(position).my_content);

                        context.startActivity(intent);
                    }
                }
            });
            
        } else {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            holder.avatarView.setImageResource(R.drawable.icon_invite_default_avater);
            holder.callView.setVisibility(View.GONE);
            holder.mobileView.setVisibility(View.GONE);
            holder.inviteButton.setVisibility(View.VISIBLE);
            holder.unbindButton.setVisibility(View.GONE);
            holder.inviteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(App.getAppType() == 1) {
                        TabStatManager.getInstance().logEvent("ChengZhang_ChengZhang_YaoQingJiaRen_YQ", "click");
                    }
                    // The invite is blocked until the child profile is filled in, and the "去完善"
                    // path loads the child info screen by class name through reflection.
                    if (FamilyListAct.needEditChild) {
                        OkOrCancelDialog.newInstanceWithButtons("提示", "要先完善孩子信息后，才能邀请其他家人哦~", "取消", "去完善",
                                new StateListener() {
                                    @Override
                                    public void onShow() {
                                        try {
                                            // A failed class load or start is printed and the
                                            // dialog just closes.
                                            Class cls = ClassUtils.loadClass("com.torvetia.publicmodule.diary.Frg.SetChildInfoFrg");
                                            ActivityNavigator.startActivity(context, cls);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onHide() {
                                    }
                                }).showDialog(fragmentManager, "tip");
                    } else {
                        context.startActivity(new Intent(context, InviteFamilyChooseRelationAct.class));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * With the shown rules, an inviting user may unbind only their own row, and any other user may
     * unbind every row except their own; rows with no user_info can always be unbound.
     */
    public void setupUnbindButton(View button, final int position, FamilyListResult.Family family) {
        if (family.user_info != null) {
            if (App.getUserInfo().is_invite) {
                if (family.user_info.user_id == App.getUserInfo().user_id)
                    button.setVisibility(View.VISIBLE);
                else
                    button.setVisibility(View.GONE);
            } else {
                if (family.user_info.user_id == App.getUserInfo().user_id)
                    button.setVisibility(View.GONE);
                else
                    button.setVisibility(View.VISIBLE);
            }
            
        } else {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if(App.getAppType() == 1) {
                    TabStatManager.getInstance().logEvent("ChengZhang_ChengZhang_YaoQingJiaRen_JB", "click");
                }
                // The unbind listener gets the row position, and it is called from the dialog's
                // onShow callback.
                YesNoDialogV2.newInstanceWithStyle("提示", "是否解绑该家人？", "取消", "确定", Gravity.CENTER, new StateListener() {
                    @Override
                    public void onShow() {
                        if (unbindListener != null) {
                            unbindListener.onCountChanged(position);
                        }
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(fragmentManager, "YesNoDialogV2");
            }
        });
    }

    private class FamilyViewHolder {
        ImageView avatarView;
        ImageButton inviteButton;
        ImageButton unbindButton;

        TextView callView;
        TextView mobileView;
    }

}
