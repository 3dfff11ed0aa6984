package net.torritra.wisdomtree.schoolmaster.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.adapter.KeywordCircleMainAdapter;
import net.torritra.wisdomtree.schoolmaster.listener.KeywordListener;
import net.torritra.wisdomtree.schoolmaster.common.CircleUrls;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordArticleListResult;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordArticleRequest;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordPushRequest;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordPushResult;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordRequest;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordResult;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordUnMonitoredRequest;
import net.torritra.wisdomtree.schoolmaster.common.dialog.PopupBottonDialog;

/*
 * 关键字
 */
public class KeywordFilterFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        KeywordListener {


    protected ListView listView;
    protected PullToRefreshView refreshView;
    protected String refreshKey;
    private TextView keywordsText;
    private LinearLayout keywordLayout;
    private KeywordCircleMainAdapter adapter;
    private View noContentView;
    private int pageIndex;
    private KeywordArticleListResult articleListResult;
    private ImageView shieldIcon;


    @Override
    public int contentView() {
        return R.layout.frg_keyword_filter;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        initTitleBar("被屏蔽的动态", true, R.drawable.shield_icon);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_time);

        noContentView = findViewById(com.torritra.wangyilibrary.R.id.no_content_show);
        keywordsText = (TextView) findViewById(R.id.maping_keyword);
        shieldIcon = (ImageView) findViewById(com.torvetia.alioss.R.id.btn_right);
        // Tag 0 matches the shield_icon image set by initTitleBar; the server reply from
        // pushShieldStatus may later change it to 1.
        shieldIcon.setTag(0);
        keywordLayout = (LinearLayout) findViewById(R.id.ll_keyword);

        keywordsText.setOnClickListener(this);


        adapter = new KeywordCircleMainAdapter(mContext, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        // The cached first page is shown at once, so the list is not empty while the network load
        // below runs.
        articleListResult = CacheUtils.readCache(mContext,
                getCacheKey(), KeywordArticleListResult.class);

        if (articleListResult != null && articleListResult.data != null) {
            if (articleListResult.data.articles != null
                    && ListUtils.size(articleListResult.data.articles) > 0) {
                noContentView.setVisibility(View.GONE);
                adapter.setItems(articleListResult.data.articles);

            }

        }

        loadArticles(true);
    }

    private String getCacheKey() {
            // The key includes the school id, so users from different schools never read each
            // other's cached articles.
            return "keyword_articles_" + App.getUserInfo().school_id;
    }

