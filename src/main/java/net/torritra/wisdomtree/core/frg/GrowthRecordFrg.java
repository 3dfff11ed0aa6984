package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.TimeLineAdapter2;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.DiaryListRequest;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.dialog.GrowRecordMoreDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarViewVip;
import net.torritra.wisdomtree.core.view.TorveTiaLevelView;
import net.torritra.wisdomtree.core.view.CommentDialogLauncher;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.TorveTiaLevelBean;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.GrowRep;
import net.torritra.wisdomtree.net.bean.GrowReq;
import net.torritra.wisdomtree.net.bean.GrowthRecordSetPrivateResult;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.WeiboDeleteRequest;

/**
 * 成长记录频道页
 */
public class GrowthRecordFrg extends BaseFrg implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ProgressListener, ViewActionListener {
    private String type;

    private int pageIndex = 1;

    private View headView;

    private PullToRefreshView refreshView;
    private ListView listView;
    private TimeLineAdapter2 adapter;
    private CommentDialogLauncher commentPopup;

    private LinearLayout footerView;

    //TitleBar
    private RelativeLayout titleBarLayout;
    private TextView titleView;
    private ImageView backButton;
    private View titleBarLine;

    private UserInfo userInfo;

    //HeadView
    private ImageView backgroundView;
    private AvatarViewVip avatarView;
    private TorveTiaLevelView levelStarView;//前台显示时等级星星数量
    private TextView levelView;
    private TextView weightView;
    private TextView heightView;

    private TextView watchView;
    private TextView noMoreHintView;
    private View noContentView;

    @Override
    public int contentView() {
        return R.layout.frg_growth_record;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean bean = BundleParamsBean.getParamsBean(getArguments());
        if (bean != null) {
            userInfo = (UserInfo) bean.getObjectParam("user", UserInfo.class);
            type = bean.getStrParam("type");
            if (userInfo == null) {
                getActivity().finish();
                return;
            }
            titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_bar);
            titleView = (TextView) findViewById(R.id.tv_title);
            titleBarLine = findViewById(R.id.v_titlebar_line);
            titleView.setShadowLayer(1F, 0.0F, 1F, getResources().getColor(R.color.color_333333));
            backButton = (ImageView) findViewById(R.id.btn_left);
            backButton.setOnClickListener(this);

            headView = LayoutInflater.from(mContext).inflate(R.layout.major_other_baby_diary_headview, null);
            headView.setOnClickListener(null);
            avatarView = (AvatarViewVip) headView.findViewById(R.id.iv_avatar);
            avatarView.setImageResource(R.drawable.icon_default_baby_head);
            avatarView.setOnClickListener(this);
            backgroundView = (ImageView) headView.findViewById(R.id.iv_background);

            heightView = (TextView) headView.findViewById(R.id.tv_height);
            weightView = (TextView) headView.findViewById(R.id.tv_weight);
            watchView = (TextView) headView.findViewById(R.id.tv_watch);
            levelStarView = (TorveTiaLevelView) headView.findViewById(R.id.ll_grade_star);
            levelView = (TextView) headView.findViewById(R.id.tv_level);

            listView = (ListView) findViewById(R.id.lv_time);
            footerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.sm_home_page_more, null);
            noContentView = footerView.findViewById(R.id.no_content_show);
            noContentView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            noMoreHintView = (TextView) footerView.findViewById(R.id.tv_no_more_content_hint);
            listView.addHeaderView(headView);
            listView.addFooterView(footerView);

            adapter = new TimeLineAdapter2(userInfo, getActivity(), this);
            listView.setAdapter(adapter);

            refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setOnFooterRefreshListener(this);
            listView.setOnItemClickListener(this);

