/*
 * Screen that lists the failed posts of one source, chosen by the "from" extra, read from the
 * shared PublishUtils store. The list adapter holds the items. A DataSetObserver keeps the empty
 * hint in step with the adapter's count. The store is written back in onPause so changes made here
 * persist.
 */
package net.torritra.wisdomtree.core.act;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.PublishListAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.utils.PublishUtils;

/**
 * 发送失败的内容，可以重发或删除。"from"：1 食谱，2 圈子，其他为动态。
 */
public class PublishFailAct extends BaseFragAct {

    private PublishListAdapter adapter;

    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.act_publish_fail;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithBack("发送失败", true);
        ListView listView = (ListView) findViewById(R.id.lv_publish_fail);
        emptyView = findViewById(R.id.tv_publish_fail_empty);
        adapter = new PublishListAdapter(this, getSupportFragmentManager(), listView, App.getUserInfo());
        listView.setAdapter(adapter);
        // Registered before the items are set, so every later adapter change updates the empty
        // hint.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showEmpty();
            }
        });
        // The store is loaded before filtering, so the list shows what was saved.
        PublishUtils.getInstance().loadFromStore(this);
        adapter.setItems(PublishUtils.getInstance().getFailedByFrom(publishFrom(getIntent().getIntExtra("from", 0))));
        // Called directly as well, so the hint is correct after the first load whatever setItems
        // does.
        showEmpty();
    }

    static WeiboPublishLocalBean.PublishFrom publishFrom(int from) {
        // Any value other than 1 or 2, including the default 0 when the extra is missing, means
        // dynamic posts.
        if (from == 1) {
            return WeiboPublishLocalBean.PublishFrom.COOK;
        } else if (from == 2) {
            return WeiboPublishLocalBean.PublishFrom.CIRCLE;
        }
        return WeiboPublishLocalBean.PublishFrom.DYNAMIC;
    }

    private void showEmpty() {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 删除的内容不再出现在下次启动的失败列表里
        PublishUtils.getInstance().saveToStore(this);
    }
}
