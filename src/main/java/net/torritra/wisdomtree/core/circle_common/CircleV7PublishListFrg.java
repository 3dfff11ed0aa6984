package net.torritra.wisdomtree.core.circle_common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.torritra.utils.ListUtils;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PublishFailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.generalparent.circle.PublishListAdapter;
import net.torritra.wisdomtree.core.utils.PublishUtils;

/**
 * Shows locally queued circle posts (publishing or failed) above a circle feed. Updates come from
 * PublishUtils events, which are keyed by each post's localId.
 */
public class CircleV7PublishListFrg extends BaseFrg implements PublishUtils.PublishListener {
    private InternalListView failList;
    private PublishListAdapter adapter;
    private RelativeLayout failLayout;
    private TextView failTips;
    private View divider;

    private String circleId;
    private int circleType;
    private boolean fromTopic;

    /**
     * Maps localId to adapter position. It must be rebuilt after every insert, remove or setItems,
     * or the event handlers will update the wrong row.
     */
    private HashMap<String, Integer> localIdIndex = new HashMap<String, Integer>();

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
        divider = findViewById(R.id.view_line);
        failLayout = (RelativeLayout) findViewById(R.id.rl_publish_fail);
        failList = (InternalListView) findViewById(R.id.ilv_publish_fail);
        failTips = (TextView) findViewById(R.id.tv_publish_fail_tips);
        Bundle bundle = getArguments();
        if (bundle == null) {
            // With no arguments, the circle id falls back to "0" and circleType stays 0.
            circleId = "0";
        } else {
            circleId = bundle.getString("circle_id");
            circleType = bundle.getInt("circle_type");
            fromTopic = bundle.getBoolean("from_topic");
        }
        adapter = new PublishListAdapter(mContext, getFragmentManager(), failList, App.getUserInfo());
        failList.setAdapter(adapter);
        adapter.setItems(PublishUtils.getInstance().getBeansByCircle(
                WeiboPublishLocalBean.PublishFrom.CIRCLE, circleId, circleType));
        rebuildIndex();
        // Only one CIRCLE listener is held by PublishUtils, so registering here replaces any other
        // fragment's registration.
        PublishUtils.getInstance().registerListener(WeiboPublishLocalBean.PublishFrom.CIRCLE.name(), this);
        refreshFailTips();
        failLayout.setOnClickListener(this);
        failTips.setText(R.string.publish_fail_tips_2);

    }

    // 刷新失败条
    public void refreshFailTips() {
        int count = PublishUtils.getInstance().countFailedByFrom(
                WeiboPublishLocalBean.PublishFrom.CIRCLE);
        // The fail bar shows only when more than one failed post exists, and the divider is hidden
        // while it shows. Changes happen only on real transitions.
        if (count > 1 && failLayout.getVisibility() == View.GONE) {
            failLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else if (count <= 1 && failLayout.getVisibility() == View.VISIBLE) {
            failLayout.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }

        // 如果话题详情，不需要分界线，只需要失败条
        if (fromTopic) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_publish_fail) {
            // 显示失败条包含的发表记录列表
            Intent intent = new Intent(mContext, PublishFailAct.class);
            intent.putExtra("from", 2);
            mContext.startActivity(intent);
        }
        super.onClick(v);
    }

    @Override
    public void onPublishEvent(PublishEvent event, WeiboPublishLocalBean bean) {
        if (event == PublishEvent.REFRESH) {
            // 刷新数据
            refreshFailTips();
            adapter.setItems(PublishUtils.getInstance().getBeansByCircle(
                    WeiboPublishLocalBean.PublishFrom.CIRCLE, circleId, circleType));
            rebuildIndex();
        } else if (event == PublishEvent.Add) {
            if (bean != null) {
                boolean allowedAdd = false;
                // Insert rules: an empty circleId accepts every post, and a post without
                // circle_ids must match circle_id exactly. A sole "-1" entry is accepted only in
                // circle type 99. A first entry of "-1" among several, or any list containing this
                // circle, is accepted.
                if (TextUtils.isEmpty(circleId)) {
                    allowedAdd = true;
                } else if (ListUtils.size(bean.circle_ids) == 0
                        && TextUtils.equals(bean.circle_id, circleId)) {
                    allowedAdd = true;
                } else if (ListUtils.size(bean.circle_ids) == 1
                        && TextUtils.equals(bean.circle_ids.get(0), "-1")) {
                    if (circleType == 99) {
                        allowedAdd = true;
                    }
                } else if (ListUtils.size(bean.circle_ids) >= 1
                        && TextUtils.equals(bean.circle_ids.get(0), "-1")) {
                    allowedAdd = true;
                } else if (ListUtils.size(bean.circle_ids) >= 1
                        && bean.circle_ids.contains(circleId)) {
                    allowedAdd = true;
                }
                if (allowedAdd) {
                    adapter.insertItem(0, bean);
                    rebuildIndex();
                }
            }
        } else if (event == PublishEvent.DELETE) {
            // 删除某项
            refreshFailTips();
            // The position is re-checked against the adapter, because the index can be stale if
            // events arrive between list changes.
            if (localIdIndex.containsKey(bean.localId)) {
                int pos = localIdIndex.get(bean.localId);
                if (pos >= 0 && pos <= adapter.getCount() - 1) {
                    adapter.removeItem(pos);
                    rebuildIndex();
                }
            }
        } else if (event == PublishEvent.RETRY) {
            // 更新重试项的状态
            refreshFailTips();
            if (localIdIndex.containsKey(bean.localId)) {
                int pos = localIdIndex.get(bean.localId);
                if (pos >= 0 && pos <= adapter.getCount() - 1) {
                    adapter.getItem(pos).state = bean.state;
                    adapter.updateProgress(pos, bean.state, 0);
                }
            }
        }
    }

    @Override
    public void onPublishProgress(WeiboPublishLocalBean bean, int step) {
        if (localIdIndex.containsKey(bean.localId)) {
            int pos = localIdIndex.get(bean.localId);
            if (pos >= 0 && pos <= adapter.getCount() - 1) {
                // 更新某项上传进度
                WeiboPublishLocalBean nBean = adapter.getItem(pos);
                // The cached bean in the adapter is mutated, not replaced, so row state survives
                // until the next setItems.
                nBean.state = WeiboPublishLocalBean.PushlishState.INPROGRESS;
                adapter.updateProgress(pos, WeiboPublishLocalBean.PushlishState.INPROGRESS, step);
            }
        }
    }

    @Override
    public void onPublishSuccess(WeiboPublishLocalBean bean) {
        if (localIdIndex.containsKey(bean.localId)) {
            int pos = localIdIndex.get(bean.localId);
            if (pos < 0 || pos > adapter.getCount() - 1) {
                return;
            }
            adapter.getItem(pos).state = WeiboPublishLocalBean.PushlishState.SUC;
            adapter.updateProgress(pos, WeiboPublishLocalBean.PushlishState.SUC, 0);
            rebuildIndex();
        }
        refreshFailTips();
    }

    @Override
    public void onPublishFail(WeiboPublishLocalBean bean) {
        if (localIdIndex.containsKey(bean.localId)) {
            int pos = localIdIndex.get(bean.localId);
            if (pos < 0 || pos > adapter.getCount() - 1) {
                return;
            }
            // 更新某项为失败
            adapter.getItem(pos).state = WeiboPublishLocalBean.PushlishState.FAIL;
            adapter.updateProgress(pos, WeiboPublishLocalBean.PushlishState.FAIL, 0);
        }
        refreshFailTips();
    }

    public void rebuildIndex() {
        // 记录各个条目的localId索引
        int count = adapter.getCount();
        localIdIndex.clear();
        for (int i = 0; i < count; ++i) {
            String localId = adapter.getItem(i).localId;
            localIdIndex.put(localId, i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PublishUtils.PublishListener listener = PublishUtils.getInstance().getListener(
                WeiboPublishLocalBean.PublishFrom.CIRCLE.name());
        // Another fragment took over the CIRCLE listener while this one was paused, or this is the
        // first resume. Events were missed, so the list is reloaded and the listener
        // re-registered.
        if (listener == null || listener != this) {
            // 发表数据，成员被其他的接管或首次进来，刷新列表
            adapter.setItems(PublishUtils.getInstance().getBeansByCircle(
                    WeiboPublishLocalBean.PublishFrom.CIRCLE, circleId, circleType));
            rebuildIndex();
            PublishUtils.getInstance().registerListener(WeiboPublishLocalBean.PublishFrom.CIRCLE.name(), this);
            refreshFailTips();
        }
    }

    @Override
    public void onDestroy() {
        // 对管理类中保存的引用进行反注册
        PublishUtils.PublishListener listener = PublishUtils.getInstance().getListener(
                WeiboPublishLocalBean.PublishFrom.CIRCLE.name());
        // Unregister only if this fragment still owns the slot, so a newer fragment's registration
        // is not removed.
        if (listener != null && listener == this) {
            PublishUtils.getInstance()
                    .unregisterListener(WeiboPublishLocalBean.PublishFrom.CIRCLE.name());
        }
        super.onDestroy();
    }
}
