package net.torritra.wisdomtree.core.adpater.archives;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult.Content;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult.Result;

/**
 * 幼儿档案 ExpandableListView 适配器
 */
public class ArchivesAdapter2 extends BaseExpandableListAdapter {
    /**
     * Null means no data yet; getGroupCount then reports zero groups.
     */
    private ArchivesResult archivesResult;
    private String titlePrefix;

    private Context context;

    public ArchivesAdapter2(Context context) {
        this.context = context;
    }

    public void setArchivesResult(ArchivesResult archivesResult) {
        this.archivesResult = archivesResult;
    }

    public void setTitlePrefix(String titlePrefix) {
        this.titlePrefix = titlePrefix;
    }

    @Override
    public int getGroupCount() {
        return archivesResult == null ? 0 : ListUtils.size(archivesResult.archives);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes archives by groupPosition, so groupPosition must be a valid group.
        return archivesResult == null || getGroupCount() <= 0 ? 0 : ListUtils.size(archivesResult.archives.get(groupPosition).basic_info);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getResult(groupPosition);
    }

    /**
     * Reads archivesResult without a null check; only call with a position below getGroupCount().
     */
    public Result getResult(int position) {
        return archivesResult.archives.get(position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getContent(groupPosition, childPosition);
    }

    /**
     * A null basic_info or an out-of-range child gives null instead of throwing, and getChildView
     * then leaves the row as it was.
     */
    public Content getContent(int groupPosition, int childPosition) {
        Content content = null;
        Result result = getResult(groupPosition);
        if (result != null) {
            try {
                content = result.basic_info.get(childPosition);
            } catch (Exception e) {
                content = null;
                e.printStackTrace();
            }
        }
        return content;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_student_archives_group, null);
            holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.archives_group_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Result result = getResult(groupPosition);
        if (result == null) {
            return convertView;
        }
        // Groups with an id above zero take their title from the first basic_info entry whose
        // json_key equals R.string.call and whose value is non-empty. Every entry checked needs a
        // non-null json_key.
        if (result.id > 0) {
            int size = ListUtils.size(result.basic_info);
            boolean isNoneSense = true;
            for (int i = 0; i < size; i++) {
                Content content = result.basic_info.get(i);
                if (content.json_key.equals(context.getString(R.string.call))) {
                    String columnValue = content.column_value;
                    if (!TextUtils.isEmpty(columnValue)) {
                        holder.title.setText(titlePrefix + columnValue);
                        isNoneSense = false;
                        break;
                    }
                }
            }
            // No usable entry found: fall back to the guardian label plus a 1-based index, so
            // group 0 shows the label followed by 1.
            if (isNoneSense) {
                holder.title.setText(context.getString(R.string.guardian) + (groupPosition + 1));
            }
        } else {
            // Groups with id zero or below show the server title as is.
            holder.title.setText(result.title);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_student_archives_child, null);
            holder = new ChildViewHolder();
            holder.columnName = (TextView) convertView.findViewById(R.id.column_name);
            holder.columnValue = (TextView) convertView.findViewById(R.id.column_value);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        Content content = getContent(groupPosition, childPosition);
        if (content != null) {
            holder.columnValue.setText(content.column_value);
            // The label gets a trailing colon, for example a column_name of Name shows as "Name:".
            holder.columnName.setText(content.column_name + ":");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 父标题 View
     */
    private class GroupViewHolder {
        public TextView title;
    }

    /**
     * 子项目 View
     */
    private class ChildViewHolder {
        public TextView columnName;
        public TextView columnValue;
    }
}
