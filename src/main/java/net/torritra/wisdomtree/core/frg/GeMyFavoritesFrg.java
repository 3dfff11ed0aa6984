package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.widget.SwipeListView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.adpater.CollectListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.AudioAndVideoDetailBean;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseRequest;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseResult;
import net.torritra.wisdomtree.core.bean.CollectListRequest;
import net.torritra.wisdomtree.core.bean.CollectListResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 我的收藏
 */
public class GeMyFavoritesFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * 1-based page index; page 1 replaces the list and later pages append to it.
     */
    private int curPage = 1;
    private PullToRefreshView refreshView;
    private SwipeListView listView;
    private CollectListAdapter adapter;
    private View noContentView;
    private TextView noMoreHint;
    /**
     * Remembered on item click so that onActivityResult can remove the row if it was un-collected.
     */
    private int selectedPosition = -1;

    @Override
    public int contentView() {
        return R.layout.frg_collection_cycle;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Client type 1 hides the title bar, and every other type shows it with a back button.
        if (App.getAppType() != 1) {
            initTitleBar(getString(R.string.my_favorites_title), true);
        } else {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        listView = (SwipeListView) findViewById(R.id.lv_only);
        noContentView = findViewById(R.id.no_content_show);
        adapter = new CollectListAdapter(mContext, new CollectListAdapter.CollectItemListener() {
            @Override
            public void onItemRightClick(int position) {
                removeCollect(position);
            }
        });
        // The footer is added before setAdapter, which older ListViews require for footers.
        addMoreFooter();
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Width of the swipe-revealed delete area.
        listView.setRightViewWidth(150);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        loadCollects(true);

        if (App.getAppType() == 2) {
            TabStatManager.getInstance().logEvent("Wo-WoDeShouCang-WoDeShouCang-P", "load");
        }

        SCHelperUtil.getInstance().track_app_browse(mContext, "我的收藏", "", "", "", "");
    }

    private void addMoreFooter() {
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.sm_home_page_more, null);
        noMoreHint = (TextView) moreView.findViewById(R.id.tv_no_more_content_hint);
        noMoreHint.setText(getString(R.string.sm_other_home_page_more_hint));
        noMoreHint.setVisibility(View.GONE);
        listView.addFooterView(moreView);
    }

    /**
     * 加载收藏列表
     *
     * @param loading 是否显示加载框
     */
    private void loadCollects(boolean loading) {
        // When logged out, no request is made and the list stays as it is.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (loading) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        CollectListRequest collectListRequest = new CollectListRequest();
        collectListRequest.userId = App.getUserInfo().user_id;
        collectListRequest.maintype = App.getAppType();
        collectListRequest.curPage = curPage;
        collectListRequest.pageSize = 20;
        RequestManager.getInstance().request(mContext, ApiUrls.COLLECT_LIST, collectListRequest, CollectListResult.class, new ResponseCallback<CollectListResult>() {

            @Override
            public void onSuccess(CollectListResult result) {
                dismissLoadingFrame();
                // Only the refresh gesture that started this request is finished: header for page
                // 1, footer for later pages.
                if (curPage == 1) {
                    refreshView.onHeaderRefreshComplete("");
                } else {
                    refreshView.onFooterRefreshComplete();
                }
                // The size is taken through ListUtils so that a null list counts as 0; a null
                // result.data would still throw.
                int count = ListUtils.size(result.data.collectList);
                if (curPage == 1) {
                    if (count == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        noContentView.setVisibility(View.GONE);
                        noMoreHint.setVisibility(View.GONE);
                    }
                    // Page 1 always replaces the items, even with an empty list, so a refresh
                    // clears out stale rows.
                    adapter.setItems(result.data.collectList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (count > 0) {
                        adapter.addItems(result.data.collectList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page marks the end. curPage stays advanced, so the next
                        // pull asks for the page after it.
                        noMoreHint.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object object) {
                dismissLoadingFrame();
                if (curPage == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    // Steps back past the page that failed so the next footer pull asks for it
                    // again.
                    curPage--;
                    refreshView.onFooterRefreshComplete();
                }
                // Shown on any error, including a failed later page when rows are still listed.
                noContentView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number goes up before the request; onError undoes it if the request fails.
        curPage++;
        loadCollects(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        curPage = 1;
        loadCollects(false);
    }

    /**
     * 右侧删除按钮响应事件
     *
     * @param position 列表中的位置
     */
    private void removeCollect(final int position) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        // position comes from the adapter callback and indexes the adapter items directly, with no
        // header offset.
        final int articleId = adapter.getItemAt(position).id;
        final int commentType = adapter.getItemAt(position).type;
        final String contentId = adapter.getItemAt(position).contentId;
        CollectAndPraiseRequest collectAndPraiseRequest = new CollectAndPraiseRequest();
        collectAndPraiseRequest.userId = App.getUserInfo().user_id;
        collectAndPraiseRequest.type = commentType;
        collectAndPraiseRequest.maintype = App.getAppType();
        collectAndPraiseRequest.timeline_id = articleId;
        // Only type 9 sends contentId along with timeline_id.
        if (commentType == 9) {
            collectAndPraiseRequest.contentId = contentId;
        }
        RequestManager.getInstance().request(mContext, ApiUrls.COLLECT_AND_PRAISE, collectAndPraiseRequest, CollectAndPraiseResult.class, new ResponseCallback<CollectAndPraiseResult>() {

            @Override
            public void onSuccess(CollectAndPraiseResult result) {
                // A result of 0 means the server removed the item; only then is the row dropped
                // locally.
                if (result.data.result == 0) {
                    // Removes by the position captured when the request was sent, so a list that
                    // changed in the meantime can lose the wrong row.
                    adapter.getItems().remove(position);
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object object) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on the footer, at index getCount(), are ignored.
        if (position <= adapter.getCount() - 1) {
            selectedPosition = position;
            CollectListResult.CollectData.CollectInfo collectInfo = adapter.getItemAt(position);
            // content_type 0 opens the web article; 2 and 4 dispatch event 15; 1 and 3 dispatch
            // event 16; other types do nothing.
            if (collectInfo.content_type == 0) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", collectInfo.linkUrl).addParam("web_title", getString(R.string.detail));
                paramsBean.addParam("articleId", collectInfo.id).addParam("commentType", collectInfo.type);
                paramsBean.addParam("content_id", collectInfo.contentId);
                // Request code 1001 ties the result to the handling in onActivityResult.
                ActivityNavigator.startFragmentForResultWithParams(this, WebViewDetailArticleAct.class, paramsBean, 1001);
            } else if (collectInfo.content_type == 2 || collectInfo.content_type == 4) {
                AudioAndVideoDetailBean infoDetailBean = new AudioAndVideoDetailBean();
                infoDetailBean.id = collectInfo.contentId;
                EventDispatcher.getInstance().dispatch(mContext, 15, infoDetailBean);
            } else if (collectInfo.content_type == 1 || collectInfo.content_type == 3) {
                AudioAndVideoDetailBean infoDetailBean = new AudioAndVideoDetailBean();
                infoDetailBean.id = collectInfo.contentId;
                EventDispatcher.getInstance().dispatch(mContext, 16, infoDetailBean);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    // Defaults to true, so a missing extra keeps the item.
                    boolean isCollect = data.getBooleanExtra("is_collect", true);
                    if (!isCollect) {
                        adapter.removeItem(selectedPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
}
