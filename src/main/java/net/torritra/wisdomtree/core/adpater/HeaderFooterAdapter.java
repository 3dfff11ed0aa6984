package net.torritra.wisdomtree.core.adpater;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支持在recyclerview的头部和底部添加任意个数的视图，并能设置显示或隐藏
 * 支持RV的GridLayoutManager和StaggeredGridLayoutManager布局
 */
public class HeaderFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final T wrappedAdapter;
    private ArrayList<ItemInfo> headerViews = new ArrayList<>();
    private ArrayList<ItemInfo> footerViews = new ArrayList<>();


    public HeaderFooterAdapter(T wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Changes notified on the wrapped adapter are passed on, shifted past the headers.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            }
        });
    }


    /**
     * 获取被内部包裹的adapter
     */
    public T getWrappedAdapter() {
        return this.wrappedAdapter;
    }

    /**
     * 添加一个头部的视图
     *
     * @param view 自定义视图
     */
    public void addHeader(View view) {
        if (view == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.view = view;
        // Header types start at -1024 and grow with each add, e.g. the third header gets -1022;
        // they stay apart from footer types only while there are fewer than 1024 headers.
        itemInfo.viewType = this.headerViews.size() - 1024;
        headerViews.add(itemInfo);
        notifyDataSetChanged();

    }

    /**
     * 添加一个底部的视图，onDynamic 为 true 时按倒序重新分配所有底部视图的viewType
     *
     * @param view      自定义视图
     * @param onDynamic true 时重新分配所有底部视图的viewType
     */
    public void addFooterView(View view, boolean onDynamic) {
        if (view == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.view = view;
        // Footer types start at -2048. With onDynamic every footer is renumbered so the last one
        // added holds -2048 and earlier ones count up from there, e.g. three footers get -2046,
        // -2047, -2048.
        itemInfo.viewType = this.footerViews.size() - 2048;
        footerViews.add(itemInfo);
        if (onDynamic) {
            for (int i = 0; i < this.footerViews.size(); i++) {
                footerViews.get(i).viewType = this.footerViews.size() - 2048 - i - 1;
            }
        }

        notifyDataSetChanged();

    }

    /**
     * 添加一个底部的视图
     */
    public void addFooter(View view) {
        this.addFooterView(view, false);
    }


    /**
     * 获取所有头部视图
     */
    public List<View> getHeaderViews() {
        List<View> views = new ArrayList(this.getHeaderCount());
        Iterator iterator = this.headerViews.iterator();

        while (iterator.hasNext()) {
            HeaderFooterAdapter.ItemInfo info = (HeaderFooterAdapter.ItemInfo) iterator.next();
            views.add(info.view);
        }
        return views;
    }

    /**
     * 获取所有底部视图
     */
    public List<View> getFooterViews() {
        // The capacity comes from the header count, which only sizes the list; it still holds
        // every footer.
        List<View> views = new ArrayList(this.getHeaderCount());
        Iterator iterator = this.footerViews.iterator();

        while (iterator.hasNext()) {
            HeaderFooterAdapter.ItemInfo info = (HeaderFooterAdapter.ItemInfo) iterator.next();
            views.add(info.view);
        }
        return views;
    }

    /**
     * 对recyclerview的GridLayoutManager和StaggeredGridLayoutManager布局支持
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and footers take the full span count so they fill a whole row of the
                    // grid.
                    boolean isNormalPosition = !HeaderFooterAdapter.this.isHeaderPosition(position) && !HeaderFooterAdapter.this.isFooterPosition(position);
                    return isNormalPosition ? 1 : gridManager.getSpanCount();
                }
            });
        }

        // The flag is read only when holders are created, so attach before the first layout;
        // holders made earlier keep their old params.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            this.hasStaggeredLayout = true;
        }

    }


    /**
     * 设置头部是否显现
     */
    public void setHeadersVisible(boolean on) {
        Iterator iterator = this.headerViews.iterator();

        while (iterator.hasNext()) {
            HeaderFooterAdapter.ItemInfo header = (HeaderFooterAdapter.ItemInfo) iterator.next();
            // Views are hidden with GONE but keep their positions and still count toward the item
            // count.
            header.view.setVisibility(on ? View.VISIBLE : View.GONE);
        }

        notifyDataSetChanged();
    }

    /**
     * 设置底部是否显现
     */
    public void setFootersVisible(boolean on) {
        Iterator iterator = this.footerViews.iterator();

        while (iterator.hasNext()) {
            HeaderFooterAdapter.ItemInfo footer = (HeaderFooterAdapter.ItemInfo) iterator.next();
            footer.view.setVisibility(on ? View.VISIBLE : View.GONE);
        }

        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }


    private boolean isHeaderViewType(int viewType) {
        // A type counts as a header only when it falls in the range of types given out so far, so
        // the wrapped adapter's own types must not fall in -1024 to -1 or -2048 to -1025.
        return viewType >= -1024 && viewType < this.headerViews.size() - 1024;
    }

    private boolean isFooterViewType(int viewType) {
        return viewType >= -2048 && viewType < this.footerViews.size() - 2048;
    }

    private boolean isHeaderPosition(int position) {
        return position < this.headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        return position >= this.headerViews.size() + this.wrappedAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (this.isHeaderViewType(viewType)) {
            // This reverses the type offset, e.g. -1022 gives index 2.
            int index = Math.abs(viewType + 1024);
            holder = this.wrapInViewHolder((this.headerViews.get(index)).view);
        } else if (this.isFooterViewType(viewType)) {
            // onDynamic renumbers footer types in reverse of adding order, so the footer is found
            // by its type, and its holder is kept out of the pool, where it would keep the view
            // its type stood for before a renumbering.
            int index = 0;
            while (this.footerViews.get(index).viewType != viewType) {
                index++;
            }
            holder = this.wrapInViewHolder((this.footerViews.get(index)).view);
            holder.setIsRecyclable(false);
        } else {
            holder = this.wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }


    private boolean hasStaggeredLayout;

    private RecyclerView.ViewHolder wrapInViewHolder(View view) {
        // In a staggered layout header and footer views are given full-span params so they cover
        // every column.
        if (this.hasStaggeredLayout) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views need no binding; only wrapped rows are bound, shifted back by
        // the header count.
        if (position >= this.headerViews.size() && position < this.headerViews.size() + this.wrappedAdapter.getItemCount()) {
            this.wrappedAdapter.onBindViewHolder(holder, position - this.headerViews.size());
        }
    }


    @Override
    public int getItemCount() {
        return this.headerViews.size() + this.wrappedAdapter.getItemCount() + this.footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header types are read by position and footer types by offset past the wrapped items;
        // anything else is the wrapped adapter's type at the shifted position.
        return this.isHeaderPosition(position) ? (this.headerViews.get(position)).viewType : (this.isFooterPosition(position) ? (this.footerViews.get(position - this.headerViews.size() - this.wrappedAdapter.getItemCount())).viewType : this.wrappedAdapter.getItemViewType(position - this.headerViews.size()));
    }


    public class ItemInfo {
        public View view;
        public int viewType;
    }

}
