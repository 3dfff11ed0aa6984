package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ReportAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ReportRequest;
import net.torritra.wisdomtree.net.bean.ReportResult;
import net.torritra.wisdomtree.net.bean.SumbitReportRequest;
import net.torritra.wisdomtree.net.bean.SumbitReportResult;

/**
 * 举报评论界面
 *
 */
public class ReportFrg extends BaseFrg implements AdapterView.OnItemClickListener {

	private ListView listView;
	private Button commitButton;
	private ReportAdapter adapter;
	private ArrayList<ReportResult.ReportBean> reportList;
	/**
	 * page is advanced but never placed on the request, so every load fetches the same list.
	 */
	private int page;
	/**
	 * -1 means nothing is picked, and commit is ignored until a row is tapped.
	 */
	private int selectedIndex = -1;
	private int commentId;
	private int reportUserId;

	@Override
	public int contentView() {
		return R.layout.frg_report;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(getString(R.string.report), true);
		BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
		if (paramsBean != null) {
			//评论ID
			commentId = paramsBean.getIntParam("commentId");
			reportUserId = paramsBean.getIntParam("reportUserId");

			listView = (ListView) findViewById(R.id.list_view);
			commitButton = (Button) findViewById(R.id.btn_commit);

			adapter = new ReportAdapter(mContext);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			// Commit clicks go to this fragment's onClick, which first passes them to the base
			// class.
			commitButton.setOnClickListener(this);

			loadReports(true);
		}
	}

	private void loadReports(boolean isRefresh) {
		if (isRefresh) {
			page = 1;
		} else {
			page++;
		}
		// The full-frame loader appears only for the first load into an empty list.
		if (page == 1 && adapter.getCount() == 0) {
			showLoadingFrame(LOADING_FRAME_LOADING);
		}

		ReportRequest reportRequest = new ReportRequest();
		if (App.getUserInfo() != null) {
			reportRequest.userId = App.getUserInfo().user_id;
		}
		RequestManager.getInstance().request(mContext, ApiUrls.REPORT_LIST, reportRequest, ReportResult.class, new ResponseCallback<ReportResult>() {

			@Override
			public void onSuccess(ReportResult result) throws Exception {
				dismissLoadingFrame();
				if (result != null && result.data != null && result.data.reportList != null) {
					// reportList and the adapter share this list, so the selection flags set later
					// are read through both.
					reportList = result.data.reportList;

					adapter.setItems(reportList);
				}
			}

			@Override
			public void onError(int errorType, Object error) {
				dismissLoadingFrame();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		selectedIndex = position;
		selectReport(position);
	}

	private void selectReport(int position) {
		ArrayList<ReportResult.ReportBean> listData = adapter.getItems();

		// Loops over reportList, but the indices are applied to the adapter's items; the two must
		// hold the same rows.
		for (int index = 0; index < reportList.size(); index++) {
			if (position == index) {
				listData.get(position).select = true;
			} else {
				listData.get(index).select = false;
			}
		}

		adapter.setReports(listData);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The submit request needs a selected row and a non-empty list; selectedIndex is assumed
		// to still be in range of reportList.
		if (v.getId() == R.id.btn_commit && selectedIndex != -1 && ListUtils.size(reportList) > 0) {
			submitReport(reportList.get(selectedIndex).reportCode);
		}

	}

	private void submitReport(int reportCode) {
		showLoadingFrame(LOADING_FRAME_POST);

		SumbitReportRequest sumbitReportRequest = new SumbitReportRequest();
		if (App.getUserInfo() != null) {
			sumbitReportRequest.userId = App.getUserInfo().user_id;
		}
		sumbitReportRequest.commentId = commentId;
		sumbitReportRequest.reportCode = reportCode;
		sumbitReportRequest.reportUserId = reportUserId;

		RequestManager.getInstance().request(mContext, ApiUrls.SUBMIT_REPORT, sumbitReportRequest, SumbitReportResult.class, new ResponseCallback<SumbitReportResult>() {

			@Override
			public void onSuccess(SumbitReportResult result) throws Exception {
				dismissLoadingFrame();
				if (result != null && result.data != null) {
					// A result of 0 means success and closes the screen. Any other value shows the
					// server message, or a default text if the message is empty.
					if (result.data.result == 0) {
						Toast.makeText(mContext, getString(R.string.report_comment_success), Toast.LENGTH_SHORT).show();
						getActivity().finish();
					} else {
						if (TextUtils.isEmpty(result.data.message)) {
							Toast.makeText(mContext, getString(R.string.report_comment_fail), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, result.data.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			@Override
			public void onError(int errorType, Object error) {
				dismissLoadingFrame();
			}
		});
	}
}
