package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.vehicle.SchoolBusChildrenListAct;
import net.torritra.wisdomtree.core.attendance.vehicle.SchoolBusLookInfoAct;
import net.torritra.wisdomtree.core.bean.SchoolBusData;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * Bus list grouped by name. childrenData.get(i) holds the buses of groupNames.get(i); both lists
 * must be non-null and the same length.
 */
public class SchoolBusExpandableAdapter extends BaseExpandableListAdapter {
    private ArrayList<String> groupNames;
    private ArrayList<ArrayList<SchoolBusData>> childrenData;
    private Context context;


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    public SchoolBusExpandableAdapter(Context context, ArrayList<String> groupNames, ArrayList<ArrayList<SchoolBusData>> childrenData) {
        this.groupNames = groupNames;
        this.childrenData = childrenData;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return childrenData.get(groupPosition).size();
    }

    public String getGroupTitle(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    public SchoolBusData getChildData(int groupPosition, int childPosition) {
        return childrenData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and are not declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_school_bus_group, parent, false);
            holder = new GroupViewHolder();
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.groupName.setText(groupNames.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SchoolBusData childData = childrenData.get(groupPosition).get(childPosition);
        ChildViewHolder itemHolder;
        if (convertView == null) {
            itemHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_school_bus, parent, false);

            itemHolder.teacherName = (TextView) convertView.findViewById(R.id.bus_teacher);
            itemHolder.avatar = (AvatarView) convertView.findViewById(R.id.avatar);
            itemHolder.statusBg = (LinearLayout) convertView.findViewById(R.id.status_bg);
            itemHolder.statusImage = (ImageView) convertView.findViewById(R.id.status_image);
            itemHolder.statusDes = (TextView) convertView.findViewById(R.id.status_des);
            itemHolder.phoneButton = (ImageView) convertView.findViewById(R.id.bus_phone);
            itemHolder.nameView = (TextView) convertView.findViewById(R.id.bus_name);
            itemHolder.numberView = (TextView) convertView.findViewById(R.id.bus_number);
            itemHolder.timeView = (TextView) convertView.findViewById(R.id.bus_time);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ChildViewHolder) convertView.getTag();
        }

        AvatarLoader.displayAvatar(childData.teacherPic, itemHolder.avatar, R.drawable.icon_default_man_head);
        // The filters are replaced on every bind, before setText. LengthFilter(4) keeps the first
        // 4 characters, and longer input gets "..." appended: a 6-character name "ABCDEF" shows as
        // "ABCD...".
        itemHolder.teacherName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4) {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.length() > 4) {
                    return super.filter(source, start, end, dest, dstart, dend) + "...";
                } else {
                    return super.filter(source, start, end, dest, dstart, dend);
                }

            }
        }});
        itemHolder.teacherName.setText(childData.teacherName);
        // App type 1 shows a status bubble only while inTime == 1, and only for status 1 (on the
        // bus) or 2 (off the bus). Every other combination hides it.
        if (App.getAppType() == 1) {
            if (childData.inTime==1) {
                // Recycled rows keep their earlier bubble state, so every branch must set the
                // visibility explicitly.
                if (childData.status==0) {
                    itemHolder.statusBg.setVisibility(View.GONE);
                }else if (childData.status==1) {
                    itemHolder.statusBg.setVisibility(View.VISIBLE);
                    itemHolder.statusDes.setText(context.getString(R.string.school_bus_who_on_bus, childData.childName));
                    itemHolder.statusBg.setBackgroundResource(R.drawable.bg_round_30_ffbe16);
                    itemHolder.statusImage.setImageResource(R.drawable.icon_body_bus_white);
                }else if (childData.status==2) {
                    itemHolder.statusBg.setVisibility(View.VISIBLE);
                    itemHolder.statusDes.setText(context.getString(R.string.school_bus_who_off_bus, childData.childName));
                    itemHolder.statusBg.setBackgroundResource(R.drawable.bg_round_30_cccccc);
                    itemHolder.statusImage.setImageResource(R.drawable.icon_body_bus_off);
                }else{
                    itemHolder.statusBg.setVisibility(View.GONE);
                }
            }else{
                itemHolder.statusBg.setVisibility(View.GONE);
            }

        } else {
            // Other app types always show the bubble; inTime chooses between the active style and
            // the grey style.
            itemHolder.statusBg.setVisibility(View.VISIBLE);
            if (childData.inTime ==1) {
                itemHolder.statusBg.setBackgroundResource(R.drawable.bg_round_30_ffbe16);
                itemHolder.statusImage.setImageResource(R.drawable.icon_body_eye);
                itemHolder.statusDes.setText(context.getString(R.string.school_bus_look_children));
            }else{
                itemHolder.statusBg.setBackgroundResource(R.drawable.bg_round_30_cccccc);
                itemHolder.statusImage.setImageResource(R.drawable.icon_body_eye_off);
                itemHolder.statusDes.setText(R.string.school_bus_look_front_children);
            }
        }

        itemHolder.nameView.setText(childData.name);
        itemHolder.numberView.setText(childData.licensePlate);
        String opertiontime = childData.operationTime;
        // Multiple time slots are separated by "|"; for example "07:30|16:30" displays as "07:30 ;
        // 16:30".
        if (!TextUtils.isEmpty(opertiontime)&&opertiontime.contains("|")) {
            opertiontime = opertiontime.replace("|", " ; ");
        }
        itemHolder.timeView.setText(childData.operationDay + "\n( " + opertiontime + " )");

        itemHolder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != childData && !TextUtils.isEmpty(childData.mobile)) {
                    callPhone(childData.mobile);
                }
            }
        });

        // Only non-type-1 apps open the children list from the bubble.
        if(App.getAppType() !=1){
            itemHolder.statusBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,SchoolBusChildrenListAct.class);
                    intent.putExtra("KEY_SCHOOL_BUS_INFO",childData);
                    context.startActivity(intent);
                }
            });

        }

        // Tapping anywhere else on the row opens the bus details.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SchoolBusLookInfoAct.class);
                intent.putExtra("BUSINFO", childData);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void callPhone(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // The number is trimmed for the dialog text, and every space is removed before
            // building the tel: URI.
            String content = String.format(context.getString(R.string.call_phone_dialog_content), phone.trim());
            YesNoDialogV2.newInstance(null, content, new StateListener() {
                @Override
                public void onShow() {
                    // ACTION_CALL needs the call permission. Any failure to start the call is
                    // caught so that it does not crash the dialog callback.
                    try {
                        String number = phone.replace(" ", "");
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                        context.startActivity(intent);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onHide() {
                }
            }).showDialog(((FragmentActivity) context).getSupportFragmentManager(), "call_service");
        }
    }

    private class GroupViewHolder{
        private TextView groupName;
    }
    private class ChildViewHolder{
        private AvatarView avatar;
        private TextView teacherName;
        private LinearLayout statusBg;
        private TextView statusDes;
        private ImageView statusImage;
        private ImageView phoneButton;
        private TextView nameView;
        private TextView numberView;
        private TextView timeView;
    }
}
