package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.RankLevelAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.RankingBundle;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.RankingLevelResult;
import net.torritra.wisdomtree.net.bean.RankingRequest;

/**
 * Level-style rankings for types 1, 2, 3, 5 and 6, all loaded from one LEVEL_RANKING endpoint; the
 * type changes only the titles and column labels.
 */
public class RankingLevelFrg extends BaseFrg {

    private ListView listView;
    private RankLevelAdapter levelAdapter;
    private TextView scoreView;
    private TextView rankNameView;
    private TextView rankScoreView;
    private RankingBundle rankingBundle;
    /**
     * This is not used in the code shown here.
     */
    private static Gson gson = new Gson();

    /**
     * Writes the same "json_params"/"gson" layout as RankingFrg, and initView reads it back under
     * those keys.
     */
    public static Bundle buildArguments(Context c, RankingBundle rankingBundle) {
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
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            rankingBundle = bundleParamsBean.getObjectParam("gson", RankingBundle.class);
            if (rankingBundle != null) {
                if (!rankingBundle.showTitle) {
                    dismissTitleBar(true);
                }

                listView = (ListView) findViewById(R.id.ranking_listview);
                scoreView = (TextView) findViewById(R.id.you_rank_and_score);
                levelAdapter = new RankLevelAdapter(mContext);
                listView.setAdapter(levelAdapter);
                listView.setDividerHeight(0);
                rankNameView = (TextView) findViewById(R.id.rank_name);
                rankScoreView = (TextView) findViewById(R.id.rank_score);
                // Hidden until a result arrives; client type 2 keeps it hidden even after loading.
                scoreView.setVisibility(View.GONE);

                if (rankingBundle.type == 1) {
                    initTitleBar(R.string.class_star, true);
                } else if (rankingBundle.type == 2) {
                    initTitleBar(R.string.best_teachers, true);
                    rankNameView.setText(R.string.teacher_name_for_ranking);
                } else if (rankingBundle.type == 3) {
                    initTitleBar(R.string.class_rank, true);
                    rankNameView.setText(R.string.class_name_for_ranking);
                } else if (rankingBundle.type == 5) {
                    initTitleBar(R.string.level_rank, true);
                    rankScoreView.setText(R.string.level);
                } else if (rankingBundle.type == 6) {
                    initTitleBar(R.string.star_parent, true);
                    rankNameView.setText(R.string.parent_name_for_ranking);
                }

                if (rankingBundle.loadingdata) {
                    requestLevelRanking();
                }
            }
        }
    }

    public void reloadIfEmpty() {
        if (levelAdapter != null && levelAdapter.getCount() == 0) {
            requestLevelRanking();
        }
    }

    private void requestLevelRanking() {
        if (!UserSessionManager.getInstance().checkLoggedIn(mContext, true)) {
            return;
        }
        showLoadingFrame(LOADING_NAVBAR_LOADING);
        RankingRequest request = new RankingRequest();
        // Always uses the logged-in user's class, with no -1 override and no school_id or type,
        // unlike RankingFrg.
        request.class_id = App.getUserInfo().class_id;
        request.user_id = App.getUserInfo().user_id;
        request.page = 1;
        request.page_size = 10;
        RequestManager.getInstance().request(mContext, ApiUrls.LEVEL_RANKING, request, RankingLevelResult.class, new ResponseCallback<RankingLevelResult>() {
            @Override
            public void onError(int errCode, Object errString) {
                dismissLoadingFrame();
            }

            @Override
            public void onSuccess(RankingLevelResult result) {
                dismissLoadingFrame();
                // A null result only clears the loading frame and leaves the old list in place.
                if (result != null) {
                    levelAdapter.setRankList(result.list);
                    levelAdapter.notifyDataSetChanged();
                    if (App.getAppType() == 2) {
                        scoreView.setVisibility(View.GONE);
                    } else {
                        scoreView.setVisibility(View.VISIBLE);
                        // The branches use the same order and meaning as RankingFrg, except that
                        // there is no teacher-only branch for ranks above 1.
                        if (result.score_diff == 0
                                && result.current_raking == 0) {
                            scoreView.setText(Html.fromHtml(getString(R.string.my_ranking_type3)));
                        } else if (result.score_diff > 0
                                && result.current_raking > 0) {
                            scoreView.setText(Html.fromHtml(String.format(
                                    getString(R.string.my_ranking_type1),
                                    result.current_raking, result.score_diff)));
                        } else if (result.score_diff > 0
                                && result.current_raking == 0) {
                            scoreView.setText(Html.fromHtml(getString(R.string.my_ranking_type4)));
                        } else if (result.current_raking > 0) {
                            if (result.current_raking == 1) {
                                scoreView.setText(Html.fromHtml(getString(R.string.my_ranking_type5)));
                            } else {
                                if (result.current_raking <= 3) {
                                    scoreView.setText(Html.fromHtml(getString(R.string.my_ranking_type7,result.current_raking)));
                                } else {
                                    String rankingString = Html
                                            .fromHtml(String
                                                    .format(getString(R.string.my_ranking_type6),
                                                            result.current_raking)).toString();
                                    int clickIndexStart = -1;
                                    int clickIndexEnd = -1;
                                    // If the become-member text is missing, both indexes stay -1
                                    // and setSpan receives a start of -2.
                                    if (rankingString.indexOf(getString(R.string.become_member)) != -1) {
                                        clickIndexStart = rankingString
                                                .indexOf(getString(R.string.become_member)) + 1;
                                        // The span covers the match position plus three
                                        // characters, because the start is stored one past the
                                        // match and moved back by one in setSpan. For example, a
                                        // match at 4 gives a span of 4 to 7.
                                        clickIndexEnd = clickIndexStart + 3;
                                    }
                                    SpannableString spanString = new SpannableString(rankingString);
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View arg0) {
                                            ActivityNavigator.startActivity(mContext, VipNotOpenedFrg.class);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(getResources().getColor(R.color.color_4865B5));
                                            ds.setUnderlineText(true);
                                            ds.clearShadowLayer();
                                        }
                                    };
                                    spanString.setSpan(clickableSpan, clickIndexStart - 1, clickIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    scoreView.setText(spanString);
                                    // LinkMovementMethod is needed for the span to react to taps.
                                    scoreView.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
