/*
 * Lets the user pick a publishing range from groups loaded from the server, and returns it to the
 * caller as an activity result. onCreate attaches an expandable list to the shared groups list.
 * loadRanges then fills that list, reapplies the cached choice and refreshes the view. Tapping a
 * group with no classes finishes at once with the whole group, and tapping a class toggles it
 * through toggleChild, which keeps ticks inside one group. The title button runs
 * finishWithClasses, which reports the group holding ticks and caches their positions for the next
 * visit.
 */
package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.RangeListRequest;
import net.torritra.wisdomtree.net.bean.RangeListResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 园长选择发布范围。范围分组（如全园、全体老师、某个年级），组下可以有班级。
 * 点没有班级的组直接选中整组；有班级的组展开后勾选班级（只能在一个组里勾），点右上角确定。
 * 返回：choose 显示文字；class_id 整组时为组的 maintype，选班级时为逗号分隔的班级 id；
 * group_id 组的 maintype；all_class 是否选了整组；position 勾选的班级序号。
 * 上次的选择存在 "choose_list"，发布成功或放弃后由调用方清掉。
 */
public class SMChooseAct extends BaseFragAct {

    /**
     * Cache key for the ChoiceRecord that finishWithClasses saves and restoreChoice reads back.
     */
    private static final String CHOICE_KEY = "choose_list";

    private ExpandableListView listView;

    /**
     * Groups from the last successful load. The adapter, the click listeners and both finish
     * methods index into this list, and tick state lives in its child beans, not in the list view.
     */
    private final ArrayList<RangeListResult.Items> groups = new ArrayList<>();

