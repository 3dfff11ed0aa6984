package net.torritra.wisdomtree.core._bak.frg.archives.edit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;

import java.util.List;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.ArchivesListener;
import net.torritra.wisdomtree.core.view.ArchivesView;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult;

/**
 * 学生档案编辑抽象Frg，子类有： 编辑学生自身档案和编辑家长档案.
 */
public abstract class ArchivesEditFrg extends BaseFrg implements ArchivesListener {
	private static final String TAG = ArchivesEditFrg.class.getSimpleName();
	/**
	 * One shared parser for all instances, used only to read the "gson" argument.
	 */
	private static Gson gson = new Gson();
	protected int childId;
	protected ArchivesResult archivesResult;

	/**
	 * 包裹档案Views的ScrollView容器.
	 */
	protected ScrollView contentScroll;

	/**
	 * 用于将字典档案写入Layout的Controller.
	 */
	protected ArchivesView archivesView;

	/**
	 * 在加载后台数据时，阻塞数据载入操作.
	 */
	private boolean loading = false;

	@Override
	public int contentView() {
		return R.layout.frg_archives_edit;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.student_archives_edit, R.drawable.icon_back, R.drawable.icon_done);
		contentScroll = (ScrollView) findViewById(R.id.archives_edit_base_layout);
		Bundle bundle = getArguments();
		if (bundle != null) {
			String gsonString = bundle.getString("gson");
			childId = bundle.getInt("child_id");
			// An absent or unparsable argument yields an empty result, so the build below still
			// runs with a null list.
			archivesResult = gson.fromJson(gsonString, ArchivesResult.class);
			if (archivesResult == null) {
				LogUtils2.error(true, TAG, "Bundle gson entity is null");
				archivesResult = new ArchivesResult();
			}
			if (!loading) {
				ArchivesViewTask task = new ArchivesViewTask(archivesResult.archives);
				task.execute();
			}

		}
	}

	/**
	 * 重新加载UI.
	 * 
	 * @param archives
	 */
	protected void reloadViews(List<ArchivesResult.Result> archives) {
		// A reload requested while a build is running is dropped, so the shown views may lag the
		// list until the next reload.
		if (!loading) {
			// Old views are cleared before building so the scroll view holds one layout at a time.
			contentScroll.removeAllViews();
			ArchivesViewTask task = new ArchivesViewTask(archives);
			task.execute();
		}
	}

	/**
	 * 在后台创建档案View的AsyncTask.
	 */
	private class ArchivesViewTask extends AsyncTask<Void, Void, Void> {
		private List<ArchivesResult.Result> results;
		private LinearLayout contentLayout;

		public ArchivesViewTask(List<ArchivesResult.Result> list) {
			results = list;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
		}

		/**
		 * 在后存中解析Bean并创建View.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// The shared archivesView is replaced here, so subclasses see the new one only after
			// this runs.
			ArchivesEditFrg.this.archivesView = new ArchivesView(results, ArchivesEditFrg.this);
			// 确保当前线程有Looper
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			contentLayout = archivesView.buildForm(getActivity());
			return null;
		}

		/**
		 * 在主线程中添加View.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null layout leaves the scroll view empty but still clears the loading flag.
			if (contentLayout != null) {
				contentScroll.addView(contentLayout);
			}
			loading = false;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_right) {
			saveArchives();
		}
	}

	/**
	 * 保存档案的回调接口.
	 */
	protected abstract void saveArchives();

}
