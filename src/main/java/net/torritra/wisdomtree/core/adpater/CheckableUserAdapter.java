package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.Map;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Contact list with a check box on each row; checked rows are tracked by position.
 */
public class CheckableUserAdapter extends ContactReviewAdapter {

    /**
     * Only the presence of a key counts as checked; the stored value 1 is never read.
     */
    private Map<Integer, Integer> checkedPositions = new HashMap<Integer, Integer>();

    public CheckableUserAdapter(Context context) {
        super(context);

    }

    /**
     * Flips the check for one position, keeping the map and the user's is_check flag in agreement.
     */
    public void toggleCheck(int positon) {

        if (checkedPositions.get(positon) != null) {
            checkedPositions.remove(positon);
            users.get(positon).is_check = false;
        } else {
            checkedPositions.put(positon, 1);
            users.get(positon).is_check = true;

        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View view = super.getView(position, convertView, parent);
        View usrStatus = view.findViewById(R.id.state_tv);
        // Both status labels are hidden so the check box is the only state shown on the row.
        usrStatus.setVisibility(View.GONE);
        View usrNoStatus = view.findViewById(R.id.no_state_tv);
        usrNoStatus.setVisibility(View.GONE);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBox.setVisibility(View.VISIBLE);
        UserInfo info = users.get(position);
        // Set on every call because the row view may be recycled from another position.
        checkBox.setChecked(checkedPositions.get(position) != null);
        return view;
    }
}
