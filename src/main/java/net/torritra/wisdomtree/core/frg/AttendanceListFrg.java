package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MachineListRequest;
import net.torritra.wisdomtree.net.bean.MachineListResult;
import net.torritra.wisdomtree.net.bean.MachineListShow;

/**
 * 考勤机列表
 *
 */
public class AttendanceListFrg extends BaseFrg implements View.OnClickListener {

    /**
     * Expandable list of attendance machines, grouped by machine type; every group is kept
     * expanded.
     */
    private ExpandableListView listView;
    private AttendanceAdapter adapter;
    /**
     * The same list object is handed to the adapter, so clearing it also empties what the adapter
     * shows.
     */
    private List<MachineListShow> groups;

    /**
     * The fragment's layout; it must contain the elv_attendance list.
     */
    @Override
    public int contentView() {
        return R.layout.frg_attendance_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    /**
     * Sets up the title bar with a refresh icon and an empty list, then starts the first load.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        // 初始化原本的标题栏
        initTitleBar("考勤机列表", true, R.drawable.icon_list_refresh);

        listView = (ExpandableListView) findViewById(R.id.elv_attendance);
        // 隐藏组指示器
        listView.setGroupIndicator(null);
        listView.setDivider(null);

        adapter = new AttendanceAdapter(mContext);
        groups = new ArrayList<>();
        adapter.setData(groups);
        listView.setAdapter(adapter);
        // 把机器设备全都展开
        for (int i = 0, j = groups.size(); i < j; i++) {
            listView.expandGroup(i);
        }

        loadAttendance();
    }

    /**
     * The title bar's right button (the refresh icon) reloads the machine list.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_right) {
            loadAttendance();
        }
    }

    /**
     * Group rows show the machine type; child rows show one machine's id, drop time and online
     * state.
     */
    class AttendanceAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<MachineListShow> groups;
        /**
         * Page opened when a smart attendance machine's offline state is tapped.
         */
        public String checkMachineUrl = "http://static.example/checkMachine/index.html"; //离线说明

        /**
         * Both colors are resolved once in the constructor rather than on every bind.
         */
        private int offlineColor, onlineColor;

        public AttendanceAdapter(Context context) {
            this.context = context;
            offlineColor = context.getResources().getColor(R.color.color_ff6666);
            onlineColor = context.getResources().getColor(R.color.color_28d19d);
        }

        /**
         * Keeps a reference to the caller's list, not a copy, and redraws.
         */
        public void setData(List<MachineListShow> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return ListUtils.size(groups);
        }

        /**
         * The group's machineList may be null; ListUtils.size then gives the child count.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return ListUtils.size(groups.get(groupPosition).machineList);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).machineList.get(childPosition);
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
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; taps are handled only by the state area's own listener.
            return false;
        }

        class GroupHolder {
            TextView nameView;
        }

        /**
         * Reuses a recycled row through its tag holder so views are looked up once per inflated
         * row.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView != null) {
                holder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_attendance_equipment_title, null);
                holder = new GroupHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }

            holder.nameView.setText(groups.get(groupPosition).machineType);
            return convertView;
        }

        class ChildHolder {
            ImageView stateImage;
            ImageView offLineImage;//离线问号
            TextView attendanceNoView;
            TextView connectTimeView;
            TextView stateView;
            LinearLayout stateLayout;
        }

        /**
         * Binds one machine. A recycled row keeps its old visibility and listener, so every branch
         * below sets both again.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView != null) {
                holder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_attendance_equipment, null);
                holder = new ChildHolder();
                holder.stateImage = (ImageView) convertView.findViewById(R.id.img_state);
                holder.offLineImage = (ImageView) convertView.findViewById(R.id.img_off_line);
                holder.attendanceNoView = (TextView) convertView.findViewById(R.id.tv_attendance_no);
                holder.connectTimeView = (TextView) convertView.findViewById(R.id.tv_connect_up_time);
                holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
                holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_state);
                convertView.setTag(holder);
            }

            holder.attendanceNoView.setText(groups.get(groupPosition).machineList.get(childPosition).macId);
            holder.connectTimeView.setText(groups.get(groupPosition).machineList.get(childPosition).dropTime);
            // lineState must be non-null; it is compared with equals below.
            String lineState = groups.get(groupPosition).machineList.get(childPosition).lineState;
            String machineType = groups.get(groupPosition).machineType;

            // Only the exact text "在线" counts as online; any other value takes the offline branch.
            if (lineState.equals("在线")) { // 在线
                holder.stateImage.setImageResource(R.drawable.icon_on_line);
                holder.offLineImage.setVisibility(View.INVISIBLE);//离线问号隐藏
                holder.stateView.setTextColor(onlineColor);
            } else { // 离线
                holder.stateImage.setImageResource(R.drawable.icon_off_line);
                //离线标志显示
                if (machineType.equals("智能考勤机")) {
                    holder.offLineImage.setVisibility(View.VISIBLE);
                } else {
                    holder.offLineImage.setVisibility(View.INVISIBLE);//离线问号隐藏
                }
                holder.stateView.setTextColor(offlineColor);
            }
            holder.stateView.setText(lineState);
            // The listener captures this row's lineState and machineType, so each rebind replaces
            // it with current values.
            holder.stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到离线说明界面
                    if (lineState.equals("离线") && machineType.equals("智能考勤机")) {
                        BundleParamsBean bundle = new BundleParamsBean();
                        bundle.addParam("web_url", checkMachineUrl)
                                .addParam("web_title", "离线说明")
                                .addParam("noRightShow", true);
                        ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundle);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Fetches the machine groups for the current user's school and replaces the list.
     */
    private void loadAttendance() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        MachineListRequest request = new MachineListRequest();
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(mContext, ApiUrls.MACHINE_LIST, request, MachineListResult.class, new ResponseCallback<MachineListResult>() {
            @Override
            public void onSuccess(MachineListResult result) throws Exception {
                dismissLoadingFrame();
                // Clearing first empties the old list still held by the adapter before the new one
                // replaces it.
                groups.clear();
                // The new list comes straight from the response; groups must then be non-null for
                // size() below.
                groups = result.data.groupList;
                adapter.setData(groups);
                // Expands every group after setData, so the new group count is already known to
                // the list.
                for (int i = 0, j = groups.size(); i < j; i++) {
                    listView.expandGroup(i);
                }
            }

            @Override
            public void onError(int errCode, Object errorObj) {
                dismissLoadingFrame();
            }
        });
    }
}
