package net.torritra.wisdomtree.core.generalparent.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.torritra.utils.AnchorPopupHelper;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.CommentDialogLauncher;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MsgBoxRequest;
import net.torritra.wisdomtree.net.bean.MsgBoxResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * @desc 消息盒子界面
 */
public class GeCircleMsgBoxFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, CommentSelectListener {

    private static final String TAG = GeCircleMsgBoxFrg.class.getSimpleName();

    private int page = 0;
    /**
     * The type is taken from the "type" argument and sent to the server unchanged. It defaults to
     * 1 when the params bean has no value and stays 0 when there are no arguments at all.
     */
    private int type;// 类型 1为回复我的，2为赞过我的

    private ListView listView;
    private View emptyView;
    private PullToRefreshView refreshView;
    private CircleMsgBoxAdapter adapter;

    /**
     * This is set only when page 1 succeeds, so the pull header shows when the list was last fully
     * reloaded.
     */
    private String lastUpdateTime;

    // 评论回复对话框
    private CommentDialogLauncher replyPopup;
    private AnchorPopupHelper anchorHelper;

    @Override
    public int contentView() {
        return R.layout.frg_msg_box;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // titleBarVisible returns true, but the bar is hidden straight away here.
        hideTitleBar();

        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            type = paramsBean.getIntParam("type", 1);
        }

        refreshView = (PullToRefreshView) findViewById(R.id.msg_box_pull_to_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.msg_box_list);
        adapter = new CircleMsgBoxAdapter(mContext);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setReplyListener(new CircleMsgBoxAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(View view, int position) {
                // A new dialog launcher and anchor helper are built on every reply tap. The reply
                // target comes from the tapped message.
                replyPopup = new CommentDialogLauncher(GeCircleMsgBoxFrg.this, mContext);
                anchorHelper = new AnchorPopupHelper(getContentView(), listView, mContext);
                TimeLineResult.Condition condition = new TimeLineResult.Condition();
                MsgBoxResult.MessageItem data = adapter.getItem(position);
                condition.id = data.object_id;
                condition.type = data.type;
                condition.mongo_timeline_id = data.mongo_timeline_id;
                condition.timeline_school_id = data.timeline_school_id;
                UserInfo userInfo = new UserInfo();
                userInfo.name = data.from_user_name;
                // The call field is set to an empty string here, so only the name is shown for the
                // person being replied to.
                userInfo.call = "";
                userInfo.user_id = data.from_user_id;
                userInfo.child_id = data.form_child_id;
                userInfo.class_id = data.class_id;
                condition.from_user = userInfo;

                anchorHelper.show(view);

                // This fragment is the CommentSelectListener for the dialog, but its
                // onCommentSelected and onFinish do nothing.
                replyPopup.showCommentDialogWithOptions(null, null, condition, true, true);
            }
        });

        emptyView = findViewById(R.id.no_content_show);

        loadMessages(false);

        // Stat events are logged only when the client type is 1.
        if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiaoXi_P", "load");
        }
    }

    // 加载消息
    public void loadMessages(boolean loadMore) {

        // With no logged-in user, nothing loads and any pull refresh already in progress is not
        // finished.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        // Load more moves forward one page. Refresh resets to page 1, so the result replaces the
        // whole list.
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }

        // The full-screen loading frame is shown only while the list is empty; otherwise the pull
        // view's own indicator is used.
        if (adapter.getCount() == 0) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        MsgBoxRequest params = new MsgBoxRequest();
        params.page = page;
        params.type = type;
        params.user_id = App.getUserInfo().user_id;

        RequestManager.getInstance().request(mContext, ApiUrls.msgBoxUrl, (Object) params, MsgBoxResult.class, new ResponseCallback<MsgBoxResult>() {
            @Override
            public void onSuccess(MsgBoxResult data) {
                // Both success and error finish the refresh and dismiss the loading frame, so the
                // spinner never stays on screen.
                finishRefresh();

                dismissLoadingFrame();

                // A null result leaves the list and the empty view unchanged.
                if (null != data) {

                    if (page == 1) {
                        lastUpdateTime = DateUtils2.format("HH:mm");
                    }

                    // On page 1 the empty view shows exactly when remind_list has no items.
                    if (page == 1) {// 下拉刷新
                        if (ListUtils.size(data.remind_list) > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.setItems(data.remind_list);
                    } else {// 上拉加载
                        // An empty later page appends nothing, but page stays incremented. For
                        // example, after an empty page 3 the next footer pull asks for page 4.
                        if (ListUtils.size(data.remind_list) > 0) {
                            adapter.addItems(data.remind_list);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                // On a load-more error the page counter is rolled back, so the same page is asked for again.
                if (page > 1) {
                    page--;
                }
                finishRefresh();
                dismissLoadingFrame();
            }
        });
    }

    private void finishRefresh() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(lastUpdateTime);
    }

    @Override
    public void onCommentSelected(TimeLineResult.Comment comment) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMessages(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMessages(false);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiaoXi_XXLB", "click");
        }

        MsgBoxResult.MessageItem data = adapter.getItem(position);
        BundleParamsBean paramsBean = new BundleParamsBean();
        paramsBean.addParam("user_id", App.getUserInfo().user_id);
        paramsBean.addParam("weibo_id", data.object_id);
        paramsBean.addParam("remind_id", data.id);
        paramsBean.addParam("circle_type", data.classification);
        paramsBean.addParam("class_id", App.getUserInfo().class_id);
        paramsBean.addParam("timeline_school_id", data.timeline_school_id);
        paramsBean.addParam("mongo_timeline_id", data.mongo_timeline_id);
        // Request code 100 is matched in onActivityResult. circle_type is taken from
        // data.classification, not data.type.
        ActivityNavigator.startFragmentForResultWithParams(this, GeBaseCircleDetailFrg.class, paramsBean, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the detail screen returns RESULT_OK, a header refresh starts, which reloads page 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refreshView.headerRefreshing();
        }
    }

}
