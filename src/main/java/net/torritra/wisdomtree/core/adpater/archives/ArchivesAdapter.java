package net.torritra.wisdomtree.core.adpater.archives;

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
import net.torritra.wisdomtree.net.bean.oa.ClassArchivesListResult.Archive;

/**
 * 幼儿档案 适配器
 */
public class ArchivesAdapter extends BaseAdapter {
    /**
     * May stay null until setArchives is called; getCount reads its size through ListUtils.size
     * and never touches the list itself.
     */
    private List<Archive> archives;

    public Context context;

    public ArchivesAdapter(Context context) {
        this.context = context;
    }

    public List<Archive> getArchives() {
        return archives;
    }

    public void setArchives(List<Archive> archives) {
        this.archives = archives;
    }

    @Override
    public int getCount() {
        return ListUtils.size(archives);
    }

    @Override
    public Object getItem(int position) {
        return getArchive(position);
    }

    /**
     * Indexes the list directly, so position must be below getCount() and the list must be set.
     */
    public Archive getArchive(int position) {
        return archives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the tag, so every field below must be rebound on
        // each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_student_archives, null);
            holder = new ViewHolder();
            holder.guardian = (TextView) convertView.findViewById(R.id.student_guardian);
            holder.guardianPhone = (TextView) convertView.findViewById(R.id.student_guardian_phone);
            holder.studentName = (TextView) convertView.findViewById(R.id.student_name);
            holder.guardianPhoneLayout = convertView.findViewById(R.id.guardian_phone_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Archive archive = getArchive(position);
        if (archive != null) {
            holder.guardianPhone.setTextColor(context.getResources().getColor(R.color.color_ffbe16));
            // INVISIBLE rather than GONE keeps the phone slot's space, so rows without a number
            // stay aligned.
            if (TextUtils.isEmpty(archive.mobile)) {
                holder.guardianPhone.setVisibility(View.INVISIBLE);
            } else {
                holder.guardianPhone.setVisibility(View.VISIBLE);
                holder.guardianPhone.setText(archive.mobile);
                holder.guardianPhone.setCompoundDrawablePadding(10);

            }
            // The listener is replaced on every bind so a recycled row always dials this row's
            // number. Only a non-empty mobile starts a call; ACTION_CALL dials at once and needs
            // the CALL_PHONE permission.
            holder.guardianPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNum;
                    if (TextUtils.isEmpty(archive.mobile)) {
                        phoneNum = archive.mobile;
                    } else {
                        phoneNum = archive.mobile;
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        context.startActivity(intent);
                    }
                }
            });
            holder.guardian.setText(archive.guardian_name);
            holder.studentName.setText(archive.name);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView guardian;
        public TextView guardianPhone;
        public TextView studentName;
        public View guardianPhoneLayout;
    }
}
