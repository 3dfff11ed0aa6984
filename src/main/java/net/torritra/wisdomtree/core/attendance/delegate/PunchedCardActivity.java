package net.torritra.wisdomtree.core.attendance.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.adapter.UnsignedPersonAdapter;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceListResult;
import net.torritra.wisdomtree.core.attendance.master.ParentAttendanceActivity;
import net.torritra.wisdomtree.core.attendance.teacher.TeacherAttendanceActivity;
import net.torritra.wisdomtree.core.base.BaseFragAct;

/**
 * Base screen that lists attendance groups, each a title over a grid of people; subclasses supply
 * the adapter and the date.
 */
public abstract class PunchedCardActivity extends BaseFragAct {
    private ListView listView;
    public PunchedCardAdapter listAdapter;
    public String attendanceDate;
    protected UnsignedPersonAdapter gridAdapter;

    /**
     * Called once at the end of onCreate, after the list has its adapter.
     */
    public abstract void onTapExit();


    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_punched_in_master;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.listView = (ListView) this.findViewById(R.id.list_view);
        // listAdapter must already be set before super.onCreate returns, otherwise the list is
        // bound to null and never shows rows.
        this.listView.setAdapter(this.listAdapter);

        this.onTapExit();
    }


    public class CardItemHolder {
        public TextView titleView;
        public InternalGridView gridView;
        public TextView emptyView;
    }


    /**
     * Each row is one group; role picks which detail screen a tapped person opens and the wording
     * of the empty text.
     */
    public class PunchedCardAdapter extends BaseListAdapter<AttendanceListResult.DataBean> {
        /* 列表类型:  1为教师列表, 2为幼儿列表*/
        public int role;

        public PunchedCardAdapter(final Context context, int role) {
            super(context);
            this.role = role;
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CardItemHolder holder;
            if (view == null) {
                holder = new CardItemHolder();
                // Inflated without a parent, so root layout params from the item XML are not
                // applied.
                view = LayoutInflater.from(context).inflate(R.layout.attendance_list_item_layout, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.gridView = (InternalGridView) view.findViewById(R.id.grid_view);
                holder.emptyView = (TextView) view.findViewById(R.id.tv_null);

                view.setTag(holder);
            } else {
                holder = (CardItemHolder) view.getTag();
            }

            AttendanceListResult.DataBean item = this.getItem(position);
            holder.titleView.setText(item.title);

            // Reset both views on every bind, because a recycled row may still carry the empty
            // state of an earlier group.
            holder.emptyView.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.VISIBLE);


            if (item.data != null && item.data.size() > 0) {
                // A new grid adapter is built per bind; the field keeps only the one from the last
                // bound row.
                gridAdapter = new UnsignedPersonAdapter(PunchedCardActivity.this);
                gridAdapter.setHighlighted(item.click);
                gridAdapter.setItems(item.data);
                holder.gridView.setAdapter(gridAdapter);

                // 先清除监听, 不可点击时直接返回
                gridAdapter.setClickListener(null);
                if (!item.click) {
                    return view;
                }

                gridAdapter.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttendanceListResult.PersonBean person = (AttendanceListResult.PersonBean) v.getTag();

                        // Role 1 opens the teacher screen, role 2 the parent screen; any other
                        // role makes the tap do nothing.
                        if (1 == role) {
                            TeacherAttendanceActivity.startForPerson(PunchedCardActivity.this, 2, person.id, person.name, attendanceDate);
                        } else if (2 == role) {
                            ParentAttendanceActivity.start(PunchedCardActivity.this, person.id, person.name, attendanceDate);
                        }
                    }
                });
            } else {
                // Any role other than 2 gets the teacher wording.
                String str = role == 2 ? "的幼儿" : "的教师";
                holder.emptyView.setText("暂无" + item.title + str);
                holder.emptyView.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.GONE);
            }
            return view;
        }
    }


}
