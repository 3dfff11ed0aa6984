package net.torritra.wisdomtree.schoolmaster.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.widget.MyGridView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassRequest;
import net.torritra.wisdomtree.net.bean.ClassResult;

/**
 * Screen for ticking classes. Selections are read from and written back to a static list owned by
 * another screen; formType picks which one: 0 for AddIDAct.classList, 1 for
 * MUpdateTeacherInfoAct.selectedClasses. Any other value shows the classes but writes nothing
 * back.
 */
public class MAddIDChooseClassAct extends BaseFragAct {

    private Button confirmButton;
    private MyGridView gridView;
    private ChooseClassAdapter adapter;
    private ArrayList<ClassResult.Classinfo> classList = new ArrayList<ClassResult.Classinfo>();
    private int formType;
    private ClassResult classResult = null;
    /**
     * Index of the tapped cell, or -1 when none; it is reset to -1 after each toggle.
     */
    int selectedPosition = -1;

    /**
     * Opens the chooser. The extra keys "CLASS" and "formId" must match the ones read in onCreate.
     */
    public static void start(Activity activity, ClassResult classResult, int formType) {
        Intent intent = new Intent(activity, MAddIDChooseClassAct.class);
        intent.putExtra("CLASS", classResult);
        intent.putExtra("formId", formType);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_add_id_class;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithBack("选择班级", true);

        confirmButton = findViewById(R.id.btn_check_ok);
        gridView = findViewById(R.id.myGridView);
        adapter = new ChooseClassAdapter(this);
        gridView.setAdapter(adapter);
        confirmButton.setOnClickListener(this);

        // Without a class list in the intent, the list is fetched from the server instead; see
        // onTapExit.
        classResult = (ClassResult) getIntent().getSerializableExtra("CLASS");
        formType = getIntent().getIntExtra("formId", 0);
        if (classResult != null) {
            // This shares the list objects held by classResult, so the is_check flags set below
            // change those same objects.
            classList = classResult.list;
            // Pre-ticks each class whose class_id is already in the target list. The match is on
            // id, so it works even if the target holds other objects for the same class.
            for (int i = 0; i < classList.size(); i++) {
                if (formType == 0) {
                    for (int j = 0; j < AddIDAct.classList.size(); j++) {
                        if (AddIDAct.classList.get(j).class_id == classList.get(i).class_id) {
                            classList.get(i).is_check = true;
                        }
                    }
                } else if (formType == 1) {
                    for (int j = 0; j < MUpdateTeacherInfoAct.selectedClasses.size(); j++) {
                        if (MUpdateTeacherInfoAct.selectedClasses.get(j).class_id == classList.get(i).class_id) {
                            classList.get(i).is_check = true;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            onTapExit();
        }
    }

    /**
     * Fetches the class list for the logged-in user with type "4". If the user is not logged in it
     * does nothing and the grid stays empty. Classes loaded this way are pre-ticked by class_id
     * against the target list, as in onCreate.
     */
    private void onTapExit() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            final ClassRequest request = new ClassRequest();
            request.user_id = App.getUserInfo().user_id;
            request.type = "4";
            setLoadingState(loadingState);
            RequestManager.getInstance().request(this, ApiUrls.CLASS_LIST, request, ClassResult.class, new ResponseCallback<ClassResult>() {
                @Override
                public void onSuccess(ClassResult classResult) {
                    dismissLoading();
                    if (classResult != null) {
                        classList.clear();
                        // Items are copied into classList rather than swapping the reference, so
                        // the adapter, which reads classList, sees the new rows.
                        for (int i = 0; i < classResult.list.size(); i++) {
                            classList.add(classResult.list.get(i));
                            if (formType == 0) {
                                for (int j = 0; j < AddIDAct.classList.size(); j++) {
                                    if (AddIDAct.classList.get(j).class_id == classResult.list.get(i).class_id) {
                                        classResult.list.get(i).is_check = true;
                                    }
                                }
                            } else if (formType == 1) {
                                for (int j = 0; j < MUpdateTeacherInfoAct.selectedClasses.size(); j++) {
                                    if (MUpdateTeacherInfoAct.selectedClasses.get(j).class_id == classResult.list.get(i).class_id) {
                                        classResult.list.get(i).is_check = true;
                                    }
                                }
                            }
                        }
                        // An empty reply leaves the grid as it was.
                        if (classList.size() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {
                    dismissLoading();
                }
            }, true);
        }
    }

    /**
     * Both the confirm button and every class cell send their clicks here. A cell is recognised by
     * falling into default and carries its position in its tag.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_check_ok:
                // The target list is cleared and then refilled from the ticked classes, so
                // unticking a class here also removes it from the target screen.
                if (formType == 0) {
                    AddIDAct.classList.clear();
                } else if (formType == 1) {
                    MUpdateTeacherInfoAct.selectedClasses.clear();
                }
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).is_check) {
                        if (formType == 0) {
                            AddIDAct.classList.add(classList.get(i));
                        } else if (formType == 1) {
                            MUpdateTeacherInfoAct.selectedClasses.add(classList.get(i));
                        }
                    }
                }
                finish();
                break;
            default:
                //点击班级列表，判断选中状态
                selectedPosition = (int) v.getTag();
                if (selectedPosition != -1) {
                    classList.get(selectedPosition).is_check = !classList.get(selectedPosition).is_check;
                    selectedPosition = -1;
                }
                //刷新适配器
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Grid adapter that reads the outer classList each time, so it never holds a copy of the data.
     */
    class ChooseClassAdapter extends BaseAdapter {

        private Context context;

        public ChooseClassAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return classList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChooseClassViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ChooseClassViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_id_choose_class, null);
                viewHolder.nameView = convertView.findViewById(R.id.tv_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChooseClassViewHolder) convertView.getTag();
            }

            viewHolder.nameView.setText(classList.get(position).class_name);
            // The listener and tag are set again on every bind, because a recycled cell's view
            // still carries the position of its old row.
            viewHolder.nameView.setOnClickListener(MAddIDChooseClassAct.this);
            viewHolder.nameView.setTag(position);
            // Colour and background show the is_check state. Both branches set every property, so
            // recycled cells never keep the look of their previous row.
            if (classList.get(position).is_check) {
                viewHolder.nameView.setTextColor(getResources().getColor(net.torritra.utils.R.color.color_28d19d));
                viewHolder.nameView.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_class_selected);
            } else {
                viewHolder.nameView.setTextColor(getResources().getColor(com.torvetia.alioss.R.color.color_333333));
                viewHolder.nameView.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_class);
            }

            return convertView;
        }

        public class ChooseClassViewHolder {
            TextView nameView;
        }
    }
}
