package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.WeekRecipesAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.WheelChoosePopup;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassListResult;
import net.torritra.wisdomtree.net.bean.CookBooksRequest;
import net.torritra.wisdomtree.net.bean.CookListResult;
import net.torritra.wisdomtree.net.bean.RecipesResult;

/**
 * Shows a week of recipes for one class. A school master picks the class from a wheel popup;
 * everyone else sees their own class.
 */
public class ShareCookBookAct extends BaseFragAct implements FilterListener, ClassListListener {
	private View scheduledLayout;
	private TextView scheduledText;
	private LinearLayout classSelectLayout;

	private LinearLayout defaultDisplayLayout;
	private InternalListView listView;
	private WeekRecipesAdapter adapter;
	private ArrayList<RecipesResult> recipes;
	private View noContentView;

	private String title;
	private TextView hintText;
	private int classId;
	private String className;
	private int type = 0;
	private int flag = 0;
	private ArrayList<ClassListResult.ClassInfo> classList;
	private boolean waitingForClasses = false;
	private boolean isSchoolMaster = false;

	@Override
	public int getLayoutId() {
		return R.layout.act_week_recipes;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// type 0 shows next week's recipes and type 1 shows this week's; both are sent as the
		// request type and decide the title. flag is passed to loadRecipes and forwarded to the
		// next-week screen.
		type = getIntent().getIntExtra("type",
				0);
		flag = getIntent().getIntExtra("flag", 0);
		isSchoolMaster = getIntent().getBooleanExtra("is_school_master", false);

		// Defaults to 1 when the extra is missing. For school masters, a class id of 0 or an empty
		// class name starts a class list load, which then picks a class.
		classId = getIntent().getIntExtra("class_id", 1);
		className = getIntent().getStringExtra("class_name");

		onTapExit();
		initViews();
	}
	
	private void onTapExit() {
		if (App.getUserInfo() == null) {
			return;
		}
		if (type == 0) {
				title = App.getUserInfo().class_name
						+ String.format(getString(R.string.next_week_recipes));
				applyTitleWithLeftIcon(title, R.drawable.icon_back);
		} else if (type == 1) {
				title = App.getUserInfo().class_name
						+ String.format(getString(R.string.week_recipes));
				// Only school masters get the "下周计划" button, which opens this same screen for next
				// week's plan.
				if (isSchoolMaster) {
					applyTitleWithLeftIconAndButton(title,
							R.drawable.icon_back, "下周计划");
				} else {
					applyTitleWithLeftIcon(title, R.drawable.icon_back);
				}
		}

	}

