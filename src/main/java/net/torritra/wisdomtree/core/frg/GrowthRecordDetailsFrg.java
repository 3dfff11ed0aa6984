package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.AnchorPopupHelper;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CircleDetailAdapter;
import net.torritra.wisdomtree.core.adpater.timeline.TimeLineAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.DiaryListRequest;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.CommentDialog3;
import net.torritra.wisdomtree.core.dialog.GrowRecordMoreDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

import com.google.gson.reflect.TypeToken;

/**
 * Detail page for one timeline post: the post is the only adapter item and its comments are paged
 * into that item.
 */
public class GrowthRecordDetailsFrg extends EssenceCircleBaseFrg {

    private int page = 1;
    private int userId;
    private int classId;
    private int from = 0;
    private String type;
    private int remindId;
    private int isEssence;
    private int circleType;
    private int weiboId;
    private String cacheKey;
    private String mongoTimelineId;
    private String timelineSchoolId;
    private AnchorPopupHelper headerHelper;

    /**
     * The full post is passed as "weibo" so loadCache can show it at once and read ids from it
     * instead of from the cache.
     */
    public static BundleParamsBean createArguments(int user_id, TimeLineResult.Condition courseData,
                                                   int classId) {
        BundleParamsBean params = new BundleParamsBean();
        params.addParam("user_id", user_id);
        params.addParam("weibo", courseData);
        params.addParam("class_id", classId);
        return params;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            userId = paramsBean.getIntParam("user_id");
            // A missing class id defaults to 0. Without arguments nothing is set up and
            // super.initView is not called.
            classId = paramsBean.getIntParam("class_id", 0);
            from = paramsBean.getIntParam("from");
            type = paramsBean.getStrParam("type");
            super.initView(savedInstanceState);

            adapter.setPicStyle(1);
            // The built-in footer refresh is turned off. Paging is driven by the scroll listener
            // and the custom footView instead.
            pullRefreshView.setRefreshFooterState(false);
            pullRefreshView.setOnHeaderRefreshListener(this);
            listView.setOnItemClickListener(null);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Loads more only when the list is idle with the last row in view.
                    if (scrollState == SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == view.getCount() - 1) {// 滑动完事儿了,如果listView滑到底部,更新footView

                        View lastVisibleChild =
                                listView.getChildAt(listView.getChildCount() - 1);
                        // Requires the last child's bottom to equal the list's bottom, so a partly
                        // shown last row does not trigger loading.
                        if (listView.getBottom() == lastVisibleChild.getBottom()) {
                            // A visible footer means a page load is already running. This keeps
                            // repeated idle events from firing duplicate requests.
                            if (footView.getVisibility() == View.GONE) {
                                footView.setVisibility(View.VISIBLE);
                                footProgressBar.setVisibility(View.VISIBLE);
                                footTextView.setVisibility(View.VISIBLE);
                                loadTimeLine(false);
                            }

                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });
            if (App.getAppType() == 2 && from == 1) {
                // 埋点
                TabStatManager.getInstance().logEvent("DongTai-0-DongTaiXiangQing-P", "load");
            }
            if (App.getAppType() == 1 && "dt".equals(type)) {
                // 埋点
                TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiangQing_P", "load");
            }

            headerHelper = new AnchorPopupHelper(getContentView(), listView, mContext);
        }
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public int getTimeLineType() {
        return 0;
    }

    @Override
    public CircleBaseHeadView createHeadView() {
        return null;
    }

    @Override
    protected TimeLineAdapter createAdapter() {
        return new CircleDetailAdapter(App.getUserInfo(), mContext, classId, this);
    }

    @Override
    protected void initExtraViews() {
        initTitleBar(R.string.msg_details, true);
    }

    @Override
    protected boolean useTimeCache() {
        return false;
    }

    @Override
    public int getClassId() {
        return classId;
    }

