package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordResult.KeywordInfo;

/**
 * Lists keywords with a row number and a delete button; deletion is left to the OnDeleteListener.
 */
public class KeywordManageAdapter extends BaseAdapter {

    private Context context;

    private OnDeleteListener listener;

    private ArrayList<KeywordInfo> items = new ArrayList<>();


    public KeywordManageAdapter(Context context, OnDeleteListener onDeleteListener) {
        this.context = context;
        this.listener = onDeleteListener;
    }

    /**
     * The list is kept as given, not copied; a null list makes getCount throw.
     */
    public void setItems(ArrayList<KeywordInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public KeywordInfo getKeyword(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getKeyword(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_keyword_management_list, null);
            holder = new ViewHolder();
            holder.numberText = convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_number);
            holder.keywordText = convertView.findViewById(R.id.tv_keyword);
            holder.deleteButton = convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.btn_delete);
            holder.background = convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.ll_bg);
            // This tag holds the position at inflate time only and is not updated when the row is
            // reused.
            holder.deleteButton.setTag(com.torritra.wisdomtreebroomall.R.id.btn_delete, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KeywordInfo keywordInfo = items.get(position);
        // Row numbers start at 1, so position 0 shows "1".
        holder.numberText.setText("" + (position + 1));
        holder.keywordText.setText(keywordInfo.keywords);

        // Positions 1, 3, 5 (shown numbers 2, 4, 6) get the f5f5f5 background, the others white.
        if (position % 2 == 1) {
            // 偶数
            holder.background.setBackgroundColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_f5f5f5));
        } else {
            // 奇数
            holder.background.setBackgroundColor(context.getResources().getColor(net.torritra.utils.R.color.color_ffffff));
        }

        // A new listener is set on each bind so a reused row reports its current position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(position);
            }
        });
        return convertView;
    }


    /**
     * 使用ViewHolder模式优化显示效率
     */
    class ViewHolder {
        TextView numberText;
        TextView keywordText;
        Button deleteButton;
        LinearLayout background;
    }

    /**
     * 删除关键词
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
