package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.ClassListResult;

/**
 * Class list with multi-select icons. Selection lives in checkedPositions, which the caller owns
 * and changes.
 */
public class ClassChooseAdapter extends BaseAdapter {

    private Context context;
    private List<ClassListResult.ClassInfo> classList;
    private List<Integer> checkedPositions;

    class ClassViewHolder {
        public ImageView chooseIcon;
        public TextView classNameText;
    }

    public ClassChooseAdapter(Context context) {
        this.context = context;
    }

    public void setClassList(List<ClassListResult.ClassInfo> classList) {
        this.classList = classList;
    }

    public void setCheckedPositions(List<Integer> checkedPositions) {
        this.checkedPositions = checkedPositions;
    }

    public ArrayList<Integer> getCheckedPositions() {
        // The cast assumes the caller passed an ArrayList.
        return (ArrayList<Integer>) checkedPositions;
    }

    @Override
    public int getCount() {
        return ListUtils.size(classList);
    }

    @Override
    public Object getItem(int position) {
        return getClassInfo(position);
    }

    public ClassListResult.ClassInfo getClassInfo(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot use item ids to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder = null;
        if (convertView == null) {
            holder = new ClassViewHolder();

            convertView = View.inflate(context, R.layout.item_publish_choose_class, null);

            holder.chooseIcon = (ImageView) convertView.findViewById(R.id.choose_class_iv);
            holder.classNameText = (TextView) convertView.findViewById(R.id.class_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        ClassListResult.ClassInfo bean = classList.get(position);
        // setCheckedPositions must be called before display, since a null list throws here.
        // Duplicates in the list are harmless.
        if (checkedPositions.indexOf(position) >= 0) {
            holder.chooseIcon.setImageResource(R.drawable.icon_muli_choose_sel);
        } else {
            holder.chooseIcon.setImageResource(R.drawable.icon_muli_choose_def);
        }

        holder.classNameText.setText(bean.class_name);
        return convertView;
    }

}
