package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.frg.FrgGeneralWhisper;
import net.torritra.wisdomtree.net.bean.ClassChartResult;

/**
 * Checkbox list of classes; a row is checked when its set_off is 0.
 */
public class ClassChartAdapter extends BaseAdapter {

    private Context context;
    private List<ClassChartResult.ChartData> items = new ArrayList<>();
    private FrgGeneralWhisper.WhisperType listener;

    public ClassChartAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setListener(FrgGeneralWhisper.WhisperType listener) {
        this.listener = listener;
    }

    /**
     * Data is kept by reference and may be null; getCount goes through ListUtils.size so a null
     * list counts as zero rows.
     */
    public void setData(List<ClassChartResult.ChartData> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frg_general_whisper_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_frg_general_whisper_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassChartResult.ChartData data = items.get(position);
        holder.checkBox.setText(data.class_name);
        // set_off 0 means checked; any other value leaves the box unchecked.
        boolean checked = items.get(position).set_off == 0;
        holder.checkBox.setChecked(checked);
        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;
    }
}
