package net.torritra.wisdomtree.schoolmaster.ventilationsystem.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.net.bean.ClassListResult;

/**
 * 功能描述：选择班级 <br>
 */
public class VentilationChooseClassFrg extends BaseFrg implements AdapterView.OnItemClickListener, ClassListListener {
    private ListView listView;
    private ClassListAdapter adapter;

    // 已经选择的班级id
    private int selectedClassId = -1;

    @Override
    public int contentView() {
        return R.layout.frg_ventilation_choose_class;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.choose_class_title, true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(bundle);
            if (bundleParamsBean != null) {
                // The edit page passes its current classId here, which may be 0 for "不关联班级".
                selectedClassId = bundleParamsBean.getIntParam("class_id", -1);
            }
        }
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ClassListAdapter(mContext);
        adapter.setSelectedClassId(selectedClassId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The list stays empty until onClassListLoaded runs; this page is passed as the listener.
        ClassDataManager.getInstance().loadTopClassList(mContext, getChildFragmentManager(), this);
    }

    @Override
    public void onClassListLoaded(ClassListResult result) {
        if (result != null && result.list != null) {
            List<ClassListResult.ClassInfo> classList = result.list;
            // 加一个不关联班级
            ClassListResult.ClassInfo classInfo = result.new ClassInfo();
            classInfo.class_name = "不关联班级";
            classInfo.class_id = 0;
            ArrayList<ClassListResult.ClassInfo> newList = new ArrayList<>();
            newList.add(classInfo);
            newList.addAll(classList);
            adapter.setItems(newList);
            // 滚到已经选择的item
            for (int i = 0; i < newList.size(); i++) {
                if (newList.get(i).class_id == selectedClassId) {
                    listView.setSelection(i);
                }
            }
        } else {
            Toast.makeText(mContext, "获取班级列表失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassListResult.ClassInfo classInfo = (ClassListResult.ClassInfo) parent.getAdapter().getItem(position);
        if (classInfo != null) {
            int class_id = classInfo.class_id;
            // 刷新选中
            adapter.setSelectedClassId(class_id);
            adapter.notifyDataSetChanged();

            // 返回给上一个页面
            Intent intent = new Intent();
            intent.putExtra("class_name", classInfo.class_name);
            intent.putExtra("class_id", classInfo.class_id);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }


    public class ClassListAdapter extends BaseListAdapter<ClassListResult.ClassInfo> {
        /**
         * This is separate from the fragment's field, so initView must push the value in through
         * setSelectedClassId.
         */
        private int selectedClassId = -1;

        public ClassListAdapter(Context context) {
            super(context);
        }

        public void setSelectedClassId(int selectedClassId) {
            this.selectedClassId = selectedClassId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ventilation_choose_class, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_class_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_chose);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ClassListResult.ClassInfo item = getItem(position);

            holder.nameView.setText(item.class_name);
            // Exactly one row is checked when ids are unique; with -1 no row is checked.
            holder.checkBox.setChecked(selectedClassId == item.class_id);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            CheckBox checkBox;
        }
    }
}
