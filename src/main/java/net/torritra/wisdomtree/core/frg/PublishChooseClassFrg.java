package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ClassChooseAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.net.bean.ClassListResult;

/**
 * 发布时，班级选择
 */
@Deprecated
public class PublishChooseClassFrg extends BaseFrg implements AdapterView.OnItemClickListener,
	ClassListListener {
	private ListView listView;
	private ClassChooseAdapter adapter;
	private ArrayList<Integer> selectedPositions; // 选择班级的下标 -- 用于回显
	private ImageView chooseIcon;// 全部选择
	private List<ClassListResult.ClassInfo> classList;
	private View itemLayout;
	private PullToRefreshView pullRefreshView;

	@Override
	public int contentView() {
		return R.layout.frg_only_list;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle bundle) {
		initTitleBar(R.string.publish_choose_class_title, true, R.drawable.icon_done);

		pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setRefreshFooterState(false);
		pullRefreshView.setRefreshHeaderState(false);
		listView = (ListView) findViewById(R.id.lv_only);
		listView.setDividerHeight(0);

		getContentView().setBackgroundColor(getResources().getColor(R.color.white));

		View layout = View.inflate(mContext, R.layout.item_publish_choose_class, null);
		listView.addHeaderView(layout);

		chooseIcon = (ImageView) layout.findViewById(R.id.choose_class_iv);
		itemLayout = layout.findViewById(R.id.item_publish_class_layout);
		itemLayout.setOnClickListener(this);

		adapter = new ClassChooseAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		Bundle d = this.getArguments();
		if (d != null) {
			// Positions this screen returned last time under "position" (see the result intent),
			// used to restore the earlier selection.
			selectedPositions = d.getIntegerArrayList("position");
		}

		ClassDataManager.getInstance().loadTopClassList(mContext, getChildFragmentManager(), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count the header row, so the header count is subtracted to index the
		// adapter's class list. A header click comes out negative and is ignored here; the
		// header's own click listener handles it.
		position -= listView.getHeaderViewsCount();
		if (position >= 0) {
			adapter.getClassInfo(position);
			int index = adapter.getCheckedPositions().indexOf(position);
			if (index >= 0) {
				adapter.getCheckedPositions().remove(index);
			} else {
				adapter.getCheckedPositions().add(position);
			}

			// The select-all icon shows selected only when every row is checked.
			if (ListUtils.size(adapter.getCheckedPositions()) == adapter.getCount()) {
				chooseIcon.setImageResource(R.drawable.icon_muli_choose_sel);

			} else {
				chooseIcon.setImageResource(R.drawable.icon_muli_choose_def);

			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_right) {
			// At least one class must be chosen before returning.
			if (ListUtils.size(adapter.getCheckedPositions()) == 0) {
				Toast.makeText(mContext, R.string.publish_class_null, Toast.LENGTH_SHORT).show();
				return;
			}
			ClassListResult.ClassInfo ib;
			String classNameStr = "";// 班级名字字符串
			String classIdStr = ""; // 班级ID字符串

			int length = ListUtils.size(adapter.getCheckedPositions());
			for (int i = 0; i < length; i++) {
				ib = adapter.getClassInfo(adapter.getCheckedPositions().get(i));
				// Names join with a full-width comma and ids with an ASCII comma, and there is no
				// trailing separator. Ids 5 and 8 give "5,8".
				if (i != length - 1) {
					classNameStr += ib.class_name + "，";
					classIdStr += ib.class_id + ",";
				} else {
					classNameStr += ib.class_name;
					classIdStr += ib.class_id;
				}
			}

			Intent intent = new Intent();
			intent.putExtra("show_text", classNameStr);
			intent.putExtra("class_id", classIdStr);
			// True only when every row is checked.
			intent.putExtra("all_class", ListUtils.size(adapter.getCheckedPositions()) == adapter
				.getCount());
			// Read back as "position" on the next visit to restore the selection.
			intent.putIntegerArrayListExtra("position", adapter.getCheckedPositions());// 保存被选的班级下标 -- 用于回显

			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();

		} else if (id == R.id.item_publish_class_layout) {
			// Nothing loaded yet, so the select-all row has nothing to toggle.
			if (ListUtils.size(classList) == 0) {
				return;
			}

			if (ListUtils.size(adapter.getCheckedPositions()) == adapter.getCount()) {
				chooseIcon.setImageResource(R.drawable.icon_muli_choose_def);
				adapter.getCheckedPositions().clear();

			} else {
				chooseIcon.setImageResource(R.drawable.icon_muli_choose_sel);
				// Cleared first, then replaced by a fresh all-positions list from
				// resolveSelection(null).
				adapter.getCheckedPositions().clear();
				adapter.setCheckedPositions(resolveSelection(null));
			}

			adapter.notifyDataSetChanged();
		}
		super.onClick(v);
	}

	@Override
	public void onClassListLoaded(ClassListResult result) {
		if (result == null) {
			return;
		}

		// Assigned before resolveSelection, which reads classList.size().
		classList = result.list;
		adapter.setCheckedPositions(resolveSelection(selectedPositions));
		adapter.setClassList(classList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Selection rule. A null or empty input means "all": it becomes 0..n-1 and the icon shows
	 * selected, so with 3 classes, null gives [0,1,2]. An input the same size as the class list is
	 * returned as is. Any other size shows the unselected icon and is returned unchanged. Reads
	 * classList, so it must be set first.
	 */
	private ArrayList<Integer> resolveSelection(ArrayList<Integer> selectedPositions) {
		if (ListUtils.size(selectedPositions) == 0
			|| selectedPositions.size() == classList.size()) {
			if (selectedPositions == null || selectedPositions.size() != classList.size()) {
				selectedPositions = new ArrayList<Integer>();
				int count = classList.size();
				for (int i = 0; i < count; i++) {
					selectedPositions.add(i);
				}
				chooseIcon.setImageResource(R.drawable.icon_muli_choose_sel);
			}
		} else {
			chooseIcon.setImageResource(R.drawable.icon_muli_choose_def);
		}

		return selectedPositions;
	}
}
