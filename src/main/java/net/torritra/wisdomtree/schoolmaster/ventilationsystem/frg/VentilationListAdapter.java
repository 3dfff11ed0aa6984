package net.torritra.wisdomtree.schoolmaster.ventilationsystem.frg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean.VentilationListResult;

/**
 * Rows for ventilation devices; the first row of each class or install-position run shows the
 * group title, later rows in the run show a divider instead.
 */
public class VentilationListAdapter extends BaseListAdapter<VentilationListResult.Machine> {

    public VentilationListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ventilation_list, parent, false);
            holder = new ViewHolder();
            holder.classPosition = (TextView) convertView.findViewById(R.id.tv_class_position);
            holder.hardwareNum = (TextView) convertView.findViewById(R.id.tv_hardware_num);
            holder.airQuality = (TextView) convertView.findViewById(R.id.tv_air_quality);
            holder.lastTime = (TextView) convertView.findViewById(R.id.tv_last_time);
            holder.online = (TextView) convertView.findViewById(net.torritra.wisdomtree.core.R.id.tv_online);
            holder.divideLine = convertView.findViewById(net.torritra.wisdomtree.core.R.id.divide_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            VentilationListResult.Machine entity = getItem(position);
            if (entity != null) {
                // Install position titles devices with no class, class name titles class devices,
                // matching the grouping key used by the fragment.
                holder.classPosition.setText(entity.classId <= 0 ? entity.installPosition : entity.className);
                holder.hardwareNum.setText("硬件号：" + entity.alias);
                // Offline devices show "-" instead of a possibly stale air quality.
                holder.airQuality.setText("空气质量：" + (entity.online ? entity.aqiLevelName : "-"));
                holder.lastTime.setText("上次通讯时间：" + entity.updateTime);
                holder.online.setText(entity.online ? "在线" : "离线");
                holder.online.setTextColor(entity.online ? Color.parseColor("#28d19d") : Color.parseColor("#999999"));

                boolean firstPosition = true;
                if (entity.classId <= 0) {
                    if (entity.installPosition == null) {
                        // Writes back into the item so the equals check below and the next row's
                        // comparison never hit null.
                        entity.installPosition = "";
                    }
                    // Reads the previous item only when position is not 0, so the first row always
                    // starts a group; a row counts as a repeat only when it matches its neighbour,
                    // which holds only if the list arrives grouped.
                    if (position != 0 && entity.installPosition.equals(getItem(position - 1).installPosition)) {
                        firstPosition = false;
                    } else {
                        firstPosition = true;
                    }
                } else {
                    if (position != 0 && entity.classId == getItem(position - 1).classId) {
                        firstPosition = false;
                    } else {
                        firstPosition = true;
                    }
                }

                holder.classPosition.setVisibility(firstPosition ? View.VISIBLE : View.GONE);
                holder.divideLine.setVisibility(firstPosition ? View.GONE : View.VISIBLE);
            }
            holder.classPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // EMPTY CODE
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView classPosition;
        TextView hardwareNum;
        TextView airQuality;
        TextView lastTime;
        TextView online;
        View divideLine;
    }
}
