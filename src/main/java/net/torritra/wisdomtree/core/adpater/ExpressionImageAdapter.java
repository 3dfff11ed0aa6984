package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.torritra.wisdomtree.core.R;

/**
 * 表情的适配器
 */
public class ExpressionImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int[] expressions = null;
    private int imageHeight = 0;// 表情图片的高度

    /**
     * The caller owns the icon array, and it must not be null because getCount reads its length.
     */
    public ExpressionImageAdapter(Context context, int[] expressions, int imageHeight) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.expressions = expressions;
        this.imageHeight = imageHeight;
    }

    @Override
    public int getCount() {
        return expressions.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the drawable resource id, not the position, so each icon has a stable id.
        return expressions[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = inflater.inflate(R.layout.view_imageview, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        try {
            // A height of 0 means the layout height is left alone; otherwise each icon gets a
            // quarter, for example 400 gives 100 per image.
            if (imageHeight != 0 && holder.imageView.getLayoutParams() != null) {
                holder.imageView.getLayoutParams().height = imageHeight / 4;
            }
            // Views are recycled, so the image is always set again, even when the height was not
            // changed.
            holder.imageView.setImageResource(expressions[position]);
        } catch (OutOfMemoryError e) {
            // the image is skipped when memory runs out
        }
        return convertView;
    }

    /**
     * 图片的容器
     */
    class ImageHolder {
        public ImageView imageView;
    }
}
