package net.torritra.wisdomtree.core.frg;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.HomePageTimelineAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.CommentDialogLauncher;
import net.torritra.wisdomtree.core.view.circle_head.TeHomeHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.TeacherInfoUpdateRequest;
import net.torritra.wisdomtree.net.bean.TimeLineRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Teacher home page: a header with the target user's profile, then that user's timeline, paged by
 * pull-to-refresh. The target user arrives as the "user" param; without it the view is never wired
 * up.
 */
public class TeHomePageFrg extends BaseFrg
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener,
        ImageUploader.UploadListener,
        ProgressListener,
        ResultListener,
        ViewActionListener {
    /**
     * Timeline page currently shown. 1 means the list was replaced rather than appended to.
     */
    private int page = 1;
    private ListView listView;
    private TeHomeHeadView headView;
    private PullToRefreshView refreshView;
    private HomePageTimelineAdapter adapter;
    private View noContentView;
    private TextView noMoreHintView;
    private LinearLayout footerView;
    private CommentDialogLauncher replyBox;
    private View replyInput;
    private UserInfo user;

    /**
     * Which image onResult last started uploading (1 = avatar, anything else = wall).
     * onUploadResult reads it to pick the request field.
     */
    private int uploadType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public int contentView() {
        return R.layout.frg_circle;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        getContentView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));

        BundleParamsBean params = BundleParamsBean.getParamsBean(bundle);
        // A missing bundle or user leaves listView, adapter and refreshView null, so callbacks
        // that touch them would fail. Callers must always pass "user".
        if (params == null) return;
        user = (UserInfo) params.getObjectParam("user", UserInfo.class);
        if (user == null) return;
        listView = (ListView) findViewById(R.id.lv_time);

        headView = new TeHomeHeadView(mContext);
        footerView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.sm_home_page_more, null);
        noMoreHintView = (TextView) footerView.findViewById(R.id.tv_no_more_content_hint);
        noContentView = footerView.findViewById(R.id.no_content_show);
        // Header and footer go in before setAdapter, so list positions include the header.
        // onItemClick subtracts getHeaderViewsCount() for this reason.
        listView.addHeaderView(headView);
        listView.addFooterView(footerView);

        adapter = new HomePageTimelineAdapter(user, getActivity(), this);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        if (headView != null) {
            headView.setFragmentManager(getFragmentManager());
            headView.setParentFrg(this);
            headView.setTargetUser(user);
        }

        listView.setOnItemClickListener(this);
        // Viewing your own page gives the plain title. Anyone else's page shows their name plus
        // the call suffix, if set.
        if (App.getUserInfo() != null && user.user_id == App.getUserInfo().user_id) {
            initTitleBar(R.string.home_page, true);
        } else {
            String name = user.name;
            if (!TextUtils.isEmpty(user.call)) {
                name += user.call;
            }
            initTitleBar(getString(R.string.other_te_home_page, name), true);
        }

        replyInput = findViewById(R.id.reply_input);
        replyBox = new CommentDialogLauncher(this, getActivity());

        // The statistics event fires only when opened with from == 1 in client type 2.
        int from = params.getIntParam("from");
        if (from == 1 && App.getAppType() == 2) {
            // 统计
            TabStatManager.getInstance().logEvent("Wo-GeRenZhuYe-GeRenZhuYe-P",
                    "load");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the adapter is empty. Returning from another screen keeps already
        // loaded pages and the scroll position.
        if (adapter != null && ListUtils.size(adapter.getConditions()) < 1) {
            loadTimeline(true);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadTimeline(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        headView.refreshData();
        loadTimeline(true);
        // Re-enables footer loading, which an empty page may have turned off.
        refreshView.setRefreshFooterState(true);
    }

    /**
     * refresh = true resets to page 1 and replaces the list. Otherwise it asks for the next page
     * and appends. Nothing happens when logged out. The page counter is never rolled back on
     * error, so a failed load skips that page next time.
     */
    private void loadTimeline(final boolean refresh) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            final int userId = user.user_id;
            if (refresh) {
                page = 1;
            } else {
                page++;
            }
            // The full loading frame appears only when nothing is shown yet. Later loads rely on
            // the pull-to-refresh indicator.
            if (ListUtils.size(adapter.getConditions()) <= 0) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            TimeLineRequest request = new TimeLineRequest();
            request.user_id = userId;
            request.myuser_id = App.getUserInfo().user_id;
            request.page = page;
            RequestManager.getInstance().request(getActivity(), ApiUrls.TIMELINE_LIST,
                    request, TimeLineResult.class,
                    new ResponseCallback<TimeLineResult>() {
                        @Override
                        public void onSuccess(TimeLineResult result) {
                            dismissLoadingFrame();
                            if (page == 1) {
                                String lastUpdateTime = DateUtils2.getCurrentTime("HH:mm");
                                refreshView.setLastUpdated(lastUpdateTime);
                            }

                            List<TimeLineResult.Condition> loadConditions = result.statuses;
                            // On page 1 the list is replaced. No statuses shows the empty view and
                            // stops footer loading.
                            if (page == 1) {
                                adapter.setConditions(loadConditions);
                                int count = ListUtils.size(loadConditions);
                                if (count == 0) {
                                    noContentView.setVisibility(View.VISIBLE);
                                    refreshView.setRefreshFooterState(false);
                                } else {
                                    refreshView.setRefreshFooterState(true);
                                }
                                noMoreHintView.setVisibility(View.GONE);
                            } else {
                                List<TimeLineResult.Condition> oldConditions = adapter.getConditions();
                                // Appends into the adapter's own list, so no new list is set. If
                                // it held nothing, the loaded list becomes the adapter's list.
                                if (oldConditions != null && oldConditions.size() > 0) {
                                    oldConditions.addAll(loadConditions);
                                } else {
                                    adapter.setConditions(loadConditions);
                                }
                                int count = ListUtils.size(loadConditions);
                                // An empty later page means the end was reached: show the hint and
                                // stop footer loading.
                                if (count == 0) {
                                    noMoreHintView
                                            .setText(getString(R.string.sm_other_home_page_more_hint));
                                    refreshView.setRefreshFooterState(false);
                                    noContentView.setVisibility(View.GONE);
                                    noMoreHintView.setVisibility(View.VISIBLE);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            stopRefresh();
                        }

                        @Override
                        public void onError(int status, Object result) {
                            dismissLoadingFrame();
                            stopRefresh();
                        }
                    });
        }
    }

    private void stopRefresh() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onViewAction(View view, final int index, int behavior) {
        final TimeLineResult.Condition condition = adapter.getCondition(index);
        // The tapped index is kept in the list tag. onProgress(2) reads it to remove the deleted
        // item.
        listView.setTag(index);
        // behavior: 1 = like or unlike (view tag holds true for like), 2 = delete this status, 5 =
        // open details.
        if (behavior == 1) {
            if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
                final int userId = App.getUserInfo().user_id;
                boolean bLike = (Boolean) view.getTag();
                if (bLike) {
                    PraiseManager.getInstance().praiseTimeline(getActivity(), userId, condition,
                            this);
                    Animation animation = AnimationUtils.loadAnimation(mContext,
                            R.anim.btn_paraise);
                    ImageView iv_like = (ImageView) view.findViewById(R.id.iv_like);
                    iv_like.startAnimation(animation);
                } else {
                    PraiseManager.getInstance().unpraiseTimeline(getActivity(), userId, condition,
                            this);
                }
            }
        } else if (2 == behavior) {
            // The delete request runs in the dialog's onShow callback. Completion arrives through
            // onProgress as this fragment's ProgressListener.
            YesNoDialogV2.newInstance(null, getString(R.string.delete_this_weibo),
                    new StateListener() {

                        @Override
                        public void onShow() {
                            TimelineManager.getInstance().deleteTimeline(getActivity(), condition,
                                    TeHomePageFrg.this);
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");
        }
        else if (behavior == 5) {
            openWeibo(index);
        }
    }

    @Override
    public void onViewActionExtra(View view, final int position, final int index,
            final int behavior) {
        final TimeLineResult.Condition condition = adapter.getCondition(position);
        // behavior 7 = delete comment at index of the status at position. 6 = open the reply box,
        // where index -1 replies to the status itself.
        if (behavior == 7) {
            final TimeLineResult.Comment comment = condition.comment_list.get(index);
            final UserInfo currentUser = App.getUserInfo();
            // Only the comment's author gets the delete prompt. The preview keeps 10 characters,
            // e.g. "Good job today!!" becomes "Good job t...".
            if (comment.user_id != currentUser.user_id) return;
            String simpleText = comment.comment_content;
            if (simpleText.length() > 10) {
                simpleText = simpleText.substring(0, 10) + "...";
            }
            YesNoDialogV2.newInstance(null, String.format(getString(R.string.delete_this_weibo_format2),
                    simpleText), new StateListener() {
                @Override
                public void onShow() {
                    // Comment id 0 marks a comment that was never posted. Show a toast instead of
                    // sending a request.
                    if (comment.comment_id == 0) {
                        Toast.makeText(mContext, R.string.unpost_comment, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CommentDeleteRequest request = new CommentDeleteRequest();
                    request.comment_id = comment.comment_id;
                    request.status_id = condition.id;
                    request.user_id = currentUser.user_id;
                    request.type = condition.type;
                    request.mongo_timeline_id = condition.mongo_timeline_id;
                    request.timeline_school_id = condition.timeline_school_id;
                    RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_DELETE,
                            request, BaseResult.class, new ResponseCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    ArrayList<TimeLineResult.Condition> list = adapter.getConditions();
                                    // The list may have changed while the request was in flight,
                                    // so both indexes are checked again before removing.
                                    if (ListUtils.size(list) > position) {
                                        TimeLineResult.Condition c = list.get(position);
                                        if (c != null &&
                                                ListUtils.size(c.comment_list) >= 1 &&
                                                ListUtils.size(c.comment_list) > index) {
                                            c.comment_list.remove(index);
                                            c.comment_count--;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void onError(int status, Object result) {

                                }
                            });
                }

                @Override
                public void onHide() {

                }
            }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo_comment");
        } else if (behavior == 6) {
            TimeLineResult.Comment comment;
            if (index != -1) {
                comment = condition.comment_list.get(index);
            }
            else {
                comment = null;
            }
            replyBox.showCommentDialog(replyInput, comment, condition);
        }
    }

    public void openWeibo(int position) {
        TimeLineResult.Condition condition = adapter.getCondition(position);
        listView.setTag(position);
        // Only is_essence values 0 and 1 open details. The result comes back as request code 100
        // in onActivityResult.
        if (condition.is_essence == 1 || condition.is_essence == 0) {
            BundleParamsBean params = new BundleParamsBean();
            params.addParam("user_id", App.getUserInfo().user_id);
            params.addParam("weibo", condition);
            params.addParam("class_id", App.getUserInfo().class_id);
            ActivityNavigator.startFragmentForResultWithParams(this, WeiboDetailsFrg.class,
                    params, 100);
        }
    }

    @Override
    public void onProgress(int type) {
        // type 2 means a status was deleted: drop the item at the index stored in the list tag.
        // Any other type reloads page 1. The header refreshes in both cases.
        if (type == 2) {
            int position = (Integer) listView.getTag();
            if (position >= 0) {
                adapter.getConditions().remove(position);
                adapter.notifyDataSetChanged();
            }
        } else {
            loadTimeline(true);
        }
        headView.refreshData();
    }

    @Override
    public void onFinish() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the details screen (request 100) is treated as a deletion of the item
        // that was opened.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            onProgress(2);
            return;
        }
        if (headView != null) {
            headView.onActivityResult(requestCode, resultCode, data, this);
        }
    }

    /**
     * type 1 = new avatar, other = header wall. The local file is shown at once, before the
     * upload. The wall is displayed through the image loader's displayer options built from c(0,
     * 0.6111111f, 1).
     */
    @Override
    public void onResult(int type, String imageUrl) {
        if (headView != null) {
            if (type == 1) {
                try {
                    AvatarView avatar = headView.getUser_avatar();
                    if (avatar != null) {
                        avatar.setUrl("file:///" + imageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else  {
                try {
                    ImageView iv = headView.getBackgroudIV();
                    if (iv != null) {
                        ImageLoaderUtil.displayImage(iv, "file:///" + imageUrl,
                                ImageOptionsFactory.getInstance()
                                        .getDisplayerOptions(new SimpleBitmapDisplayer()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        List<String> imagePaths = null;
        // An empty path uploads with a null list.
        if (!TextUtils.isEmpty(imageUrl)) {
            imagePaths = new ArrayList<String>();
            imagePaths.add(imageUrl);
        }

        uploadType = type;
        ImageUploader uploader = new ImageUploader(
                this, imagePaths, ApiUrls.UPLOAD_IMAGE, mContext, getFragmentManager());
        uploader.start();
    }

    @Override
    public void onUploadResult(String imageUrl) {
        // An empty URL means the upload produced nothing. Refreshing the header drops the local
        // preview.
        if (TextUtils.isEmpty(imageUrl)) {
            if (headView != null) {
                headView.refreshData();
            }
            return;
        }
        TeacherInfoUpdateRequest request = new TeacherInfoUpdateRequest();
        request.user_id = App.getUserInfo().user_id;
        if (uploadType == 1) {
            request.avatar = imageUrl;
        } else {
            request.wall = imageUrl;
        }
        RequestManager.getInstance().request(getActivity(), ApiUrls.TEACHER_INFO_UPDATE,
                request, UserInfo.class, new ResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo result) {
                        Toast.makeText(mContext, R.string.edit_user_info_success,
                                Toast.LENGTH_SHORT)
                                .show();
                        // Saves the returned user info locally.
                        UserSessionManager.getInstance().saveUserInfo(mContext, result);
                    }

                    @Override
                    public void onError(int status, Object result) {
                        // On failure the header reloads from the server, undoing the local
                        // preview.
                        if (headView != null) {
                            headView.refreshData();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        int headViewCount = listView.getHeaderViewsCount();
        position = position - headViewCount;
        // Taps on the header (negative) or the footer (past the data) are ignored.
        if (position >= 0 && position < adapter.getCount()) {
            openWeibo(position);
        }
    }
}
