package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.schoolmaster.common.bean.FindTeachersResult.MsgInfo;
import net.torritra.wisdomtree.schoolmaster.common.bean.PermitCreateGroupRequest;

/**
 * Lists teachers as check boxes; in each item's isChecked field, 0 means ticked and 1 means
 * unticked.
 */
public class TeacherSelectAdapter extends BaseAdapter {

    private Context context;
    private List<MsgInfo> items = new ArrayList<MsgInfo>();

    public TeacherSelectAdapter(Context context) {
        this.context = context;
    }

    public List<MsgInfo> getItems() {
        return items;
    }

    /**
     * Sends isChecked = 0 with every listed teacher's id, ticked or not; an empty list gives an
     * empty id list.
     */
    public PermitCreateGroupRequest buildRequestChecked() {

        PermitCreateGroupRequest request = new PermitCreateGroupRequest();

        List<Integer> userIds = new ArrayList<Integer>();
        for (MsgInfo item : items) {
            userIds.add(item.userId);
        }

        request.isChecked = 0;
        // The school id is read from the current App.getUserInfo() value each time a request is built.
        request.schoolId = App.getUserInfo().school_id;
        request.userIds = userIds;

        return request;
    }

    /**
     * Same as buildRequestChecked but sends isChecked = 1; both requests carry all items, not only
     * the ticked ones.
     */
    public PermitCreateGroupRequest buildRequestUnchecked() {

        PermitCreateGroupRequest request = new PermitCreateGroupRequest();

        List<Integer> userIds = new ArrayList<Integer>();
        for (MsgInfo item : items) {
            userIds.add(item.userId);
        }

        request.isChecked = 1;
        request.schoolId = App.getUserInfo().school_id;
        request.userIds = userIds;

        return request;
    }


    /**
     * The list is kept as given, not copied, so later changes by the caller show up here; a null
     * list makes getCount throw.
     */
    public void setItems(List<MsgInfo> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    /**
     * True when no item has isChecked == 1, which also holds for a null or empty list.
     */
    public boolean isAllChecked() {
        if (items != null && items.size() > 0) {
            for (MsgInfo item : items) {
                if (item.isChecked == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.frg_general_whisper_item, null);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_frg_general_whisper_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.checkBox.setText(items.get(position).userName);
        // 0 maps to a ticked box, so any other value shows as unticked.
        boolean isChecked = items.get(position).isChecked == 0;
        holder.checkBox.setChecked(isChecked);

        // The listener is replaced on every bind and does nothing, so ticking a box never changes
        // the item's isChecked field.
        holder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                    }
                });

        return convertView;
    }

    class ViewHolder {

        CheckBox checkBox;

    }

}
