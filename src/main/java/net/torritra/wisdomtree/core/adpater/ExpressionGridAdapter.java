package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.ExpressionUtil;

/**
 * This adapter serves the pages of the emoji picker, where each item is a grid for one fixed icon
 * array.
 */
public class ExpressionGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private OnExpressionSelectedListener expressionListener;
    private Context context;
    /**
     * This stays 0 and has no setter here, so each inner adapter gets 0 and leaves the image
     * height as laid out.
     */
    private int imageHeight = 0;// 表情图片的高度

    public ExpressionGridAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There are always exactly three pages, matching the three icon arrays in ExpressionUtil.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder = null;
        if (convertView == null) {
            holder = new GridHolder();
            convertView = inflater.inflate(R.layout.view_grid, null);
            holder.gridView = (GridView) convertView.findViewById(R.id.gv_expression);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        // The selector is set to a color resource so a tapped emoji shows no highlight.
        holder.gridView.setSelector(context.getResources().getDrawable(R.color.color_00000000));
        switch (position) {
            case 0:
                // A new inner adapter and click listener are made on every bind, because a
                // recycled page may have shown a different icon array.
                holder.gridView.setAdapter(new ExpressionImageAdapter(context, ExpressionUtil.firstPageIcons, imageHeight));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (expressionListener != null) {
                            // The page index is passed as the type, so the listener gets the page
                            // and the cell position within it, such as (1, 5) for the sixth icon
                            // on the second page.
                            expressionListener.onExpressionSelected(0, position);
                        }
                    }
                });
                return convertView;
            case 1:
                holder.gridView.setAdapter(new ExpressionImageAdapter(context, ExpressionUtil.secondPageIcons, imageHeight));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (expressionListener != null) {
                            expressionListener.onExpressionSelected(1, position);
                        }
                    }
                });
                return convertView;
            case 2:
                holder.gridView.setAdapter(new ExpressionImageAdapter(context, ExpressionUtil.thirdPageIcons, imageHeight));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (expressionListener != null) {
                            expressionListener.onExpressionSelected(2, position);
                        }
                    }
                });
                return convertView;
        }
        return convertView;
    }

    public void setExpressionListener(OnExpressionSelectedListener expressionListener) {
        this.expressionListener = expressionListener;
    }

    /**
     * gridView容器
     */
    class GridHolder {
        public GridView gridView;
    }

    public interface OnExpressionSelectedListener {
        void onExpressionSelected(int type, int position);
    }

}
