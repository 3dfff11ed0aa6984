package net.torritra.wisdomtree.core.view.ad_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.image.ImageUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.TimelineGridAdapter2;
import net.torritra.wisdomtree.net.bean.BannerADsResult;

/**
 * Shows a list ad as one sized image or a three-column grid; other view types and empty lists
 * leave the view unchanged.
 */
public class ListADView<T> extends LinearLayout {
    private Context context;
    private ADImageview adImageView;
    private LinearLayout moreAdLayout;
    private InternalGridView gridView;
    public static int VIEW_TYPE_SINGLE = 1;
    public static int VIEW_TYPE_GRID = 3;

    public ListADView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ListADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_ad_view, null);
        adImageView = (ADImageview) view.findViewById(R.id.adv_img);
        moreAdLayout = (LinearLayout) view.findViewById(R.id.ll_more_ad);
        gridView = (InternalGridView) view.findViewById(R.id.gv_ad_image);
        gridView.setNumColumns(3);
        addView(view);
    }

    /**
     * For VIEW_TYPE_SINGLE the list must hold BannerADsResult.BannerImg items, otherwise the cast
     * throws.
     */
    public void setdata(List<T> list, int viewType, int adindex, ADImageview.AdItemListener adItemListener) {
        if (list != null && list.size() > 0) {
            if (viewType == VIEW_TYPE_SINGLE) {
                adImageView.setVisibility(VISIBLE);
                moreAdLayout.setVisibility(GONE);
                BannerADsResult.BannerImg img = (BannerADsResult.BannerImg) list.get(0);
                ArrayList<String> size = ImageUtils.getSizeInfo(img.url, context);
                // Indexes 2 and 3 of the size info are parsed as width and height; non-numeric
                // values throw NumberFormatException.
                int w = Integer.parseInt(size.get(2));
                int h = Integer.parseInt(size.get(3));
                // The cast assumes the image sits inside a RelativeLayout in list_ad_view.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
                // A "1x1" ratio forces a square using the width, e.g. 300x200 becomes 300x300.
                if (!TextUtils.isEmpty(img.picRatio) && img.picRatio.equals("1x1")) {
                    params.width = w;
                    params.height = w;
                } else {
                    params.width = w;
                    params.height = h;

                }
                adImageView.setLayoutParams(params);
                adImageView.setdata(img, adindex, adItemListener);

            } else if (viewType == VIEW_TYPE_GRID) {
                adImageView.setVisibility(GONE);
                moreAdLayout.setVisibility(VISIBLE);
                TimelineGridAdapter2 adapter = new TimelineGridAdapter2(context, (ArrayList) list);
                gridView.setAdapter(adapter);
            }
        }
    }
}
