package net.torritra.wisdomtree.schoolmaster.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;

/**
 * Opens a full-width list of actions and passes the chosen one to the listener. Context is taken
 * from the host activity when the view is created; mode and listener are given to the constructor,
 * and a dialog the framework rebuilds through the no-argument constructor keeps their defaults
 * (0, null).
 */
public class ArticleOperationDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private Context context;

    private View rootView;

    private ListView listView;

    private ActionAdapter adapter;

    private ArrayList<ActionItem> items;

    private int mode;

    private OnItemActionListener listener;

    public ArticleOperationDialog() {
    }

    public ArticleOperationDialog(int mode, OnItemActionListener listener) {
        this.mode = mode;
        this.listener = listener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, or it would not
        // take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dimamount_4_dialog);
        setCancelable(true);

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * onCreateView的原方法体，ArticleOperationClosure在切面里调用
     */
    static View createViewHelper(ArticleOperationDialog dialog, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, org.aspectj.lang.JoinPoint joinPoint) {
        return dialog.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.dynamic_dperation_dialog, container, false);

        listView = (ListView) rootView.findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        // The items must be loaded before the adapter is attached, so the first layout already has
        // the rows.
        loadItems();
        adapter = new ActionAdapter();
        listView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Rebuilds the items on every view creation. Only mode 10 adds an action (id 10); any other
     * mode leaves the list empty.
     */
    private void loadItems() {
        if (items == null) {
            items = new ArrayList<ArticleOperationDialog.ActionItem>();
        }
        items.clear();
        if (mode == 10) {
            items.add(new ArticleOperationDialog.ActionItem(10, "取消屏蔽"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Needs context to be non-null by the time onStart runs.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        // Widens the window to the screen width after it exists and keeps the height it already
        // has.
        getDialog().getWindow().setLayout(screenWidth, getDialog().getWindow().getAttributes().height);
    }


    class ActionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ListUtils.size(items);
        }

        @Override
        public Object getItem(int position) {
            return getActionItem(position);
        }

        public ActionItem getActionItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh and convertView is never reused, which is acceptable for
            // a list this short.
            View view = View.inflate(context, R.layout.item_authority_operation, null);
            TextView name = view.findViewById(R.id.tv_authority_name);
            if (items != null && ListUtils.size(items) > 0) {
                ActionItem item = items.get(position);
                name.setText(TextUtils.isEmpty(item.label) ? "" : item.label);
            }
            return view;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Passes the whole list and the position so the listener can read the id of the chosen
            // item.
            listener.onItemSelected(view, items, position);
        }
        // Uses the state-loss variant so the dialog can still be dismissed after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }


    public interface OnItemActionListener {
        /**
         * 弹窗列表点击回调方法
         *
         * @param actionItems 数据源
         * @param position    选中下标
         */
        void onItemSelected(View t, ArrayList<ActionItem> actionItems, int position);
    }

    public class ActionItem {
        public int id;

        public String label;

        public ActionItem(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }
}
