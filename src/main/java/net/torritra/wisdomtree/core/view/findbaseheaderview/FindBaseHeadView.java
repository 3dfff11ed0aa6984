package net.torritra.wisdomtree.core.view.findbaseheaderview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

/**
 * Header base: inflates a shared frame holding a loading area, an empty-state area and a slot for
 * the subclass's own header content.
 */
public abstract class FindBaseHeadView extends LinearLayout {
    protected Context context;
    private LinearLayout loadingLayout;//loading自定义布局
    private RelativeLayout emptyLayout;//空状态自定义布局
    private TextView emptyText;//空状态文字
    private ImageView emptyImage;//空状态图片

    public FindBaseHeadView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FindBaseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }


    /**
     * Runs from the superclass constructor, so getHeadContent is called before any subclass field
     * initializers or constructor body have run; it must not depend on them.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_find_base_head, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_base_loading);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.no_content_show);
        emptyText = (TextView) view.findViewById(R.id.tv_no_content);
        emptyImage = (ImageView) view.findViewById(R.id.iv_no_content);
        View headContent = getHeadContent();

        // A null header content leaves the slot empty, so only the loading and empty-state areas
        // remain.
        if(null != headContent){
            LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_circle_head_content);
            llContent.addView(headContent);
        }
        addView(view);
    }


    /**
     * Data type is left to each subclass, which must cast it itself.
     */
    public abstract void  setHeaderData(Object data);

    public abstract View getHeadContent();


    public void setFragmentManager(FragmentManager fragmentManager) {
    }

    /**
     * The empty-state layout is exposed so callers can show or hide it.
     */
    public View getEmptyView() {
        return emptyLayout;
    }

    public void setScreenWidth(float scaleX) {

    }

    public int getHeadRedNum() {
        return 0;
    }
}
