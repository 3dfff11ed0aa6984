package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.SwipeListView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.TrainDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.MyTrainAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TrainListRequest;
import net.torritra.wisdomtree.core.bean.TrainListResult;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * List of the user's trainings, loaded page by page with 20 items per request. Rows can offer a
 * payment action.
 */
public class MyTrainFrg extends BaseFrg implements
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, MyTrainAdapter.OnPayClickListener
{

	private PullToRefreshView refreshView;
	private SwipeListView listView;
	private View emptyView;
	private TextView footerHintView;
	private TextView emptyText;

	private MyTrainAdapter adapter;

	private int currentPage = 1;
	/**
	 * Holds the row whose pay action was last tapped, and stays -1 until one is tapped.
	 */
	private int selectedIndex=-1;


	/**
	 * Replaced wholesale by each successful response, so after a later page it holds only that
	 * page. Item clicks are looked up in the adapter, which holds all pages.
	 */
	private ArrayList<TrainListResult.TrainInfo.MyTrain> trainList;

	@Override
	public int contentView() {
		return R.layout.frg_my_train;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

        initTitleBar(R.string.my_train_title, true);

		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (SwipeListView) findViewById(R.id.lv_train);
		emptyView = findViewById(R.id.no_content_show);
		emptyText = (TextView) findViewById(R.id.tv_no_content);

		adapter = new MyTrainAdapter(mContext);
		adapter.setPayClickListener(this);

		initFooterView();

		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		trainList = new ArrayList<>();

	}

	@Override
    public void onResume(){
        super.onResume();
        // Reloaded on every resume, so state changes made in detail or payment screens appear when
        // returning.
        currentPage = 1;
        loadTrainList();

    }

	private void loadTrainList() {

		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			// The loading frame covers the screen only while the adapter is empty.
			if (adapter.getCount() == 0)
				showLoadingFrame(LOADING_FRAME_LOADING);
			TrainListRequest request = new TrainListRequest();
			request.userId = App.getUserInfo().user_id;
			request.pageSize = 20;
			request.curPage = currentPage;

			RequestManager.getInstance().request(mContext, ApiUrls.MY_TRAIN_LIST,
					request, TrainListResult.class,
					new ResponseCallback<TrainListResult>() {

						@Override
						public void onSuccess(TrainListResult result) {
							dismissLoadingFrame();

							if (currentPage == 1)
								refreshView.onHeaderRefreshComplete("");
							else
								refreshView.onFooterRefreshComplete();

							// After a later page loads, this holds only that page's items, while
							// the adapter holds all pages.
							trainList = result.data.shoolList;

							int dataSize = ListUtils
									.size(result.data.shoolList);

							if (currentPage == 1) {
								// On the first page, the footer refresh is turned off when there
								// is nothing to page through, and turned back on when there is.
								if (dataSize == 0)
								{
									refreshView.setRefreshFooterState(false);
									emptyText.setText("暂无信息");
									emptyView.setVisibility(View.VISIBLE);
								}
								else {
									refreshView.setRefreshFooterState(true);
									emptyView.setVisibility(View.GONE);
									footerHintView.setVisibility(View.GONE);
								}

								adapter.setTrains(result.data.shoolList);
								adapter.notifyDataSetChanged();

							} else {
								// An empty later page leaves the rows as they are and shows the
								// end-of-list hint.
								if (dataSize > 0) {
									adapter.addTrains(result.data.shoolList);
									adapter.notifyDataSetChanged();

								} else {
									footerHintView.setVisibility(View.VISIBLE);
								}
							}
						}

						@Override
						public void onError(int status, Object dataObject) {
							dismissLoadingFrame();

							if (currentPage == 1)
								refreshView.onHeaderRefreshComplete();
							else {
								// The failed page number is undone, so the next attempt requests
								// it again.
								currentPage--;
								refreshView.onFooterRefreshComplete();
							}

						}
					});
		}

	}

	private void initFooterView() {
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.sm_home_page_more, null);
		footerHintView = (TextView) footerView
				.findViewById(R.id.tv_no_more_content_hint);
		footerHintView.setText(getString(R.string.sm_other_home_page_more_hint));
		footerHintView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 1;
		loadTrainList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentPage++;
		loadTrainList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// the footer view also reports clicks, beyond the end of the list
		if (position >= adapter.getCount())
			return;
		TrainListResult.TrainInfo.MyTrain train = (TrainListResult.TrainInfo.MyTrain) adapter.getItem(position);
		Intent intent = new Intent(mContext, TrainDetailAct.class);
		intent.putExtra("videoId", train.id);
		intent.putExtra("orderId", train.orderId);
		startActivity(intent);

	}

	@Override
	public void onPayClick(int position, int type, String payInfo) {
		// The position is recorded for every pay click, whatever the type.
		this.selectedIndex = position;
		// type 1 opens the payment page in a web view
		if (type == 1) {
			// payInfo is passed to the web view unchanged as its URL. Other types do nothing
			// beyond recording the position.
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("web_url", payInfo);
			ActivityNavigator.startActivityWithParams(getActivity(), WebViewDetailAct.class,
					paramsBean);
		}


	}


}
