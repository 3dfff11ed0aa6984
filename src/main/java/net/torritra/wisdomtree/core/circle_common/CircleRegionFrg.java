package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.adapter.CircleRegionAdapter;

public class CircleRegionFrg extends BaseFrg {
    private ArrayList<CircleV7Article.Region> regions;
    private PullToRefreshView refreshView;
    private ListView listView;
    private CircleRegionAdapter adapter;

    @Override
    public int contentView() {
        return R.layout.frg_circle_region;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("发布的班级圈", true);
        BundleParamsBean mBundbleBean = BundleParamsBean.getParamsBean(getArguments());
        if (mBundbleBean != null) {
            // Regions are read back from the bundle as JSON through the TypeToken, since the
            // generic list type is erased at runtime.
            regions = (ArrayList<CircleV7Article.Region>) mBundbleBean.getObjectParam("key_circle_region", new TypeToken<ArrayList<CircleV7Article.Region>>() {
            }.getType());

            refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view); // 用于上拉加载和下拉刷新;
            // Pull to refresh and load more are both switched off; the list only shows the passed
            // regions.
            refreshView.setRefreshHeaderState(false);
            refreshView.setRefreshFooterState(false);
            listView = (ListView) findViewById(R.id.listView);
            adapter = new CircleRegionAdapter(mContext);
            listView.setAdapter(adapter);
            adapter.setItems(regions);
        }
    }

}
