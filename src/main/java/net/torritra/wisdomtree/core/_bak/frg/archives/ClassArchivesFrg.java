package net.torritra.wisdomtree.core._bak.frg.archives;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core._bak.frg.archives.show.StudentArchivesDetailsMainFrg;
import net.torritra.wisdomtree.core.adpater.archives.ArchivesAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.WheelChoosePopup;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassListResult;
import net.torritra.wisdomtree.net.bean.oa.ClassArchivesListRequest;
import net.torritra.wisdomtree.net.bean.oa.ClassArchivesListResult;

/**
 * 家校通学生档案.
 */
public class ClassArchivesFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, FilterListener, ClassListListener {
	/**
	 * Log tag; uses the simple class name so entries read "ClassArchivesFrg".
	 */
	private static final String TAG = ClassArchivesFrg.class.getSimpleName();
	private ListView listView;
	private ArchivesAdapter adapter;

	/**
	 * 下拉刷新.
	 */
	private PullToRefreshView refreshView;
	private String refreshTime;

	/**
	 * Page number sent with the list request; a plain load resets it to 1, and only page 1
	 * replaces the adapter's contents.
	 */
	private int page = 0;

	/**
	 * Class whose archives are listed; 0 or less means none was passed in and the class list must
	 * be loaded first.
	 */
	private int classId;

	/**
	 * 包裹选择班级的Layout.
	 */
	private LinearLayout selectClassLayout;

	/**
	 * 档案所在班级label的父layout.
	 */
	private View archivesLayout;

	/**
	 * Class list from the last successful load; null until then, which is how onClick knows to
	 * fetch it before showing the picker.
	 */
	ArrayList<ClassListResult.ClassInfo> classInfos;

	/**
	 * 用于显示档案所在班级.
	 */
	private TextView classNameView;

	/**
	 * 代码弹出班级选择滚轮.
	 */
	private boolean pendingClassPick = false;

