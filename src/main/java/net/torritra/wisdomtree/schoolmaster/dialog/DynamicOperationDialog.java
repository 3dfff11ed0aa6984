package net.torritra.wisdomtree.schoolmaster.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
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
 * 发布动态设置权限弹框
 */
public class DynamicOperationDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView lv_list;
    private Context context;
    private DynamicOperationDialog.OperationAdapter adapter;
    private DynamicOperationDialog.OnOperationSelectedListener listener;
    private ArrayList<String> items;

    /**
     * The dialog keeps the caller's list itself, so later changes to it show up the next time rows
     * are built.
     */
    public DynamicOperationDialog() {
    }

    public DynamicOperationDialog(Context context, ArrayList<String> items,
                                  DynamicOperationDialog.OnOperationSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        if (items == null && savedInstanceState != null) {
            items = savedInstanceState.getStringArrayList("items");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("items", items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the dialog's container but not attached, because the dialog
        // adds the returned view on its own.
        rootView = inflater.inflate(R.layout.dynamic_dperation_dialog, container, false);
        lv_list = (ListView) rootView.findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(this);
        adapter = new DynamicOperationDialog.OperationAdapter();
        lv_list.setAdapter(adapter);
        return rootView;
    }

    class OperationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from ListUtils.size rather than items.size(), so a null list is
            // passed to ListUtils.
            return ListUtils.size(items);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public String getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each scroll
            // step builds fresh views.
            convertView = View.inflate(context, R.layout.item_authority_operation, null);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_authority_name);
            textView.setText(items.get(position));
            return convertView;
        }
    }

    public interface OnOperationSelectedListener {
        void onOperationSelected(String operation);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style has to be set before super.onCreateDialog builds the dialog, or it has no
        // effect.
        setStyle(STYLE_NORMAL, R.style.dimamount_4_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The width is stretched to the screen width while the window's current height is kept.
        getDialog().getWindow().setLayout(screenWidth, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onOperationSelected(items.get(position));
        }
        // dismissAllowingStateLoss avoids an exception if the tap arrives after the host activity
        // has saved its state.
        dismissAllowingStateLoss();
    }
}