    @Override
    public void onResume() {
        loadKeywords();
        // Sending -1 asks for the current push status without changing it; the reply sets the icon
        // and the tag that onClick reads.
        pushShieldStatus(-1);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 列表的 tag 保存着进入详情页的条目位置
            int adapterPosition = (int) listView.getTag();

            if (adapterPosition >= 0) {
                adapter.getItems().remove(adapterPosition);
                adapter.notifyDataSetChanged();
            }

            // The cache holds only the last successful page, at most 20 articles, so only
            // positions 0 to 19 can exist in it; e.g. removing item 25 leaves the cache untouched.
            if (adapterPosition < 20) {
                articleListResult = CacheUtils.readCache(mContext,
                        getCacheKey(), KeywordArticleListResult.class);
                if (articleListResult != null && articleListResult.data != null) {
                    // The cached list may be shorter than the adapter's, so the size check keeps
                    // remove() in range.
                    if (articleListResult.data.articles != null
                            && ListUtils.size(articleListResult.data.articles) > adapterPosition) {
                        articleListResult.data.articles.remove(adapterPosition);
                        CacheUtils.saveCache(mContext,
                                getCacheKey(), articleListResult);

                    }

                }

            }

            if (adapter.getItems() == null || ListUtils.size(adapter.getItems()) <= 0) {
                noContentView.setVisibility(View.VISIBLE);
            } else {
                noContentView.setVisibility(View.GONE);
            }

        }

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.maping_keyword) {
            //进入关键词管理
            ActivityNavigator.startActivity(mContext, WordsManagementFrg.class);
            TabStatManager.getInstance().logEvent("YuanWu-DongTaiJianKong-DongTaiJianKong-GuanJianZiGuanLi", "click");
        } else if (view.getId() == com.torvetia.alioss.R.id.btn_right) {
            //动态监控消息推送
            //统计事件埋点
            TabStatManager.getInstance().logEvent("YuanWu-DongTaiJianKong-DongTaiJianKong-TiXingKaiGuan", "click");
            //消息推送状态
            int status = (int) shieldIcon.getTag();
            if (status == 0) {
                YesNoDialogV2.newInstance(null, getString(net.torritra.wisdomtree.core.R.string.close_public_optinion), "取消", "关闭", new StateListener() {
                    @Override
                    public void onHide() {
                    }

                    @Override
                    public void onShow() {
                        // The current status is sent, not its opposite; the server's reply decides
                        // the new status and icon.
                        pushShieldStatus(status);
                    }
                }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");

            } else if (status == 1) {
                YesNoDialogV2.newInstance(null, getString(net.torritra.wisdomtree.core.R.string.open_public_optinion), "取消", "开启", new StateListener() {
                    @Override
                    public void onHide() {

                    }

                    @Override
                    public void onShow() {
                        pushShieldStatus(status);
                    }
                }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");

            }

            TabStatManager.getInstance().checkEventValue("5.8.0", 1);
        } else {
            super.onClick(view);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {

            // Click positions count list header views, so subtract them to get the adapter index;
            // a tap on a header gives a negative index and is ignored.
            position -= listView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }

            // Stored so onActivityResult knows which row to drop when the detail screen returns
            // RESULT_OK.
            listView.setTag(position);

            CircleV7Article data = adapter.getItem(position);

            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("circle_user_role", data.user_role);
            paramsBean.addParam("circle_detial_article", data);
            paramsBean.addParam("keywords", data.keywords);
            ActivityNavigator.startFragmentForResultWithParams(this,
                    KeyWordFilterDetailFrg.class,
                    paramsBean, 1000);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadArticles(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadArticles(false);

    }

    public void showKeywords(final ArrayList<KeywordResult.KeywordInfo> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i).keywords).append(",");
        }
        // Cuts off the trailing comma, e.g. "a,b," becomes "a,b". The list must not be empty, or
        // substring gets -1 and throws; loadKeywords calls this only for a non-empty list.
        keywordsText.setText(stringBuffer.substring(0, stringBuffer.length() - 1));
    }

    public void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(refreshKey);
    }


    public void loadKeywords() {
        if (UserSessionManager.getInstance().isLoggedIn(this.mContext)) {
            KeywordRequest keywordRequest = new KeywordRequest();
            RequestManager.getInstance().request(this.mContext, CircleUrls.keywordsListUrl, keywordRequest, KeywordResult.class, new ResponseCallback<KeywordResult>() {
                @Override
                public void onSuccess(KeywordResult resultV7ListBean) throws Exception {
                    if (resultV7ListBean != null && TextUtils.equals("000", resultV7ListBean.code)) {
                        if (ListUtils.size(resultV7ListBean.data) != 0) {
                            showKeywords(resultV7ListBean.data);
                        }
                    } else {
                        // Reached also when the result is null, in which case reading msg throws.
                        Toast.makeText(KeywordFilterFrg.this.mContext, resultV7ListBean.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(int requestCode, Object error) {
                }
            });

        }
    }

    // 提交提醒开关状态，并按返回的状态更新右上角图标
    private void pushShieldStatus(final int status) {
        KeywordPushRequest request = new KeywordPushRequest();
        request.status = status;
        RequestManager.getInstance().request(this.mContext, CircleUrls.monitorPushUrl, (Object) request, KeywordPushResult.class, new ResponseCallback<KeywordPushResult>() {
            @Override
            public void onSuccess(KeywordPushResult result) throws Exception {
                if (result != null && TextUtils.equals("000", result.code)) {
                    // Only status 0 or 1 changes the icon and tag; any other value leaves both as
                    // they were.
                    if (result.data.status == 0) {
                        shieldIcon.setImageResource(R.drawable.shield_icon);
                        shieldIcon.setTag(result.data.status);
                    } else if (result.data.status == 1) {
                        shieldIcon.setImageResource(net.torritra.wisdomtree.core.R.drawable.shield_no_icon);
                        shieldIcon.setTag(result.data.status);
                    }
                } else {
                    Toast.makeText(KeywordFilterFrg.this.mContext, result.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(int requestCode, Object error) {
            }
        });
    }

    protected void loadArticles(final boolean isRefrsh) {

        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isRefrsh) {
                // A refresh restarts at page 1; a footer load asks for the next page.
                this.pageIndex = 1;
            } else {
                this.pageIndex++;
            }

            // The full-screen loading frame appears only when nothing is shown yet, so a refresh
            // over cached rows keeps the list visible.
            if (adapter.getCount() == 0) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }

            final KeywordArticleRequest request = new KeywordArticleRequest();
            request.page_index = pageIndex;
            request.page_size = 20;
            // A school id of -1 means no school, and the field is then not sent.
            if (App.getUserInfo() != null && App.getUserInfo().school_id != -1) {
                request.school_id = App.getUserInfo().school_id + "";
            }
            RequestManager.getInstance().request(mContext, CircleUrls.monitorListUrl, (Object) request,
                    KeywordArticleListResult.class, new ResponseCallback<KeywordArticleListResult>() {
                        @Override
                        public void onSuccess(KeywordArticleListResult result) throws Exception {
                            // The loading frame and refresh spinners are closed before the result
                            // is checked, so they never stay open on failure or bad data.
                            dismissLoadingFrame();
                            finishRefresh();

                            if (result != null) {

                                if (TextUtils.equals("000", result.code)) {
                                    // Every successful page overwrites the cache, so after a
                                    // footer load it holds that later page, not page 1.
                                    CacheUtils.saveCache(mContext, getCacheKey(), (Object) result);

                                    // The empty view shows only when this page is empty and no
                                    // earlier rows stay listed.
                                    if (ListUtils.size(result.data.articles) > 0
                                            || (!isRefrsh && adapter.getCount() > 0)) {
                                        noContentView.setVisibility(View.GONE);
                                    } else {
                                        noContentView.setVisibility(View.VISIBLE);
                                    }

                                    if (isRefrsh) {
                                        adapter.setItems(result.data.articles);
                                    } else {
                                        adapter.addItems(result.data.articles);
                                    }

                                } else {
                                    noContentView.setVisibility(View.VISIBLE);
                                    Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(int requestCode, Object error) {
                            dismissLoadingFrame();
                            finishRefresh();
                        }
                    });
        }
    }


    private void unmonitorArticle(final CircleV7Article data, final int position) {
        final KeywordUnMonitoredRequest request = new KeywordUnMonitoredRequest();
        request.circle_id = data.circle_id;
        request.article_id = data.article_id;
        RequestManager.getInstance().request(this.mContext, CircleUrls.monitorUnmonitoredUrl, request,
                BaseResultV2.class,
                new ResponseCallback<BaseResultV2>() {
                    @Override
                    public void onSuccess(BaseResultV2 baseResultV2) throws Exception {
                        if (baseResultV2 != null) {
                            if (TextUtils.equals("000", baseResultV2.code)) {
                                // The position was captured when the menu opened; if the list
                                // changed before the reply arrives, it may point to a different
                                // row or lie out of range.
                                adapter.getData().remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, baseResultV2.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(int requestCode, Object error) {


                    }
                });
    }


    // type 为 5 时进入详情，为 10 或 13 时弹出取消屏蔽菜单
    @Override
    public void onItemAction(View itemView, final int position, int type) {
        // Stored for onActivityResult, as in onItemClick; this position is not adjusted for header
        // views.
        listView.setTag(position);
        final CircleV7Article data = adapter.getItem(position);
        switch (type) {
            case 5: {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("circle_user_role", data.user_role);
                paramsBean.addParam("circle_detial_article", data);
                paramsBean.addParam("keywords", data.keywords);
                ActivityNavigator.startFragmentForResultWithParams(KeywordFilterFrg.this,
                        KeyWordFilterDetailFrg.class,
                        paramsBean, 1000);
            }
            break;
            case 10:
            case 13: {
                ArrayList<String> itemList = new ArrayList<>();
                itemList.add("取消屏蔽");
                itemList.add("取消");
                PopupBottonDialog popupMore = new PopupBottonDialog(mContext, itemList, new PopupBottonDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 0) {
                            // Only the first option, "取消屏蔽", acts; "取消" just closes the menu.
                            unmonitorArticle(data, position);

                        }
                    }
                });
                popupMore.showDialog(getFragmentManager(), "");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemExtraAction(View itemView, final int position, int type) {

    }
}
