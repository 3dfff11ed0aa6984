package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.VipWebViewAct;
import net.torritra.wisdomtree.core.adpater.RankingAdapter;
import net.torritra.wisdomtree.core.adpater.listHeader.ClassStartListHeader;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.RankingBundle;
import net.torritra.wisdomtree.core.dialog.BaseShadowDialog;
import net.torritra.wisdomtree.core.dialog.RankingDetailShadowDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.RankingRequest;
import net.torritra.wisdomtree.net.bean.RankingResult;

/**
 * Ranking screen for the types read from RankingBundle: 1 and 4 share the class-star title and
 * columns, and 2 uses the teacher title; type 4 never shows the personal rank line.
 */
public class RankingFrg extends BaseFrg {
    View showZoneView;
    TextView rankRank;
    private TextView youRankAndScoreView;
    AvatarView avatarView;
    TextView nameView;
    TextView scoreView;
    private TextView rankNameView;
    TextView contextTipView;
    Button purchaseVipButton;
    Button inviteButton;

    private ListView listView;
    private RankingBundle rankingBundle;
    private RankingAdapter rankingAdapter;
    private ClassStartListHeader listHeader;
    TextView showMenuView;
    LinearLayout menuLayout;
    private String gradeUrl;
    private final String logTag = "RankingFrg";

    /**
     * The bundle is stored as JSON under "json_params" with key "gson", and initView reads it back
     * under the same key, so the two must stay in step; the Context argument is not used.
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
        return R.layout.fragment_class_star_rank;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LogUtils2.debug(logTag, "RankingFrg start>>>>");
        // With no arguments or no decodable bundle, nothing below runs, so every view field stays
        // null and later clicks or callbacks would hit unset fields.
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            rankingBundle = bundleParamsBean.getObjectParam("gson", RankingBundle.class);
            if (rankingBundle != null) {
                if (!rankingBundle.showTitle) {
                    dismissTitleBar(true);
                }

                // Runs before the header views are looked up because it creates the adapter that
                // reloadIfEmpty and the request callback depend on.
                initRankingList();

                showZoneView = findViewById(R.id.user_rank_show_zone);
                rankRank = (TextView) findViewById(R.id.user_rank);
                scoreView = (TextView) findViewById(R.id.user_score);
                avatarView = (AvatarView) findViewById(R.id.user_avatar);
                nameView = (TextView) findViewById(R.id.user_name);
                contextTipView = (TextView) findViewById(R.id.user_context_tip);
                purchaseVipButton = (Button) findViewById(R.id.purchase_vip);
                inviteButton = (Button) findViewById(R.id.btn_invite);
                showMenuView = (TextView) findViewById(R.id.tv_show_menu);
                menuLayout = (LinearLayout) findViewById(R.id.ll_menu_layout);
                inviteButton.setOnClickListener(this);
                purchaseVipButton.setOnClickListener(this);
                showMenuView.setOnClickListener(this);

                youRankAndScoreView = (TextView) findViewById(R.id.you_rank_and_score);
                rankNameView = (TextView) findViewById(R.id.rank_name);

                if (rankingBundle.type == 1 || rankingBundle.type == 4) {
                    initTitleBar(R.string.month_class_star, true);
                    rankNameView.setText(R.string.stu_name);
                    TextView rankScoreView = (TextView) findViewById(R.id.rank_score);
                    rankScoreView.setText(R.string.grow_up_v2);
                    if (App.getAppType() == 1) {
                        // The shadow guide is keyed by "gp_shadow_ranking_DETAIL", so it is shown
                        // once per key, and only for client type 1.
                        if (!BaseShadowDialog.isShown(mContext, "gp_shadow_ranking_DETAIL"))
                        {
                            if (null != rankScoreView)
                                new RankingDetailShadowDialog(mContext, rankScoreView).show(getFragmentManager(), "gp_shadow_ranking_DETAIL");
                        }
                    }
                } else if (rankingBundle.type == 2) {
                    initTitleBar(R.string.best_teachers, true);
                    rankNameView.setText(R.string.teacher_name_for_ranking);
                }

                // When loadingdata is false the list stays empty until reloadIfEmpty is called,
                // which then sees a count of zero and loads.
                if (rankingBundle.loadingdata) {
                    requestRanking();
                }
            }
        }
    }

    private void initRankingList() {
        listView = (ListView) findViewById(R.id.ranking_listview);
        if (App.getAppType() == 1) {
            listHeader = new ClassStartListHeader(mContext);
            listHeader.loadAd();
            listView.addHeaderView(listHeader);
        }

        listView.setDividerHeight(0);

        rankingAdapter = new RankingAdapter(mContext, rankingBundle.type);
        listView.setAdapter(rankingAdapter);
    }

    /**
     * Used to load lazily; a list that came back empty from the server counts as empty too, so
     * each call asks again.
     */
    public void reloadIfEmpty() {
        if (rankingAdapter != null && rankingAdapter.getCount() == 0) {
            requestRanking();
        }
    }