            commentPopup = new CommentDialogLauncher(this, getActivity());
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Once the header has scrolled fully out of view, the title bar stays white.
                    // This branch does not reset the back icon or the text shadow; the header
                    // branch below handles those.
                    if (firstVisibleItem >= 1) {
                        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                        titleView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        titleBarLine.setVisibility(View.VISIBLE);
                    } else {
                        // The screen location is only meaningful while the background view is
                        // attached, shown and in a focused window. Otherwise the title bar keeps
                        // whatever state it had last.
                        if (backgroundView.hasWindowFocus() && backgroundView.getVisibility() == View.VISIBLE && backgroundView.isShown()) {
                            int[] location = new int[2];
                            backgroundView.getLocationOnScreen(location);
                            int y = location[1];
                            // Only runs while the first visible row is the header. The title bar
                            // turns opaque once the header background has scrolled up to within
                            // 180 px of its full height. Example: with a 400 px background, y =
                            // -220 or lower gives |y| = 220 >= 220, so the bar turns white.
                            if (y <= 0 && Math.abs(y) >= Math.abs(-backgroundView.getHeight()) - 180) {
                                titleBarLine.setVisibility(View.VISIBLE);
                                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                                backButton.setImageResource(R.drawable.icon_back);
                                titleView.setShadowLayer(0F, 0.0F, 0F, getResources().getColor(R.color.color_333333));
                                titleView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                            } else {
                                titleBarLine.setVisibility(View.GONE);
                                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                                backButton.setImageResource(R.drawable.tab_arrow_shadow);
                                titleView.setShadowLayer(1F, 0.0F, 1F, getResources().getColor(R.color.color_333333));
                                titleView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                            }
                        }

                    }

                }
            });

            refreshView.setPulldownListener(new PullToRefreshView.OnPulldownListener() {
                @Override
                public void onPulldown(float deltaY) {
                    // The title bar fades as the pull-down grows. For example, deltaY 0.3 gives
                    // alpha 0.7. A successful list load restores alpha to 1.
                    float a = 1.0f - deltaY;
                    titleBarLayout.setAlpha(a);
                }
            });
            if (App.getAppType() == 1 && type != null && type.equals("LSDP")) {
                TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_GeRenZhuYe_P", "load");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The first page loads only while the adapter holds no items. Returning from another
        // screen with a list already shown does not reload it.
        if (adapter != null && ListUtils.size(adapter.getConditions()) < 1) {
            loadDiaries(true);
            loadRecord();
        }
    }

    private void loadRecord() {
        // Without a current user there is no self id to send, so the header record is not
        // requested.
        if (App.getUserInfo() == null) {
            return;
        }
        GrowReq growReq = new GrowReq();
        growReq.user_id = userInfo.user_id;
        growReq.self_id = App.getUserInfo().user_id;
        growReq.source = App.getUserInfo().style;
        growReq.child_id = userInfo.child_id;
        growReq.self_child_id = App.getUserInfo().child_id;

        RequestManager.getInstance().request(mContext, ApiUrls.GROW_INFO, growReq,
                GrowRep.class, new ResponseCallback<GrowRep>() {
                    @Override
                    public void onSuccess(GrowRep growRep) {
                        bindRecord(growRep);
                    }

                    @Override
                    public void onError(int code, Object result) {

                    }
                });
    }

    private void bindRecord(GrowRep growRep) {
        // The tag holds the URL already shown. Reloading the same wall image is skipped, which
        // avoids flicker on repeated binds. An empty URL leaves the current image in place.
        if(!TextUtils.isEmpty(growRep.info.wall)){
            Object object = backgroundView.getTag();
            if(object == null || !(TextUtils.equals(growRep.info.wall,(String) object))){
                ImageLoaderUtil.displayImage(backgroundView,growRep.info.wall, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.bg_album_record));
                backgroundView.setTag(growRep.info.wall);
            }

        }

        String titleName = getResources().getString(R.string.diary_title, growRep.info.name);
        titleView.setText(titleName);

        avatarView.setIsMember(growRep.info.is_member);


        //剩下的Head部分
        if (! TextUtils.isEmpty(growRep.info.avatar)) {
            Object object = avatarView.getTag();
            if(object == null || !(TextUtils.equals(growRep.info.avatar,(String) object))){
                AvatarLoader.displayAvatar(growRep.info.avatar, avatarView, R.drawable.icon_default_baby_head);
                avatarView.setTag(growRep.info.avatar);
            }
        }

        String hight = "身高";
        // Servers may send "0" for an unset measurement, so "0" is treated the same as empty.
        if(!TextUtils.isEmpty(growRep.info.height) && !TextUtils.equals(growRep.info.height, "0")){
            hight += growRep.info.height +"cm";
            heightView.setText(hight);
        }else{
            heightView.setText("身高未填写");
        }

        String weight = "体重";
        if(!TextUtils.isEmpty(growRep.info.weight) && !TextUtils.equals(growRep.info.weight, "0")){
            // This view is made visible here, but the empty branch below does not hide it.
            weightView.setVisibility(View.VISIBLE);
            weight += growRep.info.weight +"kg";
            weightView.setText(weight);
        }else{
            weightView.setText("体重未填写");
        }

        TorveTiaLevelBean star = new TorveTiaLevelBean();
        star.sun = growRep.info.sun;
        star.moon = growRep.info.moon;
        star.star = growRep.info.star;
        levelStarView.setRatingData(star);

        String zhi = String.format(getString(R.string.diary_level), growRep.info.level);
        levelView.setText(zhi);

        // A visit count of 0 leaves the text as it was in the layout.
        if (growRep.info.visit != 0) {
            watchView.setText("" + growRep.info.visit);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView p) {
        loadDiaries(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView p) {
        // A header refresh starts again from page 1 and enables loading more at the footer again.
        loadDiaries(true);
        refreshView.setRefreshFooterState(true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            getActivity().finish();
        }
    }

    /**
     * A refresh resets to page 1 and a footer load advances to the next page. The page counter is
     * incremented before the request and stepped back if a footer load fails.
     * Nothing happens when logged out, and the refresh spinners are not stopped in that case.
     */
    private void loadDiaries(final boolean isRefresh) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isRefresh) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }
            // The full-screen loading frame appears only while the list is empty. Later pages rely
            // on the pull-to-refresh footer instead.
            boolean needShowProgress = ListUtils.size(adapter.getConditions()) <= 0;
            if (needShowProgress) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            DiaryListRequest diaryListRequest = new DiaryListRequest();
            diaryListRequest.user_id = userInfo.user_id;
            diaryListRequest.self_id = App.getUserInfo().user_id;
            diaryListRequest.child_id = userInfo.child_id;
            diaryListRequest.source = 1;
            diaryListRequest.page = pageIndex;

            RequestManager.getInstance().request(getActivity(), ApiUrls.DIARY_LIST, diaryListRequest, TimeLineResult.class,
                    new ResponseCallback<TimeLineResult>() {
                        @Override
                        public void onSuccess(TimeLineResult tlResult) {
                            titleBarLayout.setAlpha(1f);
                            dismissLoadingFrame();
                            // The page number is read when the response arrives, not when it was
                            // sent. A refresh started while a footer load is in flight can
                            // therefore change which branch runs.
                            if (pageIndex == 1) {
                                String lastRefreshTime = DateUtils2.formatCurrentTime(("HH:mm"));
                                refreshView.setLastUpdated(lastRefreshTime);
                            }
                            ArrayList<TimeLineResult.Condition> conditions = tlResult.statuses;
                            if (pageIndex == 1) {
                                // Page 1 replaces the whole list. An empty first page shows the
                                // no-content view and disables loading more.
                                adapter.setConditions(conditions);
                                if (ListUtils.size(conditions) == 0) {
                                    noContentView.setVisibility(View.VISIBLE);
                                    refreshView.setRefreshFooterState(false);
                                } else {
                                    refreshView.setRefreshFooterState(true);
                                }
                                noMoreHintView.setVisibility(View.GONE);
                            } else {

                                // Later pages append to the adapter's own list in place. If the
                                // adapter is empty, the new page becomes its list.
                                List<TimeLineResult.Condition> oldConditions = adapter.getConditions();
                                if (oldConditions != null && oldConditions.size() > 0) {
                                    oldConditions.addAll(conditions);
                                } else {
                                    adapter.setConditions(conditions);
                                }
                                // An empty later page means the end has been reached. Footer
                                // loading is switched off, and the no-more hint replaces the
                                // no-content view.
                                if (ListUtils.size(conditions) == 0) {
                                    noMoreHintView.setText(getString(R.string.sm_other_home_page_more_hint));
                                    refreshView.setRefreshFooterState(false);
                                    noContentView.setVisibility(View.GONE);
                                    noMoreHintView.setVisibility(View.VISIBLE);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            finishRefresh();
                        }

                        @Override
                        public void onError(int code, Object result) {
                            if (!isRefresh) {
                                pageIndex--;
                            }
                            dismissLoadingFrame();
                            finishRefresh();
                        }
                    });
        }
    }

    /**
     * Both header and footer spinners are stopped, because the callback does not track which one
     * started the load.
     */
    private void finishRefresh() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onViewAction(View view, int pos, int operation) {
        final int position = pos;
        final TimeLineResult.Condition condition = adapter.getCondition(position);
        // Operation codes come from the adapter: 1 is praise, 8 is the more menu, 5 opens the
        // details.
        if (operation == 1) {//赞
            if (App.getAppType() == 1 && type != null && type.equals("LSDP")) {
                TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_GeRenZhuYe_DZ", "click");
            }

            if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
                int userId = App.getUserInfo().user_id;
                // The view's tag must hold a Boolean. When it is true, a praise is sent and the
                // like icon animates; when false, the praise is withdrawn.
                boolean hasPraised = (Boolean) view.getTag();
                if (hasPraised) {
                    PraiseManager.getInstance().praiseDiary(getActivity(), userId, condition, this);
                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                    ImageView ivLike = (ImageView) view.findViewById(R.id.iv_like);
                    ivLike.startAnimation(shake);
                } else {
                    PraiseManager.getInstance().unpraiseDiary(getActivity(), userId, condition, this);
                }
            }
        } else if (operation == 8) {
            GrowRecordMoreDialog dialog = new GrowRecordMoreDialog(mContext, adapter.getCondition(position).issecret, new  GrowRecordMoreDialog.ActionListener() {
                @Override
                public void onActionSelected(int type) {
                    if (type == 1) {
                        KindergartenShareRq shareRq = new KindergartenShareRq();
                        shareRq.mongo_timeline_id = condition.mongo_timeline_id;
                        shareRq.object_id = condition.id;
                        if (condition.pics != null && condition.pics.size() > 0) {
                            shareRq.icon = condition.pics.get(0).thumb_pic;
                        } else if (!TextUtils.isEmpty(condition.video_name)) {
                            // A video item builds its share icon URL from bucket, domain and file
                            // name. When the file name has an extension, ".mp4" is swapped for
                            // ".jpg". Otherwise the icon stays unset.
                            String url = "http://" + condition.bucket + "." + condition.domain + condition.video_name;
                            if (condition.video_name.lastIndexOf(".") > 0) {
                                shareRq.icon = url.replace(".mp4", ".jpg");
                            }
                        } else {
                            shareRq.icon = "";
                        }
                        shareRq.shareType = "diary";
                        shareRq.timeline_school_id = condition.timeline_school_id;
                        new ShareHelper(mContext).shareKindergarten(shareRq,"diary");
                    } else if (type == 2) {
                        YesNoDialogV2.newInstance(null, getString(R.string.delete_this_weibo), new StateListener() {
                            @Override
                            public void onShow() {
                                // The item is looked up again by position when the dialog is
                                // confirmed, so it reflects the adapter's list at that moment.
                                TimelineManager.getInstance().deleteTimelineItem(getActivity(), adapter.getCondition(position), GrowthRecordFrg.this);
                            }

                            @Override
                            public void onHide() {

                            }
                        }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");
                    } else if (type == 3) {
                        setPrivate(position);
                    }
                    }
                });
                dialog.showDialog(getFragmentManager(), "");
        } else if (operation == 5) {
            openDetails(position);
        }
    }

    @Override
    public void onViewActionExtra(View view, int timeLinePosition, final int commentPositon, int operation) {
        final int position = timeLinePosition;
        final TimeLineResult.Condition condition = adapter.getCondition(position);
        // Operation 7 deletes a comment and operation 6 adds or edits one. Deletion is only
        // offered for comments written by the current user.
        if (7 == operation) {//删除评论
            final TimeLineResult.Comment comment = condition.comment_list.get(commentPositon);
            final UserInfo user = App.getUserInfo();
            if (comment.user_id == user.user_id) {
                // 自己的评论
                String content = comment.comment_content;
                // The confirmation text shows at most the first 10 characters, followed by "...".
                if (comment.comment_content.length() > 10) {
                    content = comment.comment_content.substring(0, 10) + "...";
                }
                String hint = String.format(getString(R.string.delete_this_weibo_format2), content);
                YesNoDialogV2.newInstance(null, hint, new StateListener() {
                    @Override
                    public void onShow() {
                        // A comment id of 0 means the comment has not been posted yet, so there is
                        // nothing on the server to delete.
                        if (comment.comment_id == 0) {
                            Toast.makeText(mContext, R.string.unpost_comment, Toast.LENGTH_SHORT).show();
                        } else {
                            CommentDeleteRequest deleteRequest = new CommentDeleteRequest();
                            deleteRequest.comment_id = comment.comment_id;
                            deleteRequest.status_id = condition.id;
                            deleteRequest.user_id = user.user_id;
                            deleteRequest.type = condition.type;
                            deleteRequest.mongo_timeline_id = condition.mongo_timeline_id;
                            deleteRequest.timeline_school_id = condition.timeline_school_id;
                            RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_DELETE, deleteRequest, BaseResult.class,
                                    new ResponseCallback<BaseResult>() {
                                        @Override
                                        public void onSuccess(BaseResult baseResult) {
                                            List<TimeLineResult.Condition> conditions = adapter.getConditions();
                                            // The list may have changed while the request was
                                            // running. Both positions are checked against the
                                            // current sizes before anything is removed.
                                            if (ListUtils.size(conditions) > position) {
                                                TimeLineResult.Condition con = conditions.get(position);
                                                if (con != null && ListUtils.size(con.comment_list) >= 1
                                                        && ListUtils.size(con.comment_list) > commentPositon) {
                                                    con.comment_list.remove(commentPositon);
                                                    con.comment_count--;
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                        }

                                        @Override
                                        public void onError(int code, Object result) {

                                        }
                                    });
                        }

                    }

                    @Override
                    public void onHide() {
                    }
                }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo_comment");
            }
        } else if (6 == operation) {//添加评论
            // 判断是否修改评论
            TimeLineResult.Comment comment;
            // A comment position of -1 means a new comment. Any other value selects an existing
            // comment to reply to or edit.
            if (commentPositon != -1) {
                comment = condition.comment_list.get(commentPositon);

            } else {
                comment = null;
            }
            // The final argument is passed unchanged to the comment dialog launcher.
            commentPopup.showCommentDialogAtIndex(comment, condition, 1);
        }

    }


    public void openDetails(int position) {
        // The position is stored on the list view so that onActivityResult knows which item the
        // details screen acted on.
        listView.setTag(position);
        BundleParamsBean bundle = GrowthRecordDetailsFrg.createArguments(App.getUserInfo().user_id,
                adapter.getCondition(position), App.getUserInfo().class_id);
        // Request code 100 must match the check in onActivityResult.
        ActivityNavigator.startFragmentForResultWithParams(this, GrowthRecordDetailsFrg.class, bundle, 100);
    }

    @Override
    public void onProgress(int progress) {
        // Progress reported by the praise and timeline managers triggers a full reload from page
        // 1.
        loadDiaries(true);
    }

    @Override
    public void onFinish() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                // RESULT_OK from the details screen removes the item at the stored position from
                // the list.
                int index = (Integer) listView.getTag();
                if (index >= 0) {
                    adapter.getConditions().remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Click positions include the header view, so they are shifted to adapter indexes. Clicks
        // on the header return early, and clicks on the footer fail the count check.
        position = position - listView.getHeaderViewsCount();
        if (position < 0)
            return;
        if (position < adapter.getCount()) {
            openDetails(position);
        }
    }

    /**
     * 设为私密
     */
    public void setPrivate(final int position) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            TimeLineResult.Condition condition = adapter.getCondition(position);
            WeiboDeleteRequest request = new WeiboDeleteRequest();
            request.id = condition.id;
            request.user_id = App.getUserInfo().user_id;
            request.type = condition.type;
            request.mongo_timeline_id = condition.mongo_timeline_id;
            request.timeline_school_id = condition.timeline_school_id;
            RequestManager.getInstance().request(mContext, ApiUrls.DIARY_SET_PRIVATE, request, GrowthRecordSetPrivateResult.class,
                    new ResponseCallback<GrowthRecordSetPrivateResult>() {
                        @Override
                        public void onSuccess(GrowthRecordSetPrivateResult growthRecordSetPrivateResult) {
                            // On success the private flag is flipped locally rather than read from
                            // the response. Values 0 and 1 toggle, and any other value becomes 0.
                            if (adapter.getCondition(position).issecret == 0) {
                                adapter.getCondition(position).issecret = 1;
                            } else {
                                adapter.getCondition(position).issecret = 0;
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int code, Object result) {
                        }
                    });

        }
    }
}
