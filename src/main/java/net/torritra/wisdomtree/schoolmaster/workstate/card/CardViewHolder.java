package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetia.alioss.R;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult;

/**
 * 卡片ViewHolder对象基类
 */

public abstract class CardViewHolder<T> implements View.OnClickListener {
    protected View itemView;
    protected Context context;

    /**
     * 初次请求
     */
    protected boolean firstLoad = true;

    /**
     * 标题文字
     */
    protected TextView titleView;
    /**
     * 标题图标
     */
    protected ImageView iconView;

    /**
     * 标题右边操作图标
     */
    protected ImageView titleOptView;
    /**
     * 底部或其他位置的操作文字显示框
     */
    protected TextView bottomView;

    /**
     * 恢复
     */
    protected TextView recoverView;

    /**
     * 加载失败
     */
    protected TextView loadFailView;

    /**
     * 加载Loading显示区
     */
    protected View progressView;

    /**
     * 加载中布局
     */
    protected View progressLayout;

    protected WorkStateCardListResult.CardEntity card;

    protected boolean hidden = false;

    private T data;

    protected CardLoadState loadState = CardLoadState.NORMAL;

    public CardViewHolder(View itemView) {
        this.itemView = itemView;
        titleView = (TextView) findViewById(R.id.tv_title);
        iconView = (ImageView) findViewById(com.torritra.wisdomtreebroomall.R.id.iv_title_icon);
        titleOptView = (ImageView) findViewById(com.torritra.wisdomtreebroomall.R.id.iv_title_opt);
        bottomView = (TextView) findViewById(com.torritra.wisdomtreebroomall.R.id.tv_card_bottom);
        recoverView = (TextView) findViewById(com.torritra.wisdomtreebroomall.R.id.tv_recover_opt);
        loadFailView = (TextView) findViewById(com.torritra.wisdomtreebroomall.R.id.tv_load_fail);
        progressView = findViewById(R.id.progress);
        progressLayout = findViewById(com.torritra.wisdomtreebroomall.R.id.layout_progress);

        // Only the load-fail view is wired to this listener; subclasses register their own views
        // themselves.
        loadFailView.setOnClickListener(this);
        // context is assigned only after the findViewById calls, so it must not be used above this
        // line.
        context = itemView.getContext();
    }

    protected View findViewById(int resId) {
        if (itemView != null) {
            return itemView.findViewById(resId);
        }
        return null;
    }

    /**
     * 绑定数据
     */
    public final void bindCard(WorkStateCardListResult.CardEntity bean) {
        card = bean;
        if (card != null) {
            if (iconView != null) {
                ImageLoaderUtil.displayImage(iconView, card.icon,
                        ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
                                com.torritra.wisdomtreebroomall.R.drawable.bg_kanban_default,
                                new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtils.dip2px(context, 4.0f))));
            }
            if (titleView != null) {
                titleView.setText(card.title);
            }
            // Hidden state comes from the card bean and decides which action view getActionView
            // returns.
            hidden = card.isHidden;
            if (hidden) {
                recoverView.setVisibility(View.VISIBLE);
                titleOptView.setVisibility(View.GONE);
            } else {
                recoverView.setVisibility(View.GONE);
                titleOptView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 全体刷新
     */
    public final void refresh() {
        // Falls back to the shared cache before the first network result arrives; a cast or
        // restore failure just leaves data null.
        if (data == null) {
            try {
                data = (T) CardDataCache.getInstance().restore(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean cached = (data != null);

        // On first load, a hidden card that already has cached data skips the request; visible
        // cards always fetch once.
        if (firstLoad && (!hidden || !cached)) {
            requestData();
            // The loading spinner is shown only when nothing is cached; otherwise cached data
            // displays during the refresh.
            if (data == null) loadState = CardLoadState.LOADING;
            firstLoad = false;
        } else if (card != null && card.needRefreshData) {
            requestData();
            if (data == null) loadState = CardLoadState.LOADING;
            card.needRefreshData = false;
        }

        updateView(data);
    }

    protected final void setData(T data) {
        // A null result never overwrites earlier data, so old content stays visible after a failed
        // refresh.
        if (data != null) {
            this.data = data;
            CardDataCache.getInstance().put(this, data);
        }
        // FAIL only when there is neither new nor previous data.
        if (data == null && this.data == null) {
            loadState = CardLoadState.FAIL;
        } else {
            loadState = CardLoadState.NORMAL;
        }
        updateView(this.data);
    }

    /**
     * 请求数据
     */
    protected abstract void requestData();

    /**
     * 更新视图
     *
     * @param data
     */
    protected void updateView(T data) {
        // Banner ads have no loading or fail views, so the state handling is skipped for them.
        if (!(this instanceof BannerAdHolder)) {
            if (loadState == CardLoadState.LOADING) {
                loadFailView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            } else if (loadState == CardLoadState.FAIL) {
                loadFailView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            } else if (loadState == CardLoadState.NORMAL) {
                loadFailView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拿到需要接受操作事件的图标和恢复的View
     */
    public View getActionView() {
        if (hidden) {
            return recoverView;
        }
        return titleOptView;
    }

    @Override
    public void onClick(View view) {
        // Manual retry shows the spinner at once; the request result later resets the state
        // through setData.
        if (view.getId() == com.torritra.wisdomtreebroomall.R.id.tv_load_fail) {
            requestData();
            progressLayout.setVisibility(View.VISIBLE);
            loadFailView.setVisibility(View.GONE);
            loadState = CardLoadState.LOADING;
            SCHelperUtil.getInstance()
                    .track_click(context, SCHelperUtil.EventType.element_click.toString(), "卡片刷新", "园务");
        }
    }

    public enum CardLoadState {
        NORMAL, LOADING, FAIL
    }

}