    private void requestRanking() {
        // Returns with no loading frame shown when the session check fails, so nothing has to be
        // dismissed.
        if (!UserSessionManager.getInstance().checkLoggedIn(mContext, true)) {
            return;
        }
        showLoadingFrame(LOADING_NAVBAR_LOADING);
        RankingRequest request = new RankingRequest();
        // A class_id of -1 in the bundle means the logged-in user's own class.
        request.class_id = rankingBundle.class_id == -1 ? App.getUserInfo().class_id : rankingBundle.class_id;
        request.school_id = App.getUserInfo().school_id;
        // The request type is always 1 whatever rankingBundle.type is; the type only selects the
        // URL.
        request.type = 1;
        request.user_id = App.getUserInfo().user_id;
        request.page = 1;
        request.page_size = 10;
        // getRankingUrl returns null for any type other than 1, 2 or 4, and that null is passed
        // straight to the request.
        RequestManager.getInstance().request(mContext, getRankingUrl(), request, RankingResult.class, new ResponseCallback<RankingResult>() {
            @Override
            public void onError(int errCode, Object errString) {
                dismissLoadingFrame();
            }

            @Override
            public void onSuccess(RankingResult result) {
                LogUtils2.debug(logTag, "requestSucceed>>>>" + result.list.size());
                dismissLoadingFrame();
                gradeUrl = result.grade_url;
                // the first entry is shown in the list header instead of the list
                if (listHeader != null
                        && result.list.size() > 0) {
                    listHeader.setData(result.list.get(0));
                    listHeader.setVisibility(View.VISIBLE);
                    // Removing the first entry shifts the list, so with 5 results the adapter gets
                    // 4, starting from the second place. This happens only when the header exists,
                    // which is only on client type 1.
                    result.list.remove(0);
                }
                rankingAdapter.setRankings(result.list);
                rankingAdapter.notifyDataSetChanged();
                if (rankingBundle.type == 4) {
                    youRankAndScoreView.setVisibility(View.GONE);
                } else {
                    // Client type 1 shows the rank zone with avatar and score; other clients show
                    // a single text line chosen from score_diff and current_raking.
                    if (App.getAppType() == 1) {
                        showUserRank(result);
                    } else {
                        youRankAndScoreView.setVisibility(View.VISIBLE);
                        // The branches are checked in order: a zero score and no rank; a score
                        // with a rank; a score but no rank; and then rank alone. Any case not
                        // caught, such as a negative score with rank 0, leaves the earlier text.
                        if (result.score_diff == 0
                                && result.current_raking == 0) {
                            youRankAndScoreView.setText(Html
                                    .fromHtml(getString(R.string.my_ranking_type3)));
                        } else if (result.score_diff > 0
                                && result.current_raking > 0) {
                            youRankAndScoreView.setText(Html.fromHtml(String
                                    .format(getString(R.string.my_ranking_type1),
                                            result.current_raking, result.score_diff)));
                        } else if (result.score_diff > 0
                                && result.current_raking == 0) {
                            youRankAndScoreView.setText(Html
                                    .fromHtml(getString(R.string.my_ranking_type4)));
                        } else if (result.current_raking > 0) {
                            if (result.current_raking == 1) {
                                youRankAndScoreView.setText(Html.fromHtml(String
                                        .format(getString(R.string.my_ranking_type5))));
                            } else {
                                // For the teacher ranking every rank above 1 uses the same
                                // message, with no link to become a member.
                                if (rankingBundle.type == 2) {
                                    youRankAndScoreView.setText(Html.fromHtml(getString(R.string.my_ranking_type2,result.current_raking)));
                                }else{
                                    if (result.current_raking <= 3) {
                                        youRankAndScoreView.setText(Html.fromHtml(getString(R.string.my_ranking_type7,result.current_raking)));
                                    } else {
                                        String rankingString = Html
                                                .fromHtml(String
                                                        .format(getString(R.string.my_ranking_type6),
                                                                result.current_raking)).toString();
                                        int clickIndexStart = -1;
                                        int clickIndexEnd = -1;
                                        // If the become-member text is not found, both indexes
                                        // stay -1 and the span would start at -2.
                                        if (rankingString.indexOf(getString(R.string.become_member)) != -1) {
                                            // The start is stored one past the match and moved
                                            // back by one in setSpan, so the span covers the match
                                            // position plus three characters. For example, a match
                                            // at 10 gives a span of 10 to 13.
                                            clickIndexStart = rankingString
                                                    .indexOf(getString(R.string.become_member)) + 1;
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
                                                ds.setColor(getResources().getColor(R.color.color_56ae88));
                                                ds.setUnderlineText(true);
                                                ds.clearShadowLayer();
                                            }
                                        };
                                        spanString.setSpan(clickableSpan, clickIndexStart - 1, clickIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        youRankAndScoreView.setText(spanString);
                                        // LinkMovementMethod is needed for the ClickableSpan to
                                        // receive taps.
                                        youRankAndScoreView.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null for any type without an endpoint here.
     */
    public String getRankingUrl() {
        if (rankingBundle.type == 1) {
            return ApiUrls.CLASS_STAR_RANKING;
        } else if (rankingBundle.type == 2) {
            return ApiUrls.BEST_TEACHER_RANKING;
        }else if (rankingBundle.type == 4) {
            return ApiUrls.MONTH_CLASS_STAR_RANKING;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.purchase_vip) {
                // Both action buttons close the drop-down menu before acting.
                menuLayout.setVisibility(View.GONE);
            TabStatManager.getInstance().logPageExit("JZ_DongTai_BJZX_JS", "click");
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "加速-开通会员", "本月排行榜");
            // Without a grade_url from a successful load, the tap only logs the click and opens
            // nothing.
            if (!TextUtils.isEmpty(gradeUrl)) {
                BundleParamsBean bundleParam = new BundleParamsBean();
                bundleParam.addParam("web_url", gradeUrl)
                        .addParam("is_member", App.getUserInfo().is_member)
                        .addParam("year", "")
                        .addParam("month", "")
                        .addParam("num", "")
                        .addParam("viptype", "privilege");
                ActivityNavigator.startActivityWithParams(mContext, VipWebViewAct.class, bundleParam);
            }
        } else if (id == R.id.btn_invite) {
                menuLayout.setVisibility(View.GONE);
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "加速-邀请家人", "本月排行榜");
            // Event 6 is dispatched with no payload; what it does is set up by the EventDispatcher
            // handler.
            EventDispatcher.getInstance().dispatch(mContext, 6, null);
        } else if (id == R.id.tv_show_menu) {
            if (menuLayout.getVisibility() == View.GONE) {
                menuLayout.setVisibility(View.VISIBLE);
            } else {
                menuLayout.setVisibility(View.GONE);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Hides the text line and fills the rank zone instead: a medal icon for ranks 1 to 3,
     * otherwise a plain number. Rank 0 also shows as "0".
     */
    private void showUserRank(RankingResult result) {
        if (App.getUserInfo() == null) {
            return;
        }
        youRankAndScoreView.setVisibility(View.GONE);
        showZoneView.setVisibility(View.VISIBLE);

        if (result.current_raking == 1) {
            rankRank.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_class_star_first, 0, 0);
        } else if (result.current_raking == 2) {
            rankRank.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_class_star_second, 0, 0);
        } else if (result.current_raking == 3) {
            rankRank.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_class_star_third, 0, 0);
        } else {
            rankRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rankRank.setText(result.current_raking + "");
        }
        if (App.getUserInfo() != null
                && "2".equals(String.valueOf(App.getUserInfo().sex))) {
            if (TextUtils.isEmpty(result.avatar)) {
                avatarView.setImageResource(R.drawable.icon_default_feman_head);
            } else {
                AvatarLoader.displayAvatar(result.avatar, avatarView, 0);
            }
        } else {
            if (TextUtils.isEmpty(result.avatar)) {
                avatarView.setImageResource(R.drawable.icon_default_man_head);
            } else {
                AvatarLoader.displayAvatar(result.avatar, avatarView, 0);
            }
        }
        nameView.setText(App.getUserInfo().name);
        scoreView.setText(result.child_month_score + "");

        // Also called from onResume so the member label and colour update after returning from the
        // purchase page.
        refreshMemberState();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listHeader != null) {
            listHeader.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This can run before any result arrives; it uses only the user and views set in initView.
        refreshMemberState();
        if (listHeader != null) {
            listHeader.onResume();
        }
    }

    /**
     * Membership is read from App.getUserInfo().is_member, and only 1 counts as a member.
     */
    public void refreshMemberState() {
        if (App.getUserInfo() == null) {
            return;
        }
        avatarView.setIsMember(App.getUserInfo().is_member);
        if (1 == App.getUserInfo().is_member) {
            purchaseVipButton.setText("续费会员");
            nameView.setTextColor(getResources().getColor(R.color.color_ff6666));
        } else {
            nameView.setTextColor(getResources().getColor(R.color.color_333333));
            purchaseVipButton.setText("开通会员");
        }
    }

}
