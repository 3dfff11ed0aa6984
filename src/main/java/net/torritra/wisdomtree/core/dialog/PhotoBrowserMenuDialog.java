package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;

/**
 * Bottom sheet listing text items. The "取消" item gets a highlight colour.
 */
public class PhotoBrowserMenuDialog extends DialogFragment implements OnItemClickListener {
    private ArrayList<String> items;

    private OnMenuItemSelectedListener itemSelectedListener;

    private ListView listView;

    private MenuAdapter adapter;

    /**
     * Set by the Context constructor, or from the host activity in onCreateView when the no-arg
     * constructor was used. onStart and getView dereference it.
     */
    private Context context;

    private View rootView;

    /**
     * Refreshes the list if the adapter already exists. Otherwise the items are picked up when the
     * view is created.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemSelectedListener(OnMenuItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public PhotoBrowserMenuDialog(Context context) {
        this.context = context;
    }

    public PhotoBrowserMenuDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == context) {
            context = getActivity();
        }
        rootView = inflater.inflate(R.layout.dialog_photo_browser_menu, container, false);

        listView = (ListView) rootView.findViewById(R.id.dialog_list);
        listView.setOnItemClickListener(this);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);

        // Touches on the root view outside the list close the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.up_dialog);
        setCancelable(true);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams wlp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Full screen width, anchored to the bottom, with the background dim turned off.
        wlp.width = dm.widthPixels;
        wlp.height = LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != itemSelectedListener) {
            // The listener is notified before the dialog closes, with the text at the clicked
            // position.
            itemSelectedListener.onItemSelected(items.get(position));
        }
        dismiss();
    }

    public static interface OnMenuItemSelectedListener {
        public void onItemSelected(String menuText);
    }

    class MenuAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public int getCount() {
            // ListUtils.size is used so that a null item list counts as empty.
            return ListUtils.size(items);
        }

        public String getItemText(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = View.inflate(context, R.layout.item_menu_dialog, null);

            TextView item = (TextView) view.findViewById(R.id.item_menu_dialog_text);

            String text = items.get(position);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // Only the exact text "取消" is coloured differently.
            if (text.equals("取消")) {
                item.setTextColor(getResources().getColor(R.color.color_28d19d));
            } else {
                item.setTextColor(getResources().getColor(R.color.color_666666));
            }
            item.setPadding(0, DensityUtils.dp2px(context, 15), 0, DensityUtils.dp2px(context, 15));
            item.setText(text);

            return view;
        }
    }
}
