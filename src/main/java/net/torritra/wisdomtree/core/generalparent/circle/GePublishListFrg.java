package net.torritra.wisdomtree.core.generalparent.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PublishFailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean.PublishFrom;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean.PushlishState;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.PublishUtils.PublishListener;
import net.torritra.wisdomtree.core.utils.PublishUtils.PublishListener.PublishEvent;

/**
 * @desc 发布列表
 */
public class GePublishListFrg extends BaseFrg implements PublishListener {

    private InternalListView failListView;
    private View lineView;
    private TextView tipsText;
    /**
     * This maps each item's localId to its current row in the adapter. It has to be rebuilt after
     * every insert or remove, or later lookups point at the wrong row.
     */
    private HashMap<String, Integer> localIdPositions = new HashMap<>();// 记录位置
    private RelativeLayout failLayout;

    private PublishListAdapter adapter;

    @Override
    public int contentView() {
        return R.layout.frg_publish_list;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        lineView = findViewById(R.id.view_line);
        failLayout = (RelativeLayout) findViewById(R.id.rl_publish_fail);
        failListView = (InternalListView) findViewById(R.id.ilv_publish_fail);
        tipsText = (TextView) findViewById(R.id.tv_publish_fail_tips);
        adapter = new PublishListAdapter(mContext, getFragmentManager(), failListView, App.getUserInfo());
        failListView.setAdapter(adapter);
        // Items are loaded before the map is built, and the listener is registered only after
        // that, so early events find the positions ready.
        adapter.setItems(PublishUtils.getInstance().getBeansByFrom(PublishFrom.DYNAMIC));
        rebuildPositionMap();
        PublishUtils.getInstance().registerListener(PublishFrom.DYNAMIC.name(), this);
        refreshFailVisibility();
        failLayout.setOnClickListener(this);

        // For client types other than 1 the divider is always hidden and the default tips text is
        // kept.
        if (App.getAppType() != 1) {
            lineView.setVisibility(View.GONE);
        } else {
            tipsText.setText(R.string.publish_fail_tips_2);
        }
    }

    public void refreshFailVisibility() {
        int count = PublishUtils.getInstance().countFailedByFrom(PublishFrom.DYNAMIC);
        // The failure banner appears only when more than one DYNAMIC item has failed. With a
        // single failure it stays hidden.
        if (count > 1) {
            // Visibility changes only when the state actually flips. The divider line is toggled
            // opposite to the banner, but only for client type 1.
            if (failLayout.getVisibility() == View.GONE) {
                failLayout.setVisibility(View.VISIBLE);
                if (App.getAppType() == 1) {
                    lineView.setVisibility(View.GONE);
                }
            }
        } else {
            if (failLayout.getVisibility() == View.VISIBLE) {
                failLayout.setVisibility(View.GONE);
                if (App.getAppType() == 1) {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    // 点击事件
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rl_publish_fail) {// 进入发布失败页面
            Intent intent = new Intent(mContext, PublishFailAct.class);
            intent.putExtra("from", 0);
            mContext.startActivity(intent);
        }
        super.onClick(v);
    }

    @Override
    public void onPublishEvent(PublishEvent event, WeiboPublishLocalBean item) {
        if (event == PublishEvent.REFRESH) {
            refreshFailVisibility();
            // REFRESH reloads all items and then rebuilds the position map.
            adapter.setItems(PublishUtils.getInstance().getBeansByFrom(PublishFrom.DYNAMIC));
            rebuildPositionMap();
        } else {
            if (item.publishFrom != PublishFrom.DYNAMIC) {
                refreshFailVisibility();
                return;
            }
            if (event == PublishEvent.Add) {
                // A new item goes to the top, which shifts every later row down by one; that is
                // why the map is rebuilt straight after.
                adapter.insertItem(0, item);
                rebuildPositionMap();
            } else if (event == PublishEvent.DELETE) {
                refreshFailVisibility();
                // An unknown localId makes the Integer null, and the event is then ignored.
                Integer position = localIdPositions.get(item.localId);
                // Out-of-range positions are ignored, which guards against a map that is out of
                // step with the adapter.
                if (position == null || position < 0 || position > adapter.getCount() - 1) {
                    return;
                }
                adapter.removeItem(position);
                rebuildPositionMap();
            } else if (event == PublishEvent.RETRY) {
                refreshFailVisibility();
                // A retry only updates the state and resets the row's progress to 0. The row keeps
                // its place.
                Integer position = localIdPositions.get(item.localId);
                if (position == null || position < 0 || position > adapter.getCount() - 1) {
                    return;
                }
                adapter.getItem(position).state = item.state;
                adapter.updateProgress(position, item.state, 0);
            }
        }

    }

    @Override
    public void onPublishProgress(WeiboPublishLocalBean item, int progress) {
        // Progress for items not in this list, including those from other sources, is dropped.
        if (!localIdPositions.containsKey(item.localId)) {
            return;
        }
        int position = localIdPositions.get(item.localId);
        // When a position is out of range, the early return skips refreshFailVisibility.
        if (position < 0 || position > adapter.getCount() - 1) {
            return;
        }
        adapter.getItem(position).state = PushlishState.INPROGRESS;
        adapter.updateProgress(position, PushlishState.INPROGRESS, progress);
    }

    @Override
    public void onPublishSuccess(WeiboPublishLocalBean item) {
        if (item.publishFrom != PublishFrom.DYNAMIC) {
            refreshFailVisibility();
            return;
        }
        if (!localIdPositions.containsKey(item.localId)) {
            refreshFailVisibility();
            return;
        }
        int position = localIdPositions.get(item.localId);
        if (position < 0 || position > adapter.getCount() - 1) {
            return;
        }
        adapter.getItem(position).state = PushlishState.SUC;
        adapter.updateProgress(position, PushlishState.SUC, 0);
        // The map is rebuilt after a success even though no rows moved.
        rebuildPositionMap();
        refreshFailVisibility();
    }

    @Override
    public void onPublishFail(WeiboPublishLocalBean item) {
        if (item.publishFrom != PublishFrom.DYNAMIC) {
            refreshFailVisibility();
            return;
        }
        if (!localIdPositions.containsKey(item.localId)) {
            refreshFailVisibility();
            return;
        }
        int position = localIdPositions.get(item.localId);
        if (position < 0 || position > adapter.getCount() - 1) {
            return;
        }
        adapter.getItem(position).state = PushlishState.FAIL;
        adapter.updateProgress(position, PushlishState.FAIL, 0);
        refreshFailVisibility();
    }

    /**
     * Later duplicate localIds overwrite earlier ones, so each id maps to its last row.
     */
    public void rebuildPositionMap() {
        int position;
        localIdPositions.clear();
        final int size = adapter.getCount();
        for (position = 0; position < size; ++position) {
            localIdPositions.put(adapter.getItem(position).localId, position);
        }
    }
}
