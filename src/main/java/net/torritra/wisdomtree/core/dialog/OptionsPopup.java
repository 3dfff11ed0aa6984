package net.torritra.wisdomtree.core.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.FragmentSingleAct;
import net.torritra.wisdomtree.core.bean.SecondListResult;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;

/**
 * 更多的菜单
 */
public class OptionsPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Full-width dropdown list of type options. It shows at most 5 rows before scrolling, and the
     * entry whose type_name equals selectedType is highlighted.
     */
    private View contentView;
    private RelativeLayout rootLayout;
    private Context context;
    private ListView listView;
    private final OptionAdapter adapter;
    private ArrayList<SecondListResult.ResultsBean> options;
    private OnOptionSelectListener selectListener;
    private RelativeLayout itemRoot;
    String selectedType;
    public OptionsPopup(Context context, ArrayList<SecondListResult.ResultsBean> options) {
        this.context = context;
        this.options = options;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_options_popup, null);
        listView = contentView.findViewById(R.id.lv_options);
        rootLayout = contentView.findViewById(R.id.rl_popup_root);
        itemRoot = contentView.findViewById(R.id.ll_item_root);
        rootLayout.setOnClickListener(this);
        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != selectListener) {
                    selectListener.onOptionSelected(parent, view, position, id);
                }
                dismiss();
            }
        });
    }


    public void setOnItemSelectListener(OnOptionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Toggles the popup: a call while it is showing dismisses it. On API 24 exactly, it is
     * positioned by absolute offset (anchor height plus status bar height plus rest) instead of
     * showAsDropDown. rest is only used on that path.
     */
    public void showAtAnchor(View anchor,String selectedType,int rest) {
        this.selectedType = selectedType;
        if(!isShowing()){
            adjustListHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if(Build.VERSION.SDK_INT==Build.VERSION_CODES.N){
                showAtLocation(anchor,Gravity.NO_GRAVITY,0, anchor.getHeight() + StatusBarUtil.getStatusBarHeight(context)+rest);
            }else{
                showAsDropDown(anchor);
            }
        }else{
            dismiss();
        }
    }


    /**
     * Measures row 0 to get the per-row height, so options must not be empty or getView fails on
     * index 0. The height is capped at 5 rows; for example, 8 options at 40 px give 200 px.
     */
    private void adjustListHeight() {
        View view = adapter.getView(0, null, listView);
        view.measure(0, 0);
        int itemHeight = view.getMeasuredHeight();
        int listViewHeight = 0;
        if (adapter.getCount() <= 5) {
            listViewHeight = itemHeight * adapter.getCount();
        } else {
            listViewHeight = itemHeight * 5;
        }
        DisplayMetrics metric = new DisplayMetrics();
        ((FragmentSingleAct) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams lp = itemRoot.getLayoutParams();
        // Modifies the existing layout params object in place and does not call setLayoutParams.
        // It relies on the popup being laid out after this, because showing happens next.
        lp.height = listViewHeight;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder;
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.item_option, null);
                holder = new OptionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            String type_name = options.get(position).type_name;
            // TextUtils.equals treats two nulls as equal, so with no selectedType any option with
            // a null type_name is highlighted.
            if(TextUtils.equals(type_name,selectedType)){
                holder.optionText.setTextColor(context.getResources().getColor(R.color.color_28d19d));
            }else{
                holder.optionText.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            holder.optionText.setText(type_name);
            return convertView;
        }
    }

    class OptionViewHolder {
        private View itemView;
        private TextView optionText;
        public OptionViewHolder(View itemView) {
            this.itemView = itemView;
            optionText = itemView.findViewById(R.id.tv_option);
        }
    }

    public interface OnOptionSelectListener {
        public void onOptionSelected(AdapterView<?> parent, View view, int position, long id);
    }
}
