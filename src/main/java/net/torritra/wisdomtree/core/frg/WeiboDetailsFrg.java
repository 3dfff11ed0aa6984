package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

import net.torritra.utils.AnchorPopupHelper;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CircleDetailAdapter2;
import net.torritra.wisdomtree.core.adpater.timeline.TimeLineAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CommentListResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Comment;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.dialog.CommentDialog3;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.WeiboDetailsRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class WeiboDetailsFrg extends EssenceCircleBaseFrg {
    // 首次加载为第1页，滚动到底部加载更多评论时递增
    private int page = 1;
    private int fromSource = 0;
    private AnchorPopupHelper clickHelper;
    private String cacheKey;
    private String typeTag; // 统计类型
    private int userId;
    private int weiboId;
    private int classId;// 班级id
    private int remindId;
    private int circleType;// 圈子类型
    private int essenceFlag;
    private String refreshTime;
    private String mongoTimelineId;
    private String timelineSchoolId;

    @Override
    public int getTimeLineType() {
        return 0;
    }

    @Override
    public int getClassId() {
        return this.classId;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public CircleBaseHeadView createHeadView() {
        return null;
    }

    @Override
    protected TimeLineAdapter createAdapter() {
        return new CircleDetailAdapter2(App.getUserInfo(), mContext, classId, this);
    }

    @Override
    protected void initExtraViews() {
        // 初始化title
        initTitleBar(R.string.msg_details, true);
    }

    @Override
    protected boolean useTimeCache() {
        return false;
    }

    @Override
    protected void loadCache() {
        // Either a full Condition is passed as "weibo" and shown at once, or only ids are passed
        // and the last cached copy under cacheKey is shown; both paths then fetch from the server.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            Condition condition = (Condition) paramsBean.getObjectParam("weibo", Condition.class);
            if (condition == null) {
                this.weiboId = paramsBean.getIntParam("weibo_id");
                // cacheKey is only set on this path; when a Condition is passed it stays null,
                // which is the key later writes use.
                this.cacheKey = "WeiboDetails" + weiboId;
                this.remindId = paramsBean.getIntParam("remind_id");
                this.circleType = paramsBean.getIntParam("circle_type", 0);
                this.essenceFlag = paramsBean.getIntParam("is_essence", 0);
                ArrayList<Condition> infoList =
                        CacheUtils.readCache(mContext,
                                cacheKey,
                                new com.google.gson.reflect.TypeToken<ArrayList<Condition>>() {
                                }.getType());
                if (ListUtils.size(infoList) > 0) {
                    adapter.setItems(infoList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ArrayList<Condition> list = new ArrayList<>();
                list.add(condition);
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
                this.weiboId = condition.id;
                // -1 marks that the detail was opened from a list item rather than from a remind.
                this.remindId = -1;
                this.circleType = condition.type;
                this.essenceFlag = condition.is_essence;
                this.mongoTimelineId = condition.mongo_timeline_id;
                this.timelineSchoolId = condition.timeline_school_id;
            }
            loadTimeLine(true);
        }
    }

    @Override
    protected void loadTimeLine(final boolean showRefreshView) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        // Every pull-down reload starts paging over from page 1, so comments appended by
        // refreshTop are replaced by the fresh first page.
        page = 1;
        final LoadingDialog loadingDialog = new LoadingDialog();
        // The blocking loading dialog is shown only when nothing from cache or the passed-in item
        // is on screen.
        if (adapter.getCount() == 0) {
            loadingDialog.showDialog(getChildFragmentManager(),
                    "loading");
        }

        WeiboDetailsRequest commentRequest = new WeiboDetailsRequest();
        // The mongo timeline ids are sent only when a school timeline id came with the passed-in
        // Condition.
        if (!TextUtils.isEmpty(timelineSchoolId)) {
            commentRequest.mongo_timeline_id = mongoTimelineId;
            commentRequest.timeline_school_id = timelineSchoolId;
        }
        commentRequest.object_id = weiboId;
        commentRequest.user_id = userId;
        commentRequest.type = circleType;
        commentRequest.page = page;
        RequestManager.getInstance().request(mContext, ApiUrls.WEIBO_DETAILS, commentRequest,
                TimeLineResult.class, new ResponseCallback<TimeLineResult>() {
                    @Override
                    public void onSuccess(TimeLineResult timeLineResult) {
                        // Dismissal can throw when the dialog was never shown (adapter not empty)
                        // or the fragment is gone; that is ignored so the refresh still finishes.
                        try {
                            loadingDialog.dismissDialog();
                        } catch (Exception e) {
                        }
                        refreshTime = DateUtils2.formatNow("HH:mm");
                        finishRefresh();
                        if (ListUtils.size(timeLineResult.statuses) > 0) {
                            // Only the author of the weibo gets the "未读" title button, and only
                            // for circle types 9 and 2.
                            if (userId == timeLineResult.statuses.get(0).from_user.user_id) {
                                if (circleType == 9 || circleType == 2) {  // 已读未读
                                    initTitleBar(R.string.msg_details, true, "未读");
                                }
                            }
                            // The server copy does not decide the essence flag; the value passed
                            // in from the caller overrides it on the first status.
                            timeLineResult.statuses.get(0).is_essence = essenceFlag;
                            adapter.setItems(timeLineResult.statuses);
                            adapter.notifyDataSetChanged();
                            CacheUtils.writeCache(mContext, cacheKey, timeLineResult.statuses);

                            // The footer (load more) stays enabled only while fewer comments are
                            // loaded than comment_count; e.g. 25 comments with 20 loaded leaves it
                            // on, 20 of 20 turns it off.
                            if (timeLineResult.statuses.get(0).comment_count == (ListUtils.size(timeLineResult.statuses.get(0).comment_list))) {
                                pullRefreshView.setRefreshFooterState(false);
                            } else {
                                pullRefreshView.setRefreshFooterState(true);
                            }
                            // A null footer tag re-enables paging from the scroll listener;
                            // refreshTop sets it to false once a page comes back with no comments.
                            footView.setTag(null);
                        }
                    }

                    @Override
                    public void onError(int code, Object error) {
                        try {
                            loadingDialog.dismissDialog();
                        } catch (Exception e) {
                        }
                        finishRefresh();
                    }
                }, false);
    }

    public void refreshTop() {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        // The page is advanced before the request and is not rolled back on error, so a failed
        // load skips that page on the next scroll.
        page++;
        pullRefreshView.setRefreshFooterState(false);
        WeiboDetailsRequest commentRequest = new WeiboDetailsRequest();
        commentRequest.object_id = weiboId;
        commentRequest.user_id = userId;
        commentRequest.type = circleType;
        commentRequest.page = page;
        RequestManager.getInstance().request(mContext, ApiUrls.WEIBO_COMMENT_LIST, commentRequest,
                CommentListResult.class,
                new ResponseCallback<CommentListResult>() {
                    @Override
                    public void onSuccess(CommentListResult commentListResult) {
                        // New comments are appended to the first item's comment_list only; the
                        // adapter must already hold the weibo, otherwise the page is dropped.
                        if (adapter.getCount() > 0 && ListUtils.size(commentListResult.statuses) > 0
                                && ListUtils.size(commentListResult.statuses.get(0).comment_list) > 0) {
                            Condition condition = adapter.getCondition(0);
                            condition.comment_list.addAll(commentListResult.statuses.get(0).comment_list);
                            adapter.notifyDataSetChanged();
                        } else if (ListUtils.size(commentListResult.statuses) > 0 &&
                                ListUtils.size(commentListResult.statuses.get(0).comment_list) == 0) { //加载完成
                            footView.setTag(false);
                        }
                        // The footer is hidden after every successful page so the scroll listener,
                        // which requires it to be GONE, can trigger the next load.
                        footView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Object error) {
                        finishRefresh();
                        footView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onViewAction(View view, int viewId, int commentId) {
        super.onViewAction(view, viewId, commentId);
        if (commentId == 2) {
            // typeTag comes from the "type" argument and is not null-checked here, so a missing
            // argument throws on these calls.
            if (App.getAppType() == 1 && typeTag.equals("dt")) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiangQing_SC", "click");
            }
        } else if (commentId == 1) {
            if (App.getAppType() == 2 && fromSource == 1) {
                TabStatManager.getInstance().logEvent("DongTai-0-DongTaiXiangQing-DianZan", "click");
            }

            if (App.getAppType() == 1 && typeTag.equals("dt")) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiangQing_DZ", "click");
            } else if (App.getAppType() == 1 && typeTag.equals("LSDP")) {
                TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_DongTaiXiangQing_DZ", "click");
            } else if (App.getAppType() == 1 && typeTag.equals("bjxc")) {
                TabStatManager.getInstance().logEvent("YouEryuan_BanJiXiangCe_DongTaiXiangQing_DZ", "click");
            }
        }
    }

    @Override
    public void onViewActionExtra(View view,
                                  int position,
                                  int index,
                                  int viewId) {
        if (viewId == 6) {
            clickHelper.anchorTo(view);
            Condition condition = adapter.getCondition(position);
            // An index of -1 means replying to the weibo itself; any other index selects the
            // comment being replied to.
            Comment reply = (index != -1) ? condition.comment_list.get(index) : null;
            new CommentDialog3(mContext, R.style.comment_dialog, this, condition, reply, 3).show();

            if (App.getAppType() == 2 && fromSource == 1) {
                TabStatManager.getInstance().logEvent("DongTai-0-DongTaiXiangQing-HuiFu", "click");
            }

            if (App.getAppType() == 1 && typeTag.equals("dt")) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiangQing_HF", "click");
            } else if (App.getAppType() == 1 && typeTag.equals("LSDP")) {
                if (index == -1) {
                    TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_DongTaiXiangQing_HF", "click");
                } else {
                    TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_DongTaiXiangQing_PL", "click");
                }
            } else if (App.getAppType() == 1 && typeTag.equals("bjxc")) {
                if (index == -1) {
                    TabStatManager.getInstance().logEvent("YouEryuan_BanJiXiangCe_DongTaiXiangQing_HF", "click");
                } else {
                    TabStatManager.getInstance().logEvent("YouEryuan_BanJiXiangCe_DongTaiXiangQing_PL", "click");
                }
            }
        } else {
            super.onViewActionExtra(view, position, index, viewId);
        }
    }

    /**
     * Any progress callback closes the screen and reports RESULT_OK to the caller so it can
     * refresh.
     */
    @Override
    public void onProgress(int progress) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadTimeLine(true);
    }

    @Override
    public void finishRefresh() {
        pullRefreshView.onHeaderRefreshComplete();
        pullRefreshView.setLastUpdated(refreshTime);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The right title button exists only after the "未读" title was set, and opens the unread
        // notice list for this weibo.
        if (id == R.id.btn_right_btn) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("id", this.weiboId);
            ActivityNavigator.startActivityWithParams(mContext, FrgUnreadNotice.class, paramsBean);
            if (App.getAppType() == 2) {
                TabStatManager.getInstance().checkEventValue("5.6.1.1", 1);
            } else if (App.getAppType() == 3) {
                TabStatManager.getInstance().checkEventValue("5.3.1.1", 1);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // All setup, including super.initView, runs only when arguments are present; without them
        // the base views are never initialized.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            // These ids must be read before super.initView, because the base setup creates the
            // adapter with classId.
            userId = paramsBean.getIntParam("user_id");
            classId = paramsBean.getIntParam("class_id", 0);
            fromSource = paramsBean.getIntParam("from");
            typeTag = paramsBean.getStrParam("type");

            super.initView(savedInstanceState);
            adapter.setPicStyle(1);
            pullRefreshView.setRefreshFooterState(false);
            pullRefreshView.setOnHeaderRefreshListener(this);
            listView.setOnItemClickListener(null);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // State 0 is SCROLL_STATE_IDLE; loading more is only considered once scrolling
                    // stops on the last row.
                    if (scrollState == 0 && (view.getLastVisiblePosition() == (view.getCount() - 1))) {
                        // Circle type 8 never pages comments.
                        if (circleType != 8) {
                            // 当滚动到最底端时回调，判断最底端的View是否可见并作出相应的逻辑处理
                            if ((footView.getTag() == null)) {
                                // The last child is the footer row, so its bottom matching the
                                // list bottom means the list is scrolled fully to the end.
                                View itemView = listView.getChildAt(listView.getChildCount() - 1);
                                // 最后一个item的底部与列表底部对齐时才加载更多
                                if (listView.getBottom() == itemView.getBottom() && footView.getVisibility() == View.GONE) {
                                    if (circleType != 8) {
                                        footView.setVisibility(View.VISIBLE);
                                    }
                                    refreshTop();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            if (App.getAppType() == 2 && fromSource == 1) {
                TabStatManager.getInstance().logEvent("DongTai-0-DongTaiXiangQing-P", "load");
            }

            if (App.getAppType() == 1 && typeTag.equals("dt")) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiangQing_P", "load");
            }

            clickHelper = new AnchorPopupHelper(getContentView(), listView, mContext);

            if (TextUtils.equals(typeTag, "dt")) {
                SCHelperUtil.getInstance().track_app_browse(mContext, "动态详情", "", "", "", "");
            } else if (TextUtils.equals(typeTag, "tz")) {
                SCHelperUtil.getInstance().track_app_browse(mContext, "通知详情", "", "", "", "");
            }
        }
    }
}
