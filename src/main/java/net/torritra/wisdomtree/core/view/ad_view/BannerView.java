package net.torritra.wisdomtree.core.view.ad_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.torritra.wisdomtree.core.R;

/**
 * banner控件
 */
public class BannerView<T> extends LinearLayout {
    private Context context;
    private LinearLayout dotLayout;
    private BannerADCyclePager pager;

    public BannerView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_view, null);
        pager = (BannerADCyclePager) view.findViewById(R.id.adv_pager);
        dotLayout = (LinearLayout) view.findViewById(R.id.viewdot);
        addView(view);
    }

    private void updateDots(int count) {
        if (null != pager) {
            pager.initDots(context, R.drawable.banner_dot, dotLayout, count);
        }
    }

    public void setdata(List<T> advList, boolean showDot, BannerADCyclePager.PagerItemListener listener) {
        // Null or empty lists are ignored and leave the previous data shown.
        if (advList != null && advList.size() > 0) {
            if (showDot) {
                updateDots(advList.size());
            }
            // Scroll factor 6 slows page animations; the 3000 ms interval starts auto scroll when
            // there are at least 2 items.
            pager.setData(context, advList, 6, 3 * 1000, listener);
        }
    }

    public void setScale(int w, int h) {
        pager.setScale(w, h);
    }

    public void setdotGravity(int g) {
        dotLayout.setGravity(g);
    }

}
