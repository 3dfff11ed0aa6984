package net.torritra.wisdomtree.core.frg;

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
import net.torritra.wisdomtree.core.adpater.PublishListAdapter2;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean.PublishFrom;
import net.torritra.wisdomtree.core.utils.PublishUtils;

/**
 * 动态发布列表
 *
 */

public class PublishListFrg extends BaseFrg implements PublishUtils.PublishListener {
	private TextView failTipsView;
	private View divider;
	private RelativeLayout failLayout;
	private PublishListAdapter2 adapter;
	private InternalListView listView;
	/**
	 * Maps localId to the adapter row. Any insert or remove shifts rows, so it must be rebuilt
	 * after each one.
	 */
	private HashMap<String, Integer> localIdPositions = new HashMap<>();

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
		listView = (InternalListView) findViewById(R.id.ilv_publish_fail);
		failTipsView = (TextView) findViewById(R.id.tv_publish_fail_tips);
		adapter = new PublishListAdapter2(mContext, getFragmentManager(), listView, App.getUserInfo());
		listView.setAdapter(adapter);
		adapter.setItems(PublishUtils.getInstance().getBeansByFrom(PublishFrom.DYNAMIC));
		// Built after setItems, because the map mirrors the adapter's current rows.
		rebuildPositionMap();
		PublishUtils.getInstance().registerListener(PublishFrom.DYNAMIC.name(), this);
		updateFailLayoutVisibility();
		failLayout.setOnClickListener(this);

		int roleId = App.getAppType();
		// When App.getAppType() is not 1, the divider stays hidden. When it is 1, the tips text changes and
		// the divider is driven by updateFailLayoutVisibility.
		if (roleId != 1) {
			divider.setVisibility(View.GONE);
		} else {
			failTipsView.setText(R.string.publish_fail_tips_2);
		}
	}

	public void updateFailLayoutVisibility() {
		int count = PublishUtils.getInstance().countFailedByFrom(PublishFrom.DYNAMIC);
		// The banner appears only when more than one DYNAMIC item has failed. Visibility is
		// checked so the layout is touched only on a real change. When App.getAppType() is 1, the divider
		// is the inverse of the banner.
		if (count > 1 && failLayout.getVisibility() == View.GONE) {
			failLayout.setVisibility(View.VISIBLE);
			if (App.getAppType() == 1) {
				divider.setVisibility(View.GONE);
			}
		} else if (count <= 1 && failLayout.getVisibility() == View.VISIBLE) {
			failLayout.setVisibility(View.GONE);
			if (App.getAppType() == 1) {
				divider.setVisibility(View.VISIBLE);
			}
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
			updateFailLayoutVisibility();
			adapter.setItems(PublishUtils.getInstance().getBeansByFrom(PublishFrom.DYNAMIC));
			rebuildPositionMap();
		} else {
			// Events from other sources can still change the failed count, so only the banner is
			// updated.
			if (weiboPublishLocalBean.publishFrom != PublishFrom.DYNAMIC) {
				updateFailLayoutVisibility();
			} else {
				if (type == PublishUtils.PublishListener.PublishEvent.Add) {
					// Inserting at the top moves every existing row down by one, so the map is
					// rebuilt.
					adapter.insertItem(0, weiboPublishLocalBean);
					rebuildPositionMap();
				} else if (type == PublishUtils.PublishListener.PublishEvent.DELETE) {
					updateFailLayoutVisibility();

					int pos = localIdPositions.containsKey(weiboPublishLocalBean.localId) ? localIdPositions.get(weiboPublishLocalBean.localId) : -1;
					// Bounds check so a stored row that no longer exists in the adapter is
					// skipped.
					if (pos < 0 || pos > adapter.getCount() - 1) {
						return;
					}
					adapter.removeItem(pos);
					rebuildPositionMap();
				} else if (type == PublishUtils.PublishListener.PublishEvent.RETRY) {
					updateFailLayoutVisibility();

					int pos = localIdPositions.containsKey(weiboPublishLocalBean.localId) ? localIdPositions.get(weiboPublishLocalBean.localId) : -1;
					if (pos < 0 || pos > adapter.getCount() - 1) {
						return;
					}

					adapter.getItem(pos).state = weiboPublishLocalBean.state;
					adapter.updateProgress(pos, weiboPublishLocalBean.state, 0);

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
			adapter.updateProgress(pos, WeiboPublishLocalBean.PushlishState.INPROGRESS, progress);

		}
	}

	@Override
	public void onPublishSuccess(WeiboPublishLocalBean bean) {
		if (bean.publishFrom != PublishFrom.DYNAMIC) {
			updateFailLayoutVisibility();
		} else {
			if (localIdPositions.containsKey(bean.localId)) {

				int pos = localIdPositions.get(bean.localId);
				if (pos < 0 || pos > adapter.getCount() - 1) {
					return;
				}
				adapter.getItem(pos).state = WeiboPublishLocalBean.PushlishState.SUC;
				adapter.updateProgress(pos, WeiboPublishLocalBean.PushlishState.SUC, 0);
				rebuildPositionMap();
			}
			// Updated after the state change, since a success can drop the failed count to one or
			// fewer.
			updateFailLayoutVisibility();
		}
	}

	@Override
	public void onPublishFail(WeiboPublishLocalBean bean) {
		if (bean.publishFrom != PublishFrom.DYNAMIC) {
			updateFailLayoutVisibility();
		} else {
			if (localIdPositions.containsKey(bean.localId)) {
				int pos = localIdPositions.get(bean.localId);
				if (pos < 0 || pos > adapter.getCount() - 1) {
					return;
				}
				adapter.getItem(pos).state = WeiboPublishLocalBean.PushlishState.FAIL;
				adapter.updateProgress(pos, WeiboPublishLocalBean.PushlishState.FAIL, 0);
			}
			updateFailLayoutVisibility();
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
