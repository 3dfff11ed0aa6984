package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ClassStarRankAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.RankingBundle;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.RankingClassResult;
import net.torritra.wisdomtree.net.bean.RankingRequest;

public class RankingClassFrg extends BaseFrg {

	private RankingBundle rankingBundle;

	private ListView listView;
	private ClassStarRankAdapter rankingAdapter;
	private TextView myRankText;
	private TextView rankNameText;

	/**
	 * Arguments carry the bundle serialized under "gson" inside a "json_params" string. initView
	 * reads it back with the same key and class. The ctx parameter is not used.
	 */
	public static Bundle newArguments(Context ctx, RankingBundle bundle) {
		Bundle args = new Bundle();
		BundleParamsBean paramsBean = new BundleParamsBean();
		paramsBean.addParam("gson", bundle);
		args.putString("json_params", paramsBean.toString());
		return args;
	}

	@Override
	public int contentView() {
		return R.layout.act_ranking;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
		// Missing or unparsable arguments leave the view unset. listView and rankingAdapter then
		// stay null, and reloadIfEmpty does nothing.
		if (paramsBean == null) return;
		rankingBundle = (RankingBundle) paramsBean.getObjectParam("gson", RankingBundle.class);
		if (rankingBundle == null) return;

		if (!rankingBundle.showTitle) {
			dismissTitleBar(true);
		}

		listView = (ListView) findViewById(R.id.ranking_listview);
		myRankText = (TextView) findViewById(R.id.you_rank_and_score);
		rankingAdapter = new ClassStarRankAdapter(mContext);
		listView.setAdapter(rankingAdapter);
		listView.setDividerHeight(0);
		rankNameText = (TextView) findViewById(R.id.rank_name);
		myRankText.setVisibility(View.GONE);

		// Type selects only the title and column label. The request below always sends type 1
		// whatever this value is.
		if (rankingBundle.type == 1) {
			initTitleBar(R.string.month_class_star, true);
		} else if (rankingBundle.type == 2) {
			initTitleBar(R.string.best_teachers, true);
			rankNameText.setText(R.string.teacher_name_for_ranking);
		} else if (rankingBundle.type == 3) {
			initTitleBar(R.string.class_rank, true);
			rankNameText.setText(R.string.class_name_for_ranking);
		}

		// When loadingdata is false, nothing loads here. reloadIfEmpty can trigger the first load
		// later, because the adapter then has no rows.
		if (rankingBundle.loadingdata) {
			loadRankingData();
		}
	}

	/**
	 * This reloads only when no rows are shown, so repeated calls after a successful load do not
	 * refetch.
	 */
	public void reloadIfEmpty() {
		if (rankingAdapter != null && rankingAdapter.getCount() == 0) {
			loadRankingData();
		}
	}

	private void loadRankingData() {
		// If the user is not logged in, no request is sent and the loading frame is never shown.
		if (!UserSessionManager.getInstance().checkLoggedIn(mContext, true)) {
			return;
		}

		showLoadingFrame(LOADING_NAVBAR_LOADING);
		RankingRequest request = new RankingRequest();
		request.class_id = App.getUserInfo().class_id;
		request.school_id = App.getUserInfo().school_id;
		request.type = 1;
		request.user_id = App.getUserInfo().user_id;
		request.page = 1;
		// Only the first page of 10 entries is requested, and there is no paging.
		request.page_size = 10;
		RequestManager.getInstance().request(mContext, ApiUrls.CLASS_RANKING_URL, request, RankingClassResult.class, new ResponseCallback<RankingClassResult>() {
			@Override
			public void onSuccess(RankingClassResult result) {
				dismissLoadingFrame();
				rankingAdapter.setRankList(result.list);
				rankingAdapter.notifyDataSetChanged();
				// A rank of 0 and a rank of 1 each get their own text. Ranks above 1 are formatted
				// into the text. A negative rank leaves the hint hidden.
				if (result.current_raking == 0) {
					myRankText.setVisibility(View.VISIBLE);
					myRankText.setText(Html.fromHtml(getString(R.string.my_ranking_type3)));
				} else if (result.current_raking > 0) {
					myRankText.setVisibility(View.VISIBLE);
					if (result.current_raking == 1) {
						myRankText.setText(Html.fromHtml(String.format(getString(R.string.my_ranking_type5))));
					} else {
						myRankText.setText(Html.fromHtml(String.format(getString(R.string.my_ranking_type2_new), result.current_raking)));
					}
				}
			}

			@Override
			public void onError(int errorCode, Object data) {
				dismissLoadingFrame();
			}
		});

	}

}
