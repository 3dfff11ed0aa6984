package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PublishFailAct;
import net.torritra.wisdomtree.core.adpater.WeiboPublishAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean.PublishFrom;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.PublishUtils;

public class PublishGrowthListFrg extends BaseFrg implements PublishUtils.PublishListener {
	private WeiboPublishAdapter adapter;
	private InternalListView listView;
	/**
	 * Maps localId to the adapter row. Any insert or remove shifts rows, so it must be rebuilt
	 * after each one.
	 */
	private HashMap<String, Integer> localIdPositions = new HashMap<String, Integer>();

	@Override
	public int contentView() {
		return R.layout.frg_publish_growth_list;
	}

	@Override
	public boolean titleBarVisible() {
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		listView = (InternalListView) findViewById(R.id.ilv_publish_fail);
		adapter = new WeiboPublishAdapter(mContext, getFragmentManager(), listView, App.getUserInfo());
		listView.setAdapter(adapter);
		adapter.setItems(PublishUtils.getInstance().getBeansByFrom(PublishFrom.GROWTH));
		// Built after setItems, because the map mirrors the adapter's current rows.
		rebuildPositionMap();
		PublishUtils.getInstance().registerListener(PublishFrom.GROWTH.name(), this);
		updateGrowthBadge();
	}

	public void updateGrowthBadge() {
		int count = PublishUtils.getInstance().countFailedByFrom(PublishFrom.GROWTH);
		if (CallbackRegistry.getInstance().getCallback("growth_view") != null) {
			// Sent only when a "growth_view" callback is registered, with 11 and the failed GROWTH
			// count.
			CallbackRegistry.getInstance().getCallback("growth_view").onResult(11, count);

		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.rl_publish_fail) {
			Intent intent = new Intent(mContext, PublishFailAct.class);
			intent.putExtra("from", 0);// 点击跳转到发布失败页
			mContext.startActivity(intent);
		}
		super.onClick(v);
	}

	@Override
	public void onPublishEvent(PublishUtils.PublishListener.PublishEvent type,
		WeiboPublishLocalBean weiboPublishLocalBean) {
		if (type == PublishUtils.PublishListener.PublishEvent.REFRESH) {
			updateGrowthBadge();
			adapter.setItems(PublishUtils.getInstance().getBeansByFrom(PublishFrom.GROWTH));
			rebuildPositionMap();
		} else {
			// Events from other sources can still change the failed count, so only the badge is
			// updated.
			if (weiboPublishLocalBean.publishFrom != PublishFrom.GROWTH) {
				updateGrowthBadge();
			} else {
				if (type == PublishUtils.PublishListener.PublishEvent.Add) {
					// Inserting at the top moves every existing row down by one, so the map is
					// rebuilt.
					adapter.insertItem(0, weiboPublishLocalBean);
					rebuildPositionMap();
				} else if (type == PublishUtils.PublishListener.PublishEvent.DELETE) {
					updateGrowthBadge();

					int pos = localIdPositions.containsKey(weiboPublishLocalBean.localId) ? localIdPositions.get(weiboPublishLocalBean.localId) : -1;
					// Bounds check so a stored row that no longer exists in the adapter is
					// skipped.
					if (pos < 0 || pos > adapter.getCount() - 1) {
						return;
					}
					adapter.removeItem(pos);
					rebuildPositionMap();
				} else if (type == PublishUtils.PublishListener.PublishEvent.RETRY) {
					updateGrowthBadge();

					int pos = localIdPositions.containsKey(weiboPublishLocalBean.localId) ? localIdPositions.get(weiboPublishLocalBean.localId) : -1;
					if (pos < 0 || pos > adapter.getCount() - 1) {
						return;
					}

					adapter.getItem(pos).state = weiboPublishLocalBean.state;
					adapter.updateItemState(pos, weiboPublishLocalBean.state, 0);

				}
			}
		}
	}

	@Override
	public void onPublishProgress(WeiboPublishLocalBean bean, int progress) {
		// Progress for ids not in this list belongs to another source and is ignored.
		if (localIdPositions.containsKey(bean.localId)) {

			int pos = localIdPositions.get(bean.localId);
			if (pos < 0 || pos > adapter.getCount() - 1) {
				return;
			}
			adapter.getItem(pos).state = WeiboPublishLocalBean.PushlishState.INPROGRESS;
			adapter.updateItemState(pos, WeiboPublishLocalBean.PushlishState.INPROGRESS, progress);

		}
	}

	@Override
	public void onPublishSuccess(WeiboPublishLocalBean bean) {
		if (bean.publishFrom != PublishFrom.GROWTH) {
			updateGrowthBadge();
		} else {
			if (localIdPositions.containsKey(bean.localId)) {

				int pos = localIdPositions.get(bean.localId);
				if (pos < 0 || pos > adapter.getCount() - 1) {
					return;
				}
				adapter.getItem(pos).state = WeiboPublishLocalBean.PushlishState.SUC;
				adapter.updateItemState(pos, WeiboPublishLocalBean.PushlishState.SUC, 0);
				// Rebuilt after the state change so the map stays aligned with the adapter.
				rebuildPositionMap();
			}
			updateGrowthBadge();
		}
	}

	@Override
	public void onPublishFail(WeiboPublishLocalBean bean) {
		if (bean.publishFrom != PublishFrom.GROWTH) {
			updateGrowthBadge();
		} else {
			if (localIdPositions.containsKey(bean.localId)) {
				int pos = localIdPositions.get(bean.localId);
				if (pos < 0 || pos > adapter.getCount() - 1) {
					return;
				}
				adapter.getItem(pos).state = WeiboPublishLocalBean.PushlishState.FAIL;
				adapter.updateItemState(pos, WeiboPublishLocalBean.PushlishState.FAIL, 0);
			}
			updateGrowthBadge();
		}
	}

	public void rebuildPositionMap() {
		final int count = adapter.getCount();
		localIdPositions.clear();
		for (int i = 0; i < count; i++) {
			localIdPositions.put(adapter.getItem(i).localId, i);
		}
	}
}
