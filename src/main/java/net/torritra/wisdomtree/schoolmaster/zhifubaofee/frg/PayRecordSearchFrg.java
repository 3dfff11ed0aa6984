package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.PayRecordRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbPayRecordResult;
import net.torritra.wisdomtree.schoolmaster.frg.PayMentChildDetailNewFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.PayRecordAdapter;

/**
 * 缴费记录屏搜索
 */
public class PayRecordSearchFrg extends BaseFrg implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Page number of the last request sent; reset to 1 by a pull-down or search, incremented by
	 * each footer load.
	 */
	private int mCurPage;

	private int mType;

	private EditText et_search;
	private PayRecordAdapter mAdapter;
	private ListView listView;
	private View no_content_show;
	private LinearLayout ll_reset, ll_search;
	private TextView tv_cancel;
	private RelativeLayout rl_title;
	private FrameLayout mContentAll;
	private PullToRefreshView main_pull_refresh_view;
	/**
	 * Guards the title entrance animation so it plays once, even though the global-layout listener
	 * fires on every layout pass.
	 */
	private boolean mFirstAnimation = true;

	@Override
	public int contentView() {
		return R.layout.payrecord_search_detail_frg;
	}

	@Override
	public boolean titleBarVisible() {
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(bundle);
			if (paramsBean != null) {
				mType = paramsBean.getIntParam("type");
			}
		}
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener stays registered, so only the first pass animates: the bar slides
				// in from 100 px right over 400 ms while fading in.
				if (mFirstAnimation) {
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(100, 0, 0, 0);
					translateAnimation.setDuration(400);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
					alphaAnimation.setDuration(400);
					animationSet.addAnimation(translateAnimation);
					animationSet.addAnimation(alphaAnimation);

					rl_title.setAnimation(animationSet);
					animationSet.start();
				}
				mFirstAnimation = false;
			}
		});
		no_content_show = findViewById(com.torritra.wangyilibrary.R.id.no_content_show);
		ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
		ll_reset.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);

		tv_cancel = (TextView) findViewById(com.torvetia.alioss.R.id.tv_cancel);

		ll_search.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		et_search.setOnClickListener(this);
		//开始搜索
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					loadRecords(true);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					flag = true;
				}
				return flag;
			}
		});
		// Show the reset button only while there is text
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					ll_reset.setVisibility(View.GONE);
				} else {
					ll_reset.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Both header and footer refresh start enabled; the footer is turned off only when a later
		// page comes back empty.
		main_pull_refresh_view.setRefreshHeaderState(true);
		main_pull_refresh_view.setRefreshFooterState(true);
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.listView);
		mAdapter = new PayRecordAdapter(mContext);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		// This looks up the same id as no_content_show, so both fields refer to the same
		// empty-state view.
		mContentAll = (FrameLayout) findViewById(com.torritra.wangyilibrary.R.id.no_content_show);
		showKeyboardDelayed();
	}

	/**
	 * Loads one page of records filtered by the trimmed search text. True restarts at page 1 and
	 * replaces the list; false fetches the next page and appends.
	 */
	public void loadRecords(boolean isPullDown) {
		if (isPullDown) {
			mCurPage = 1;
		} else {
			mCurPage++;
		}

		// The full-screen loading frame appears only while the list is empty; otherwise the pull
		// view's own indicator shows progress.
		if (mAdapter.getCount() <= 0) {
			showLoadingFrame(LOADING_FRAME_POST);
		}
		PayRecordRequest request = new PayRecordRequest();
		if (App.getUserInfo() != null) {
			request.schoolId = App.getUserInfo().school_id;
		}

		request.name = et_search.getText().toString().trim();
		request.type = mType;
		request.classId = 0;
		request.curPage = mCurPage;
		// Fixed page size of 10; an empty later page is the end-of-data signal, not a short one.
		request.pageSize = 10;

		RequestManager.getInstance()
				.request(mContext, ApiUrls.ZFB_PAY_RECORD_LIST, request, ZfbPayRecordResult.class,
						new ResponseCallback<ZfbPayRecordResult>() {
							@Override
							public void onSuccess(ZfbPayRecordResult result) throws Exception {
								dismissLoadingFrame();
								// Re-enable footer loading on every success so a new search after
								// reaching the end can page again.
								main_pull_refresh_view.setRefreshFooterState(true);
								finishRefresh();
								if (result != null && result.data != null) {
									// mCurPage is read when the response arrives, so a reply to an
									// older request is treated as the current page.
									if (mCurPage == 1) {
										if (ListUtils.size(result.data.list) == 0) {
											mContentAll.setVisibility(View.VISIBLE);
										} else {
											mContentAll.setVisibility(View.GONE);
										}

										mAdapter.setItems(result.data.list);
									} else {
										if (ListUtils.size(result.data.list) > 0) {
											List<ZfbPayRecordResult.ZfbPayRecordData.ZfbPayRecordItem> objects =
													mAdapter.getItems();

											// If the adapter has no list yet, the page becomes the
											// list; otherwise it is appended to the adapter's own
											// list in place.
											if (objects == null || ListUtils.size(objects) <= 0) {
												mAdapter.setItems(result.data.list);
											} else {
												objects.addAll(result.data.list);
											}

										} else {
											// An empty later page ends paging by disabling footer
											// refresh.
											main_pull_refresh_view.setRefreshFooterState(false);
										}
									}
									mAdapter.notifyDataSetChanged();
								} else {
									// A null result or data shows the empty state but leaves
									// existing rows in the adapter.
									mContentAll.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onError(int errorCode, Object error) {
								if (mCurPage > 1) {
									mCurPage--;
								}
								dismissLoadingFrame();
								finishRefresh();
							}
						});
	}

	private void finishRefresh() {
		main_pull_refresh_view.onHeaderRefreshComplete();
		main_pull_refresh_view.onFooterRefreshComplete();
	}

	/**
	 * Toggles the soft keyboard 500 ms after setup so the search field is ready to type in. It
	 * runs on a Timer thread and calls getActivity() then.
	 */
	private void showKeyboardDelayed() {
		Timer timer = new Timer();
		TimerTask task;

		task = new TimerTask() {
			@Override
			public void run() {
				Context activity = getActivity();
				if (activity == null) {
					return;
				}
				InputMethodManager inputMethodManager =
						(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		};

		timer.schedule(task, 500);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == com.torvetia.alioss.R.id.tv_cancel) {
			getActivity().finish();
			getActivity().overridePendingTransition(0, R.anim.from_top_to_bottom);
		} else if (id == R.id.ll_reset) {
			et_search.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Position i indexes the adapter's current items, which include every appended page.
		String feeId = mAdapter.getItems().get(i).feeId;
		PayMentChildDetailNewFrg.open(mContext, "TYPE_PAY_DETAIL", feeId);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadRecords(true);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadRecords(false);

	}
}
