/*
 * Supplies each grid cell as a square ImageView. The cell name is resolved to a drawable id by
 * reading the static int field of that name on EmoticonCodes through reflection.
 */
package com.torritra.torvetia.huanxin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torritra.torvetia.huanxin.R;
import com.torritra.torvetia.huanxin.emoticon.EmoticonCodes;

import java.util.List;

/**
 * 表情面板一页里的格子：名字 e_NNN 显示 EmoticonCodes 里同名的图，"delete_expression" 是删除键。
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The supplied view is reused only when it is an ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // 32 dp converted to pixels, for example 64 px at density 2.0.
        int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
        String name = getItem(position);
        if ("delete_expression".equals(name)) {
            imageView.setImageResource(R.drawable.hx_delete_expression);
        } else {
            try {
                // getInt(null) reads a static field; a name with no matching field throws, and the
                // cell is left empty.
                imageView.setImageResource(EmoticonCodes.class.getField(name).getInt(null));
            } catch (Exception e) {
                imageView.setImageDrawable(null);
            }
        }
        return imageView;
    }
}