	@Override
	public int contentView() {
		return R.layout.frg_class_archives;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing "class_id" reads as 0, which initView treats as "no class given".
			classId = bundle.getInt("class_id");
		}

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.student_archives, true);
		selectClassLayout = (LinearLayout) findViewById(R.id.archives_select_class_layout);
		refreshView = (PullToRefreshView) findViewById(R.id.class_archives_pull_to_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setRefreshFooterState(false);
		archivesLayout = findViewById(R.id.archives_layout);
		classNameView = (TextView) findViewById(R.id.archives_tv);
		archivesLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.archives_list_view);
		listView.setDividerHeight(0);
		addListHeader(listView);
		adapter = new ArchivesAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// With a class passed in, the class picker is hidden and the archives load directly;
		// otherwise the first loaded class is used.
		if (classId > 0) {
			selectClassLayout.setVisibility(View.GONE);
			loadArchives(false);
		} else {
			loadClasses();
		}
	}

	/**
	 * Builds a non-selectable header row from the archive item layout, so the columns line up with
	 * the rows below.
	 */
	private void addListHeader(ListView lv) {
		View header = View.inflate(mContext, R.layout.item_student_archives, null);
		int headerTextColor = getResources().getColor(R.color.color_666666);
		TextView guardian = (TextView) header.findViewById(R.id.student_guardian);
		guardian.setTextColor(headerTextColor);
		TextView guardianPhone = (TextView) header.findViewById(R.id.student_guardian_phone);
		guardianPhone.setTextColor(headerTextColor);
		TextView studentId = (TextView) header.findViewById(R.id.student_id);
		studentId.setTextColor(headerTextColor);
		TextView studentName = (TextView) header.findViewById(R.id.student_name);
		studentName.setTextColor(headerTextColor);

		// The array needs at least four titles, in the order id, name, guardian, guardian phone.
		String[] itemTitle = mContext.getResources().getStringArray(R.array.archives_item);

		studentId.setText(itemTitle[0]);
		studentName.setText(itemTitle[1]);
		guardian.setText(itemTitle[2]);
		guardianPhone.setText(itemTitle[3]);
		// The header counts as a list position, so onItemClick subtracts the header count before
		// indexing the adapter.
		lv.addHeaderView(header, null, false);
	}

	/**
	 * 利用ClassDataManager加载班级列表.
	 */
	private void loadClasses() {
		ClassDataManager classDataManager = ClassDataManager.getInstance();
		classDataManager.loadTopClassList(mContext, getChildFragmentManager(), this);
	}

	/**
	 * 加载學生檔案.
	 */
	private void loadArchives(boolean down2Up) {
		// Nothing is requested while logged out, and the refresh indicator is left as it is.
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {

			if (down2Up) {
				page++;
			} else {
				page = 1;
			}
			// The full-screen loading frame shows only when the list is empty, so a refresh over
			// existing rows keeps them visible.
			int size = ListUtils.size(adapter.getArchives());
			if (size < 1) {
				showLoadingFrame(LOADING_FRAME_LOADING);
			}
			ClassArchivesListRequest classArchivesListRequest = new ClassArchivesListRequest();
			classArchivesListRequest.class_id = classId;
			classArchivesListRequest.page = page;
			classArchivesListRequest.user_id = App.getUserInfo().user_id;

			RequestManager.getInstance().request(mContext, ApiUrls.CLASS_ARCHIVES_LIST, classArchivesListRequest, ClassArchivesListResult.class,
					new ResponseCallback<ClassArchivesListResult>() {

						@Override
						public void onSuccess(ClassArchivesListResult result) {
							finishRefresh();
							dismissLoadingFrame();

							if (result != null && TextUtils.isEmpty(result.error)) {
								// The refresh time label updates only for first-page loads.
								if (page == 1) {
									refreshTime = DateUtils2.format("HH:mm");
								}

								List<ClassArchivesListResult.Archive> archives = result.archives;
								if (page == 1) {
									adapter.setArchives(archives);
								} else {
									// 如果返回列表数据对于0，則新增數據
									List<ClassArchivesListResult.Archive> currentList = adapter.getArchives();
									// Later pages are appended only when both the new page and the
									// current list hold items; an empty page leaves the list
									// unchanged.
									if (ListUtils.size(archives) > 0 && ListUtils.size(currentList) > 0) {
										currentList.addAll(archives);
									}
								}

								// 刷新列表
								adapter.notifyDataSetChanged();
							}

						}

						@Override
						public void onError(int errorCode, Object tag) {
							finishRefresh();
							dismissLoadingFrame();
						}
					});
		}

	}

	/**
	 * 完成刷新.
	 */
	private void finishRefresh() {
		// Runs on success and on error alike so the pull indicator never stays spinning.
		refreshView.onRefreshComplete();
		refreshView.setLastUpdated(refreshTime);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadArchives(true);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadArchives(false);
	}

	/**
	 * 點擊某個學生
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			// Converts the list position to an adapter index; with the one header, position 1 maps
			// to archive 0.
			int headerViewCount = listView.getHeaderViewsCount();
			// Exceptions from the lookup or navigation are printed and the click is ignored.
			try {
				ClassArchivesListResult.Archive archive = adapter.getArchive(index - headerViewCount);

				if (archive == null) {
					LogUtils2.error(true, TAG, ">>>onItemClick>>>ClassArchivesListResult.Archive is null");
				} else {
					BundleParamsBean paramsBean = new BundleParamsBean();
					paramsBean.addParam("child_id", App.getUserInfo().child_id);
					paramsBean.addParam("user_id", App.getUserInfo().user_id);
					paramsBean.addParam("name", archive.name);
					paramsBean.addParam("avatar", archive.avatar);

					ActivityNavigator.startActivityWithParams(mContext, StudentArchivesDetailsMainFrg.class, paramsBean);
				}
			} catch (Exception ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * 监听UI控件的点击事件.
	 * 
	 * @param v
	 *            被点击的控件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.archives_layout) {
			// 弹出班级选择滚轮
			if (classInfos != null) {
				// Shows the class wheel only once the class list is known.
				WheelChoosePopup.getInstance().showWheelPopup(getActivity(), findViewById(R.id.base_layout), classInfos, this);
			} else {
				// Remembers the tap so the wheel opens once the classes arrive, instead of loading
				// archives.
				pendingClassPick = true;
				loadClasses();
			}
		}
		super.onClick(v);
	}

	@Override
	public void onClassListLoaded(ClassListResult result) {
		// A null or empty class list changes nothing: the selected class and label stay as they
		// were.
		if (result != null && ListUtils.size(result.list) != 0) {
			classInfos = (ArrayList<ClassListResult.ClassInfo>) result.list;
			// The first class becomes the default selection and its archives load, unless a tap is
			// waiting for the picker.
			String className = classInfos.get(0).class_name;
			classId = classInfos.get(0).class_id;

			classNameView.setText(className);
			if (!pendingClassPick) {
				loadArchives(false);
			} else {
				WheelChoosePopup.getInstance().showWheelPopup(getActivity(), findViewById(R.id.base_layout), classInfos, this);
			}
		}
	}

	/**
	 * Picker callback: a chosen class replaces the current one and reloads from page 1; null is
	 * ignored.
	 */
	@Override
	public boolean accept(Object item) {
		if (item != null) {
			ClassListResult.ClassInfo classInfo = (ClassListResult.ClassInfo) item;
			String className = classInfo.class_name;
			classId = classInfo.class_id;
			classNameView.setText(className);
			loadArchives(false);
		}
		// Always returns false regardless of the item.
		return false;
	}
}
