package net.torritra.wisdomtree.core.act;

import android.os.Bundle;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.base.BaseFragAct;

public abstract class BaseVideoListAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener {

    private String tag = BaseVideoListAct.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onTapExit runs after the base onCreate has set up the layout, so subclasses can look up
        // their views in it.
        super.onCreate(savedInstanceState);
        onTapExit();
    }

    public abstract void onTapExit();

}