    @Override
    protected void loadCache() {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            TimeLineResult.Condition courseData =
                    (TimeLineResult.Condition) paramsBean.getObjectParam("weibo",
                            TimeLineResult.Condition.class);
            // Without a passed post, the ids come from arguments and any cached copy keyed by
            // "WeiboDetails" plus the id is shown first. For id 42 the key is "WeiboDetails42".
            if (courseData == null) {
                weiboId = paramsBean.getIntParam("weibo_id");
                cacheKey = "WeiboDetails" + weiboId;
                remindId = paramsBean.getIntParam("remind_id");
                circleType = paramsBean.getIntParam("circle_type", 0);
                isEssence = paramsBean.getIntParam("is_essence", 0);

                ArrayList<TimeLineResult.Condition> dataList = (ArrayList<TimeLineResult.Condition>) CacheUtils.readCacheObject(mContext,
                        cacheKey, new TypeToken<ArrayList<TimeLineResult.Condition>>() {
                        }.getType());
                if (ListUtils.size(dataList) > 0) {
                    adapter.setItems(dataList);
                    adapter.notifyDataSetChanged();
                }
            } else {// 有weibo,直接显示，不必从缓存读取
                ArrayList<TimeLineResult.Condition> list = new ArrayList<TimeLineResult.Condition>();
                list.add(courseData);
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
                weiboId = courseData.id;
                // -1 marks that the page was not opened from a reminder.
                remindId = -1;
                circleType = courseData.type;
                isEssence = courseData.is_essence;
                mongoTimelineId = courseData.mongo_timeline_id;
                timelineSchoolId = courseData.timeline_school_id;
            }
            // Always refreshes from the server, even when a cached or passed post is already
            // shown.
            loadTimeLine(true);
        }
    }

    @Override
    protected void loadTimeLine(final boolean refrush) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (refrush) {
                page = 1;
            } else {
                // The page grows before the request and is not stepped back on error, so a failed
                // load skips that comment page.
                page++;
            }

            // 更新微博信息
            DiaryListRequest request = new DiaryListRequest();
            request.user_id = userId;
            request.source = App.getUserInfo().style;
            request.self_id = App.getUserInfo().user_id;
            // Both timeline fields are sent only when a school id is known. That is only when the
            // post was passed in, since the cache path never sets them.
            if (!TextUtils.isEmpty(timelineSchoolId)) {
                request.mongo_timeline_id = mongoTimelineId;
                request.timeline_school_id = timelineSchoolId;
            }

            request.id = weiboId + "";
            request.page = page;
            RequestManager.getInstance().request(mContext, ApiUrls.DIARY_DETAIL, request,
                    TimeLineResult.class, new ResponseCallback<TimeLineResult>() {

                        @Override
                        public void onSuccess(TimeLineResult result) {
                            refreshTimeText = DateUtils2.formatCurrentTime("HH:mm");
                            finishRefresh();
                            if (result != null) {
                                if (page == 1) {
                                    adapter.setItems(result.statuses);
                                } else {
                                    // Later pages add only the comments of the single returned
                                    // post to the first adapter item. This assumes result.statuses
                                    // has at least one entry.
                                    TimeLineResult.Condition condition = adapter.getItems().get(0);
                                    if (ListUtils.size(result.statuses.get(0).comment_list) > 0) {
                                        condition.comment_list
                                                .addAll(result.statuses.get(0).comment_list);
                                    }
                                    // Hiding the footer re-arms the scroll listener for the next
                                    // page.
                                    footView.setVisibility(View.GONE);
                                    footProgressBar.setVisibility(View.GONE);
                                    footTextView.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object msg) {
                            finishRefresh();
                            if (!refrush) {
                                footView.setVisibility(View.GONE);
                                footProgressBar.setVisibility(View.GONE);
                                footTextView.setVisibility(View.GONE);
                            }
                        }
                    }, false);
        }
    }

    @Override
    public void onViewAction(View view, final int position, int action) {

        final TimeLineResult.Condition condition = adapter.getCondition(position);
        if (1 == action) {
            if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
                int uid = App.getUserInfo().user_id;
                // The tag holds the target state: true means like, and also plays the shake
                // animation on the like icon.
                boolean isPraise = (Boolean) view.getTag();
                if (isPraise) {
                    PraiseManager.getInstance().praiseDiary(getActivity(), uid, condition, this);
                    Animation shake =
                            AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                    ImageView ivLike = (ImageView) view.findViewById(R.id.iv_like);
                    ivLike.startAnimation(shake);
                } else {
                    PraiseManager.getInstance().unpraiseDiary(getActivity(), uid, condition,
                            this);
                }
            }
        } else if (8 == action) {
            GrowRecordMoreDialog tmplateGrowRecordMoreDialog =
                    new GrowRecordMoreDialog(mContext, adapter.getCondition(position).issecret,
                            new GrowRecordMoreDialog.ActionListener() {
                                @Override
                                public void onActionSelected(int index) {
                                    if (index == 1) {// 分享
                                        KindergartenShareRq request =
                                                new KindergartenShareRq();
                                        request.mongo_timeline_id =
                                                condition.mongo_timeline_id;
                                        request.object_id = condition.id;
                                        if (condition.pics != null && condition.pics.size() > 0)
                                            request.icon = condition.pics.get(0).thumb_pic;
                                        else if (!TextUtils.isEmpty(condition.video_name)) {
                                            String video_path = "http://" + condition.bucket
                                                    + "." + condition.domain
                                                    + condition.video_name;
                                            // A video cover is derived only when the name has a
                                            // dot past its first character. For a name ending in
                                            // ".mp4", the icon becomes the same path ending in
                                            // ".jpg". Otherwise the icon stays unset.
                                            if (condition.video_name.lastIndexOf(".") > 0) {
                                                request.icon = video_path.replace(".mp4", ".jpg");
                                            }
                                        } else {
                                            request.icon = "";
                                        }

                                        request.shareType = "diary";
                                        request.timeline_school_id =
                                                condition.timeline_school_id;
                                        new ShareHelper(mContext).shareKindergarten(request,
                                                "diary");
                                    } else if (index == 2) {
                                        YesNoDialogV2.newInstance(null,
                                                getString(R.string.delete_this_weibo),
                                                new StateListener() {
                                                    @Override
                                                    public void onHide() {
                                                    }

                                                    @Override
                                                    public void onShow() {
                                                        TimelineManager.getInstance()
                                                                .deleteTimelineItem(
                                                                        getActivity(),
                                                                        adapter.getCondition(position),
                                                                        GrowthRecordDetailsFrg.this);
                                                    }
                                                }).showDialog(getActivity().getSupportFragmentManager(),
                                                "delete_weibo");
                                    }
                                }
                            });
            tmplateGrowRecordMoreDialog.showDialog(getFragmentManager(), "");
        }
    }

    @Override
    public void onViewActionExtra(final View view, final int position, final int commentPosition, int action) {

        final TimeLineResult.Condition condition = adapter.getCondition(position);
        TimeLineResult.Comment commentToReply = null;
        if (7 == action) {
            // Only the user's own comments can be deleted. A tap on anyone else's comment does
            // nothing here.
            final TimeLineResult.Comment selected = condition.comment_list.get(commentPosition);
            final UserInfo user = App.getUserInfo();
            if (selected.user_id == user.user_id) {// 删除自己的评论
                String shortContent = selected.comment_content;
                // Long comment texts are shortened for the dialog: "abcdefghijkl" shows as
                // "abcdefghij...".
                if (shortContent.length() > 10) {
                    shortContent = shortContent.substring(0, 10) + "...";
                }
                YesNoDialogV2.newInstance(null, String.format(
                        getString(R.string.delete_this_weibo_format2),
                        shortContent), new StateListener() {
                    @Override
                    public void onHide() {
                    }

                    @Override
                    public void onShow() {
                        // A comment id of 0 means the comment has not been posted yet, so no
                        // delete request is sent.
                        if (selected.comment_id == 0) {
                            Toast.makeText(mContext, R.string.unpost_comment, Toast.LENGTH_SHORT)
                                    .show();// 未发表的不能删
                        } else {
                            CommentDeleteRequest request = new CommentDeleteRequest();
                            request.comment_id = selected.comment_id;
                            request.status_id = condition.id;
                            request.user_id = user.user_id;
                            request.type = condition.type;
                            request.mongo_timeline_id = condition.mongo_timeline_id;
                            request.timeline_school_id = condition.timeline_school_id;
                            RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_DELETE,
                                    request, BaseResult.class,
                                    new ResponseCallback<BaseResult>() {
                                        @Override
                                        public void onSuccess(BaseResult result) {
                                            ArrayList<TimeLineResult.Condition> cl =
                                                    adapter.getItems();
                                            // The list may have changed while the request ran, so
                                            // both the post index and the comment index are
                                            // rechecked before removing.
                                            if (ListUtils.size(cl) > position) {
                                                TimeLineResult.Condition c =
                                                        cl.get(position);
                                                if (c != null
                                                        && ListUtils.size(c.comment_list) >= 1
                                                        && ListUtils.size(c.comment_list) > commentPosition) {
                                                    c.comment_list.remove(commentPosition);
                                                    // The count is decremented together with the removal
                                                    // so the shown total matches the list.
                                                    c.comment_count--;
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode, Object msg) {

                                        }
                                    });
                        }
                    }
                }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo_comment");
            }
        } else if (action == 6) {
            // A comment position of -1 opens a comment on the post itself rather than a reply to a
            // comment.
            if (commentPosition != -1) {
                commentToReply = condition.comment_list.get(commentPosition);
            }
            CommentDialog3 mDialog = new CommentDialog3(mContext, R.style.comment_dialog,
                    this, condition, commentToReply, 2);
            mDialog.show();
        }
    }

    private String refreshTimeText;//上次下拉刷新的时间

    @Override
    public void onProgress(int result) {
        // Finishes with RESULT_OK so the caller can react.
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
        // Shows the time of the last successful load, which is null until the first reply arrives.
        pullRefreshView.setLastUpdated(refreshTimeText);
    }
}
