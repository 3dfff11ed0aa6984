package net.torritra.utils.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;

/** 适配器基类 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    /** 适配器数据集合，更新时复用同一个集合对象 */
    public ArrayList<T> items;
    /** 构造函数 */
    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * items is kept as the given list, not copied, so later changes by the caller show up in the
     * adapter without a notify.
     */
    public BaseListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    /** 重新替换
     * @param items 新的数据，为null时清空 */
    public void setItems(ArrayList<T> items) {

        // The existing list object is cleared and refilled, never replaced, so anyone holding the
        // list from getItems() keeps seeing the current data.
        if (this.items == null)
            this.items = new ArrayList<T>();
        else{
            if (items == this.items)
                items = new ArrayList<T>(items);
            this.items.clear();
        }

        // A null argument leaves the list empty and still notifies, so the view clears.
        if (items == null) {
            this.items.clear();
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /** 删除
     * @param index 下标 */
    public void removeItem(int index) {
        // No null or range check: this throws if items is null or the index is outside 0..size-1.
        items.remove(index);
        notifyDataSetChanged();
    }

    /** 添加进item集合
     * @param newItems 追加的数据 */
    public void addItems(ArrayList<T> newItems) {
        if (items == null)
            items = new ArrayList<T>();
        // A null batch is ignored and triggers no redraw.
        if (newItems != null) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /** Description: 添加进item集合 */
    public void addItem(T item) {
        if (items == null)
            items = new ArrayList<T>();
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    /** Description: 通过下标插入item */
    public void insertItem(int index, T item) {
        if (items == null)
            items = new ArrayList<T>();
        // index must lie in 0..size; a null item is skipped silently.
        if (item != null) {
            items.add(index, item);
            notifyDataSetChanged();
        }
    }

    /** Description: 获取适配器内的所有item */
    public ArrayList<T> getItems() {
        // Never returns null; a missing list is created here and kept, so the caller may add to it
        // directly.
        if (items == null)
            items = new ArrayList<T>();
        return items;
    }

    /** Description: Adapter基本方法 */
    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    /** 获取Adapter对象的数据实体
     * @return ArrayList<T> */
    public ArrayList<T> getData() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }

    /** Description: Adapter基本方法 */
    @Override
    public T getItem(int position) {
        // Throws if items is null, though getCount() reports 0 in that case.
        return items.get(position);
    }

    /** Description: Adapter基本方法 */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /** view 内部类 */
    public abstract class ViewHolder {
        public View itemView;

        /**
         * @param context
         * @param layoutId
         *            item的布局资源id
         * @return View
         */
        public View createView(Context context, int layoutId) {
            // Inflated with no parent, so layout params from the item root are not applied.
            itemView = View.inflate(context, layoutId, null);
            initViews(itemView);
            // The holder is stored as the view's tag so a recycled view can get it back.
            itemView.setTag(this);
            return itemView;
        }

        /**
         * 把item中所有元素赋值为自己的集合
         * @param view
         */
        public abstract void initViews(View view);

        /**
         * position和集合的元素映射
         * @param position
         */
        public abstract void bindPosition(int position);
    }
}
