package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.RankStarParentAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.RankingBundle;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.RankingRequest;
import net.torritra.wisdomtree.net.bean.RankingStarParentResult;

/**
 * Ranking screen for the list served by the star-parent endpoint; the title and column labels
 * depend on RankingBundle.type, but the request sent is the same for every type.
 */
public class RankingStarParentFrg extends BaseFrg {

	private ListView listView;
	private RankStarParentAdapter adapter;
	private static Gson gson = new Gson();
	private RankingBundle rankingBundle;
	private View rankLayout;
	private TextView youRankAndScore;
	private TextView rankName;
	private TextView rankScore;

	/**
	 * The context is not used. The bundle is stored under "json_params" with the key "gson", which
	 * is the key initView reads back, so both keys must change together.
	 */
	public static Bundle newInstance(Context mContext, RankingBundle rankingBundle) {
		Bundle bundle = new Bundle();
		BundleParamsBean bundleParamsBean = new BundleParamsBean();
		bundleParamsBean.addParam("gson", rankingBundle);
		bundle.putString("json_params", bundleParamsBean.toString());
		return bundle;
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
		// Without arguments or a decodable bundle the method returns before any view is looked up,
		// so every view field stays null.
		BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
		if (bundleParamsBean == null) {
			return;
		}
		rankingBundle = (RankingBundle) bundleParamsBean.getObjectParam("gson", RankingBundle.class);
		if (rankingBundle == null) {
			return;
		}
		if (!rankingBundle.showTitle) {
			dismissTitleBar(true);
		}

		rankLayout = findViewById(R.id.rank_layout);
		// Kept hidden here; nothing in this class shows it again.
		rankLayout.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.ranking_listview);
		youRankAndScore = (TextView) findViewById(R.id.you_rank_and_score);
		adapter = new RankStarParentAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);

		rankName = (TextView) findViewById(R.id.rank_name);
		rankScore = (TextView) findViewById(R.id.rank_score);
		// Stays hidden until a successful response; onSuccess decides its visibility by user type.
		youRankAndScore.setVisibility(View.GONE);

		// Type 4 and unknown types get no title here, and type 1 keeps the layout's default column
		// labels.
		if (rankingBundle.type == 1) {
			initTitleBar(R.string.class_star, true);
		} else if (rankingBundle.type == 2) {
			initTitleBar(R.string.best_teachers, true);
			rankName.setText(R.string.teacher_name_for_ranking);
		} else if (rankingBundle.type == 3) {
			initTitleBar(R.string.class_rank, true);
			rankName.setText(R.string.class_name_for_ranking);
		} else if (rankingBundle.type == 5) {
			initTitleBar(R.string.level_rank, true);
			rankScore.setText(R.string.level);
		} else if (rankingBundle.type == 6) {
			initTitleBar(R.string.star_parent, true);
			rankName.setText(R.string.parent_name_for_ranking);
			rankScore.setText(getString(R.string.parent_grow_up));
		}

		// When loadingdata is false, nothing loads until loadDataIfEmpty is called.
		if (rankingBundle.loadingdata) {
			loadRanking();
		}
	}

	/**
	 * Does nothing before initView has built the adapter. Once a page has rows, it never reloads
	 * them.
	 */
	public void loadDataIfEmpty() {
		if (adapter != null && adapter.getCount() == 0) {
			loadRanking();
		}
	}

	private void loadRanking() {
		UserSessionManager userSessionManager = UserSessionManager.getInstance();
		// If the user is not logged in, nothing is requested and the loading frame is never shown.
		if (userSessionManager.checkLoggedIn(mContext, true)) {
			showLoadingFrame(LOADING_NAVBAR_LOADING);
			RankingRequest rankingRequest = new RankingRequest();
			rankingRequest.class_id = App.getUserInfo().class_id;
			rankingRequest.user_id = App.getUserInfo().user_id;
			// Only the first page of 10 rows is ever requested; there is no paging here.
			rankingRequest.page = 1;
			rankingRequest.page_size = 10;

			RequestManager.getInstance().request(mContext, ApiUrls.RANKING_STAR_PARENT, rankingRequest, RankingStarParentResult.class,
					new ResponseCallback<RankingStarParentResult>() {

						@Override
						public void onSuccess(RankingStarParentResult rankingStarResult) {
							dismissLoadingFrame();
							adapter.setRankList(rankingStarResult.list);
							adapter.notifyDataSetChanged();

							// User type 2 never sees the personal rank line.
							if (App.getAppType() == 2) {
								youRankAndScore.setVisibility(View.GONE);
							} else {
								youRankAndScore.setVisibility(View.VISIBLE);
								// The branches are checked in order. A response with score_diff of
								// 0 and a nonzero rank reaches the rank-only branch; a negative
								// score_diff with rank 0 matches nothing and leaves the earlier
								// text in place.
								if (rankingStarResult.score_diff == 0 && rankingStarResult.current_raking == 0) {
									youRankAndScore.setText(Html.fromHtml(getString(R.string.my_ranking_type3)));
								} else if (rankingStarResult.score_diff > 0 && rankingStarResult.current_raking > 0) {
									youRankAndScore.setText(Html.fromHtml(
											String.format(getString(R.string.my_ranking_type1), rankingStarResult.current_raking, rankingStarResult.score_diff)));

								} else if (rankingStarResult.score_diff > 0 && rankingStarResult.current_raking == 0) {
									youRankAndScore.setText(Html.fromHtml(getString(R.string.my_ranking_type4)));
								} else if (rankingStarResult.current_raking > 0) {
									// A rank of 2 or 3 goes to the final else and uses
									// my_ranking_type7.
									if (rankingStarResult.current_raking == 1) {
										youRankAndScore.setText(Html.fromHtml(String.format(getString(R.string.my_ranking_type5))));
									} else if (rankingStarResult.current_raking > 3) {
										// The HTML is converted to plain text so the span offsets
										// below are counted against the visible characters and not
										// the markup.
										String strRank = Html.fromHtml(
												String.format(getString(R.string.my_ranking_type6), rankingStarResult.current_raking))
												.toString();

										int position = -1;
										// position is the index just after the start of
										// become_member. If that text is absent, position stays -1
										// and the span would start at -2.
										if (strRank.indexOf(getString(R.string.become_member)) != -1) {
											position = strRank.indexOf(getString(R.string.become_member)) + 1;
										}

										SpannableString ss;
										ss = new SpannableString(strRank);
										ClickableSpan clickableSpan = new ClickableSpan() {
											@Override
											public void onClick(View widget) {
												ActivityNavigator.startActivity(mContext, VipNotOpenedFrg.class);
											}

											@Override
											public void updateDrawState(TextPaint ds) {
												super.updateDrawState(ds);
												ds.setColor(getResources().getColor(R.color.color_56ae88)); // 设置文字颜色
												ds.setUnderlineText(true);
												ds.clearShadowLayer();
											}
										};

										// The span covers four characters from the start of
										// become_member. For example, a match at index 10 gives
										// position 11 and a span of 10 to 14.
										ss.setSpan(clickableSpan, position - 1, position + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分文字点击事件
										youRankAndScore.setText(ss);
										// Without LinkMovementMethod the ClickableSpan draws but
										// does not respond to taps.
										youRankAndScore.setMovementMethod(LinkMovementMethod.getInstance());

									} else {
										youRankAndScore.setText(Html.fromHtml(
												getString(R.string.my_ranking_type7, rankingStarResult.current_raking)));
									}
								}
							}
						}

						@Override
						public void onError(int errorType, Object error) {
							// On error the previous list and rank text stay as they were.
							dismissLoadingFrame();
						}
					});
		}
	}

}