	private void initViews() {
		defaultDisplayLayout = (LinearLayout) findViewById(R.id.ll_default_display);
		listView = (InternalListView) findViewById(R.id.listview);
		recipes = new ArrayList<>();

		scheduledLayout = findViewById(R.id.scheduled_layout);
		scheduledText = ((TextView) findViewById(R.id.scheduled_tv));
		scheduledLayout.setOnClickListener(this);

		classSelectLayout = (LinearLayout) findViewById(R.id.scheduled_select_class_layout);
		classSelectLayout.setVisibility(View.VISIBLE);

		noContentView = findViewById(R.id.no_content_show);
		hintText = (TextView) findViewById(R.id.hint_content);

		if (App.getUserInfo() == null) {
			return;
		}

		if (!isSchoolMaster) {
			classSelectLayout.setVisibility(View.GONE);
			classId = App.getUserInfo().class_id;
			loadRecipes(flag);
		} else {
			// Without a preset class, the first class in the loaded list is used; see
			// onClassListLoaded.
			if (classId == 0||TextUtils.isEmpty(className)){
				loadClassList();
			}else{
				scheduledText.setText(className);
				setTitleForClass(className);
				loadRecipes(flag);
			}
		}

		// The adapter is created after loadRecipes is started and after the early return for a
		// null user. The callback runs later, so it finds the adapter set, but the null-user path
		// leaves the adapter null.
		adapter = new WeekRecipesAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.btn_right_btn) {
			Intent intent = new Intent(this, ShareCookBookAct.class);
			intent.putExtra("flag", 1);
			intent.putExtra("is_school_master", true);
			intent.putExtra("class_id", classId);
			intent.putExtra("class_name", className);
			startActivity(intent);
		} else if (id == R.id.scheduled_layout) {
			// Tapping before the class list arrives sets waitingForClasses. onClassListLoaded then
			// opens the popup instead of silently picking the first class.
			if (classList != null) {
				WheelChoosePopup.getInstance().showWheelPopup(this,
						findViewById(R.id.base_layout), classList,
						ShareCookBookAct.this);
			} else {
				waitingForClasses = true;
				loadClassList();
			}
		}
	}

	private void loadClassList() {
		ClassDataManager.getInstance().loadTopClassList(context, getSupportFragmentManager(), this);
	}

	private void loadRecipes(int flag) {
		if (!UserSessionManager.getInstance().isLoggedIn(context)) {
			return;
		}
		setLoadingState(loadingState);
		CookBooksRequest params = new CookBooksRequest();
		params.user_id = App.getUserInfo().user_id;
		params.class_id = classId;
		params.type = type;

		RequestManager.getInstance().request(this, ApiUrls.COOK_BOOK_LIST, params, CookListResult.class,
				new ResponseCallback<CookListResult>() {
					@Override
					public void onSuccess(CookListResult data) {
						dismissLoading();
						// When the list comes back empty, the old adapter contents are cleared and
						// the empty hint is shown.
						recipes = data.list;
						if (ListUtils.size(recipes) == 0) {
							adapter.setRecipes(new ArrayList<RecipesResult>());
							noContentView.setVisibility(View.VISIBLE);
							hintText.setText(R.string.cook_content_null);
							return;
						}
						boolean noEmpty = false;
						for (RecipesResult result : recipes) {
							// A content of length 2 counts as empty, so a list with no real dish
							// text shows the empty hint instead of blank rows.
							if (!TextUtils.isEmpty(result.content)
									&& result.content.length() != 2) {
								noEmpty = true;
								break;
							}
						}

						if (noEmpty) {
							noContentView.setVisibility(View.GONE);
							adapter.setRecipes(recipes);
						} else {
							adapter.setRecipes(new ArrayList<RecipesResult>());
							noContentView.setVisibility(View.VISIBLE);
							hintText.setText(R.string.cook_content_null);
						}
					}

					@Override
					public void onError(int error, Object data) {
						dismissLoading();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Wheel selection callback: switches to the chosen class, updates the title and label, and
	 * reloads. The return value is always false.
	 */
	@Override
	public boolean accept(Object object) {
		if (object != null) {
			className = ((ClassListResult.ClassInfo) object).class_name;
			classId = ((ClassListResult.ClassInfo) object).class_id;
			setTitleForClass(className);
			scheduledText.setText(className);
			loadRecipes(flag);
		}
		return false;
	}

	private void setTitleForClass(String className) {
		if (type == 0) {
			title = className
					+ String.format(getString(R.string.next_week_recipes));
		} else if (type == 1) {
			title = className
					+ String.format(getString(R.string.week_recipes));
		}
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	@Override
	public void onClassListLoaded(ClassListResult classListResult) {
		if (classListResult != null && ListUtils.size(classListResult.list) != 0) {
			// This cast assumes the list is an ArrayList.
			classList = (ArrayList<ClassListResult.ClassInfo>) classListResult.list;
			if (!waitingForClasses) {
				className = classListResult.list.get(0).class_name;
				classId = classListResult.list.get(0).class_id;

				setTitleForClass(className);
				scheduledText.setText(className);
				loadRecipes(flag);
			} else {
				WheelChoosePopup.getInstance().showWheelPopup(this,
						findViewById(R.id.base_layout), classList,
						ShareCookBookAct.this);
			}
		}
	}
}
