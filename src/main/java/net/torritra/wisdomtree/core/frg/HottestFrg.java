package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CircleDetailFrg;
import net.torritra.wisdomtree.core.circle_common.CircleV7OperationDialog;
import net.torritra.wisdomtree.core.circle_common.CircleV7ReportFrg;
import net.torritra.wisdomtree.core.circle_common.PersonalHomePageFrg;
import net.torritra.wisdomtree.core.circle_common.adapter.ArticleListAdapter;
import net.torritra.wisdomtree.core.circle_common.listener.CircleOperationCallback;
import net.torritra.wisdomtree.core.circle_common.listener.CommentPublishListener;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleOpListener;
import net.torritra.wisdomtree.core.circle_common.bean.CircleArticleListResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7Operation;
import net.torritra.wisdomtree.core.circle_common.bean.TopicHotListRequest;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleDeleteHelper;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticlePraiseHelper;
import net.torritra.wisdomtree.core.circle_common.widget.CommenNoContentHeadView;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.scrollablelayout.ScrollableHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Hot-article list for one topic, paged 20 at a time by a zero-based page number that only
 * advances when a page comes back non-empty.
 */
public class HottestFrg extends TopicTabAbstractFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
    CircleOperationCallback, CommentPublishListener, ArticleOpListener, ScrollableHelper.ScrollableViewProvider {
    private ListView listView;
    private PullToRefreshView pullRefreshView;
    private ArticleListAdapter adapter;
    private String refreshTime;
    private String lastCreateTime;
    /**
     * Zero-based; reset to 0 on refresh and incremented only after a non-empty page, so an empty
     * page is asked for again on the next footer pull.
     */
    public int pageNo = 0;

    private CommenNoContentHeadView headView;
    private int unusedIndex = 0;

    @Override
    public int contentView() {
        return R.layout.frg_hottest;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        // Pull-down refresh is off; new data comes from footer paging, from setCircleInfo, or from
        // the first load in initView.
        pullRefreshView.setRefreshHeaderState(false);
        pullRefreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.listview);
        headView = new CommenNoContentHeadView(mContext);
        // The header sits at list position 0, so click positions from the ListView are shifted by
        // getHeaderViewsCount before indexing the adapter.
        listView.addHeaderView(headView);
        adapter = new ArticleListAdapter(mContext, this);
        // ArticleListAdapter never shows the circle name, so nothing to switch off here.
        adapter.setSpanDisabled(true); // topic mode: inside a topic the topic prefix is not repeated
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The first load does a refresh with a loading frame; later reloads through setCircleInfo
        // skip the frame.
        loadData(true, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared article holder (the one playing audio) is released whenever this page leaves the foreground, and
        // again on every refresh load.
        if (null != ArticleCacheHolder.currentInstance) {
            ArticleCacheHolder.currentInstance.release();
        }
    }

    @Override
    public void setCircleInfo(CircleInfoResult.CircleInfo circleInfo) {
        loadData(true, false);
    }

    @Override
    public void reload() {
        // getAdapter() here is the ListView's header-wrapping adapter, so its count includes the
        // header view and is at least 1 even when there are no articles.
        if (listView != null && listView.getAdapter().getCount() > 0) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false, false);
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onViewLongAction(View parent, int position, int what) {
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onViewAction(View parent, int position, int what) {
        // The clicked position is kept in the list's tag so onActivityResult can remove that row
        // after the detail screen returns RESULT_OK.
        listView.setTag(position);
        final CircleV7Article articleItem = adapter.getItem(position);
        // The action codes come from the adapter: 1 like, 4 author page, 5 detail, 10 operation
        // menu, 14 detail with the comment box open.
        switch (what) {
            // 点赞
            case 1:
                if (articleItem.praised) {
                    ArticlePraiseHelper.getInstance().unpraise(mContext, parent, articleItem, null, articleItem.circle_id, articleItem.article_id, 0, this);
                } else {
                    ArticlePraiseHelper.getInstance().praise(mContext, parent, articleItem, null, articleItem.circle_id, articleItem.article_id, 0, this);
                    // The like animation plays only when adding a like, not when cancelling one.
                    Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                    ImageView zanImg = (ImageView) parent.findViewById(R.id.iv_like);
                    zanImg.startAnimation(myAnim);
                }
                break;
            // 查看详情
            case 5:
                ActivityNavigator.startFragmentForResultWithParams(this, CircleDetailFrg.class, CircleDetailFrg.createParams(articleItem, articleItem.user_role), 1000);
                break;
            // 查看作者主页
            case 4:
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("user_info", articleItem.author);
                bundleParamsBean.addParam("circle_id", articleItem.circle_id);
                bundleParamsBean.addParam("circle_type", articleItem.circle_type);
                ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class, bundleParamsBean);
                break;
            // 点击操作
            case 10:
                CircleV7OperationDialog dialog = new CircleV7OperationDialog(mContext, 0, articleItem, articleItem.user_role, new CircleV7OperationDialog.OnOperationClickListener() {
                    @Override
                    public void onOperationClick(View v, ArrayList<CircleV7Operation> operations, int position, int id) {
                        if (operations != null && ListUtils.size(operations) > 0) {
                            CircleV7Operation operation = operations.get(position);
                            if (operation != null) {
                                switch (operation.operate_type) {
                                    // 举报
                                    case 2:
                                        BundleParamsBean params = new BundleParamsBean();
                                        params.addParam("circle_id", articleItem.circle_id);
                                        params.addParam("target_id", articleItem.article_id);
                                        params.addParam("create_time", articleItem.create_time);
                                        // Target type 0 marks the reported target as an article,
                                        // the same value passed to the like helpers.
                                        params.addParam("target_type", 0);
                                        ActivityNavigator.startActivityWithParams(mContext, CircleV7ReportFrg.class, params);
                                        break;
                                    // 删除
                                    case 3:
                                        // Type 0 selects delete; showConfirmDialog treats type 1
                                        // as block.
                                        showConfirmDialog(articleItem, 0);
                                        break;
                                }
                            }
                        }

                    }
                });
                // This cast assumes the hosting context is a FragmentActivity.
                dialog.show(((FragmentActivity) mContext).getFragmentManager(), "show_operations");
                break;
            // 查看详情并弹起评论框
            case 14:
                ActivityNavigator.startFragmentForResultWithParams(this, CircleDetailFrg.class, CircleDetailFrg.createParamsWithComment(articleItem, articleItem.user_role, true), 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Also called after failed loads, so the footer spinner always stops and the callback is
     * always told the load has ended.
     */
    public void finishRefresh() {
        pullRefreshView.onRefreshComplete();
        pullRefreshView.setLastUpdated(refreshTime);
        if (callback != null) {
            callback.onTabRefreshFinished();
        }
    }

    private void loadData(final boolean isRefresh, final boolean isShowDialog) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isShowDialog) {
                showLoadingFrame(LOADING_FRAME_POST);
            }
            TopicHotListRequest miniArticleListRequest = new TopicHotListRequest();
            miniArticleListRequest.circle_id = topicId;
            // A refresh clears the shared cache and starts again from page 0, and its results
            // replace the adapter contents instead of adding to them.
            if (isRefresh) {
                if (null != ArticleCacheHolder.currentInstance) {
                    ArticleCacheHolder.currentInstance.release();
                }
                pageNo = 0;
            }
            miniArticleListRequest.size = 20;
            miniArticleListRequest.page_no = pageNo;
            RequestManager.getInstance().request(mContext, ApiUrls.TOPIC_HOT_LIST, miniArticleListRequest, CircleArticleListResult.class,
                new ResponseCallback<CircleArticleListResult>() {
                    @Override
                    public void onSuccess(CircleArticleListResult result) throws Exception {
                        if (isShowDialog) {
                            dismissLoadingFrame();
                        }

                        finishRefresh();
                        if (result != null) {
                            // Only a non-empty page moves pageNo forward; for example, after pages
                            // 0 and 1 return rows, pageNo is 2.
                            if (ListUtils.size(result.data.articles) > 0) {
                                pageNo++;
                            }

                            if (isRefresh) {
                                adapter.setItems(result.data.articles);
                            } else if (TextUtils.isEmpty(lastCreateTime)) {
                                adapter.setItems(result.data.articles);
                            } else {
                                adapter.addItems(result.data.articles);
                            }

                            ArrayList<CircleV7Article> items = adapter.getItems();
                            if (null != items && ListUtils.size(items) > 0) {
                                headView.hideNoContent();
                                CircleV7Article lastItem = items.get(ListUtils.size(items) - 1);
                                if (null != lastItem) {
                                    // The newest last-item timestamp decides whether later pages
                                    // are appended or set.
                                    lastCreateTime = lastItem.create_time_milli;
                                }
                            } else {
                                headView.showNoContent();
                                if (!isAdded()) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object object) {
                        if (isShowDialog) {
                            dismissLoadingFrame();
                        }
                        finishRefresh();
                        // On failure, rows that are already loaded stay on screen, and the empty
                        // view appears only when nothing has been loaded.
                        if (ListUtils.size(adapter.getItems()) < 1) {
                            headView.showNoContent();
                            if (!isAdded()) {
                            }
                        } else {
                            headView.hideNoContent();
                        }
                    }
                }, false);
        }

    }

    @Override
    public void onIndexSelected(int position) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // Turns the ListView position into an adapter index; a tap on the header gives a
            // negative value and is ignored.
            position -= listView.getHeaderViewsCount();
            if (position >= 0) {
                openDetail(position);
            }
        }
    }

    private void openDetail(int position) {
        listView.setTag(position);
        CircleV7Article articleItem = adapter.getItem(position);
        // Marks the article as opened from a topic before it is handed to the detail screen.
        articleItem.isTopic = true;
        ActivityNavigator.startFragmentForResultWithParams(this, CircleDetailFrg.class, CircleDetailFrg.createParams(articleItem, articleItem.user_role), 1000);
    }

    @Override
    public void onTextSubmit(String groupId) {
    }

    @Override
    public void onTextCancel() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used for every detail launch from this list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (callback != null) {
                callback.onTabReloadRequested();
            }

            // 详情回传，删除列表中指定项
            int position = (int) listView.getTag();
            if (position >= 0) {
                // The row is removed from the adapter's list directly, so notifyDataSetChanged
                // must follow to redraw it.
                adapter.getItems().remove(position);
                adapter.notifyDataSetChanged();
            }
            if (adapter.getItems() != null && ListUtils.size(adapter.getItems()) > 0) {
                headView.hideNoContent();
            } else {
                headView.showNoContent();
                if (!isAdded()) {
                }
            }
        }
    }

    private void showConfirmDialog(final CircleV7Article article, final int type) {
        // Type 1 shows the block text and calls blockArticle; any other type shows the delete text
        // and calls deleteArticle.
        final String message = type == 1 ? getString(R.string.circle_article_block_tip) : getString(R.string.circle_article_delete_tip);
        final YesNoDialogV2 dialog = YesNoDialogV2.newInstanceWithGravity(null, message, Gravity.CENTER, new StateListener() {
            @Override
            public void onShow() {
                // The StateListener onShow callback is what runs the block or delete request.
                if (type == 1) {
                    ArticleDeleteHelper.getInstance().shieldTarget(mContext, article.circle_id, article.article_id, 0, article.create_time, HottestFrg.this);
                } else {
                    ArticleDeleteHelper.getInstance().deleteArticle(mContext, article.circle_id, article, HottestFrg.this);
                }
            }

            @Override
            public void onHide() {
            }
        });

        dialog.showDialog(getActivity().getSupportFragmentManager(), "delete_article_v7");
    }
}