    private RangeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_sm_choose;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithLeftIconAndButton("发布范围", R.drawable.icon_back, "确定");
        listView = (ExpandableListView) findViewById(R.id.elv_sm_choose);
        adapter = new RangeAdapter();
        listView.setAdapter(adapter);
        // For a group with no classes, returning true consumes the click so the list never tries
        // to expand it. Returning false lets the list expand or collapse groups that do have
        // classes.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                RangeListResult.Items group = groups.get(groupPosition);
                if (group.list == null || group.list.isEmpty()) {
                    finishWithGroup(group);
                    return true;
                }
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The check mark comes from isselect, read in getChildView, not from a choice mode
                // on the list view, so the click is marked handled here.
                toggleChild(groupPosition, childPosition);
                return true;
            }
        });
        loadRanges();
    }

    /**
     * Loads the range groups for the current user, and sends the request with user_id unset when
     * there is no user info. On error, only a String error is shown; any other error object is
     * dropped, and the list keeps its previous contents.
     */
    private void loadRanges() {
        setLoadingState(loadingState);
        RangeListRequest request = new RangeListRequest();
        if (App.getUserInfo() != null) {
            request.user_id = App.getUserInfo().user_id;
        }
        RequestManager.getInstance().request(context, ApiUrls.homeRangeList, request, RangeListResult.class,
                new ResponseCallback<RangeListResult>() {
                    @Override
                    public void onSuccess(RangeListResult result) throws Exception {
                        dismissLoading();
                        groups.clear();
                        if (result != null && result.item != null) {
                            groups.addAll(result.item);
                        }
                        // Must run after groups is refilled and before notifyDataSetChanged,
                        // because the cached record points at positions in the new list and
                        // restored ticks should appear on the first draw.
                        restoreChoice();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int e, Object error) {
                        dismissLoading();
                        if (error instanceof String) {
                            Toast.makeText(context, (String) error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 勾选一个班级；先清掉其他组里勾的班级
     */
    void toggleChild(int groupPosition, int childPosition) {
        // Clearing the other groups first keeps ticks inside at most one group, which
        // finishWithClasses relies on. Ticks in the tapped group stay, so several classes of one
        // group can be ticked. Example: with group 1 class 0 ticked, tapping group 3 class 2
        // unticks group 1 and ticks that class; tapping it again leaves nothing ticked.
        for (int i = 0; i < groups.size(); i++) {
            if (i != groupPosition && groups.get(i).list != null) {
                for (RangeListResult.Child child : groups.get(i).list) {
                    child.isselect = false;
                }
            }
        }
        RangeListResult.Child child = groups.get(groupPosition).list.get(childPosition);
        child.isselect = !child.isselect;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reapplies the saved choice by position, so it lines up only if the server returns groups and
     * classes in the same order as before. A missing record, a group index outside the list, or a
     * group or record with no list returns early. Positions that are null or out of range are
     * skipped one at a time. The group is expanded so the restored ticks are visible.
     */
    private void restoreChoice() {
        ChoiceRecord record = CacheUtils.getObject(context, CHOICE_KEY, ChoiceRecord.class);
        if (record == null || record.group < 0 || record.group >= groups.size()) {
            return;
        }
        RangeListResult.Items group = groups.get(record.group);
        if (group.list == null || record.positions == null) {
            return;
        }
        for (Integer pos : record.positions) {
            if (pos != null && pos >= 0 && pos < group.list.size()) {
                group.list.get(pos).isselect = true;
            }
        }
        listView.expandGroup(record.group);
    }

    private void finishWithGroup(RangeListResult.Items group) {
        Intent data = new Intent();
        // class_id carries maintype as text, while group_id carries it as an int. position is sent
        // as an empty list because no single classes were picked.
        data.putExtra("choose", group.big_title.title);
        data.putExtra("class_id", String.valueOf(group.big_title.maintype));
        data.putExtra("group_id", group.big_title.maintype);
        data.putExtra("all_class", true);
        data.putIntegerArrayListExtra("position", new ArrayList<Integer>());
        // Asks CacheUtils to remove the saved class choice before finishing, so a whole-group pick
        // leaves nothing to restore on the next visit.
        CacheUtils.remove(context, CHOICE_KEY);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Walks groups in order and reports the first one with any ticked class. Class ids are joined
     * with commas and names with '、', in list order. Example: ticked classes at positions 0 and 2
     * with ids 11 and 13 give class_id "11,13" and position [0, 2]. all_class is true only when
     * every class in that group is ticked. When nothing is ticked, a toast asks for a range and
     * the screen stays open.
     */
    private void finishWithClasses() {
        for (int g = 0; g < groups.size(); g++) {
            RangeListResult.Items group = groups.get(g);
            if (group.list == null) {
                continue;
            }
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            ArrayList<Integer> positions = new ArrayList<>();
            for (int i = 0; i < group.list.size(); i++) {
                RangeListResult.Child child = group.list.get(i);
                if (child.isselect) {
                    if (ids.length() > 0) {
                        ids.append(',');
                        names.append('、');
                    }
                    ids.append(child.class_id);
                    names.append(child.class_name);
                    positions.add(i);
                }
            }
            if (positions.isEmpty()) {
                continue;
            }
            Intent data = new Intent();
            data.putExtra("choose", names.toString());
            data.putExtra("class_id", ids.toString());
            data.putExtra("group_id", group.big_title.maintype);
            data.putExtra("all_class", positions.size() == group.list.size());
            data.putIntegerArrayListExtra("position", positions);
            ChoiceRecord record = new ChoiceRecord();
            record.group = g;
            record.positions = positions;
            // Saved before finishing so the next visit can tick the same positions again through
            // restoreChoice.
            CacheUtils.saveObject(context, CHOICE_KEY, record);
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        Toast.makeText(context, "请选择发布范围", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            // Finishes without setResult, so the caller gets RESULT_CANCELED and no data.
            finish();
        } else if (id == R.id.btn_right_btn) {
            finishWithClasses();
        } else {
            super.onClick(v);
        }
    }

    /** 上次勾选的组和班级序号 */
    static class ChoiceRecord {
        int group;
        ArrayList<Integer> positions;
    }

    private class RangeAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ArrayList<RangeListResult.Child> list = groups.get(groupPosition).list;
            // A group whose list is null shows no children, which matches the group click handler
            // treating it as directly selectable.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).list.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds is false, since the whole groups list is
            // replaced on each load.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            }
            RangeListResult.Group title = groups.get(groupPosition).big_title;
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(title == null || TextUtils.isEmpty(title.title) ? "" : title.title);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            }
            RangeListResult.Child child = groups.get(groupPosition).list.get(childPosition);
            CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            text.setText(child.class_name);
            // Set on every bind because recycled rows keep the previous child's checked state.
            text.setChecked(child.isselect);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
