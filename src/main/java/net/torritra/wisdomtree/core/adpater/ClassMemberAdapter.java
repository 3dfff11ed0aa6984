package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassDetailResult.ClassMember;

/**
 * 类说明：adapater
 */
public class ClassMemberAdapter extends BaseAdapter {
    private Context context;
    private List<ClassMember> members;

    public ClassMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without copying it, then redraws so the new rows appear at once.
     */
    public void setMembers(List<ClassMember> classMebers) {
        this.members = classMebers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // ListUtils.size keeps a null list from failing here; the count is zero until setMembers
        // is called.
        return ListUtils.size(members);
    }

    @Override
    public ClassMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_call_phone, null);
        }
        // The click listener is set again on each bind, so a recycled row never dials the number
        // of the member it showed before.
        TextView textView = (TextView) convertView.findViewById(R.id.call_phone_name);
        ClassMember classMember = getItem(position);
        String name = classMember.userName;
        // A member with a null or empty userName is shown under the fixed label "家长".
        textView.setText(TextUtils.isEmpty(name) ? "家长" : name);
        final String phone = classMember.phone;
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The number is appended to "tel:" as given, and ACTION_CALL dials it at once
                // rather than opening the dialer.
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                // NEW_TASK lets startActivity run from a context that may not be an Activity.
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentPhone);
            }
        });
        return convertView;
    }

}
