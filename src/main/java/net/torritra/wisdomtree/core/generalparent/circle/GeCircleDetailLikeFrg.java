package net.torritra.wisdomtree.core.generalparent.circle;

import android.os.Bundle;
import android.widget.ListView;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;

/**
 * The header refresh is turned off, so only the footer (load more) gesture reaches this fragment.
 */
public class GeCircleDetailLikeFrg extends BaseFrg implements PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;

    private CircleCommentAdapter adapter;

    @Override
    public int contentView() {
        return R.layout.frg_ge_circle_detail_like;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        refreshView.setRefreshHeaderState(false);
        refreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.listView);

        adapter = new CircleCommentAdapter(mContext);
        listView.setAdapter(adapter);

    }

    /**
     * The footer refresh does nothing here, and onRefreshComplete is never called.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }
}
