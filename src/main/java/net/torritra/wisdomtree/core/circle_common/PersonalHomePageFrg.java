package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.PersonalHomePageHeaderView;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.net.bean.MyProfileRep2;
import net.torritra.widget.statusbar.StatusBarUtils;

/**
 * Profile page for one circle member. It shows that member's posts under a header built from the
 * author data it was opened with. The title bar starts transparent and turns opaque as the header
 * scrolls away.
 */
public class PersonalHomePageFrg extends BaseCircleMainFrg {
    private MyProfileRep2.ProfileInfo profileInfo;
    private boolean fromMyModule;

    private PersonalHomePageHeaderView headerView;
    private RelativeLayout headLayout;
    private LinearLayout userGoLayout;
    private TextView userGoText;
    private TextView editButton;
    private int statusBarHeight;
    private int fromH5 = 0;

    @Override
    public int contentView() {
        return R.layout.frg_personal_home_page;
    }

    /**
     * The base class calls this from super.initView, so profileInfo must be filled before that
     * call. Otherwise the header is built from a null profile.
     */
    @Override
    protected CircleV7BaseHeadView createHeadView() {
        headerView = new PersonalHomePageHeaderView(mContext, profileInfo);
        headerView.setFragmentManager(getChildFragmentManager());
        headerView.setHeaderData(profileInfo);
        return headerView;
    }

    @Override
    public void initView(Bundle bundle) {
        // The status bar is made transparent first, so the content draws beneath it. The height
        // read next is then used to push the header and background down.
        adjustStatusBar();
        statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);

        // Without params or without an author there is no user to show. The host activity is
        // closed rather than showing an empty page.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean == null) {
            getActivity().finish();
            return;
        }

        circleId = paramsBean.getStrParam("circle_id");
        emptyTip = paramsBean.getStrParam("no_content_tips");
        circleType = paramsBean.getIntParam("circle_type");
        fromMyModule = paramsBean.getBooleanParam("from_my_module");
        fromH5 = paramsBean.getIntParam("circle_from_h5");
        CircleV7Article.Author author = (CircleV7Article.Author) paramsBean.getObjectParam("user_info", CircleV7Article.Author.class);
        if (author == null) {
            getActivity().finish();
            return;
        }

        userId = author.id;
        // A provisional profile is built from the author fields so the header can render at once.
        // onResult later replaces it with the server copy.
        profileInfo = new MyProfileRep2().new ProfileInfo();
        profileInfo.avatar_url = author.avatar;
        profileInfo.nickname = author.nick;
        // The author's sex is stored here as a string, for example 1 becomes "1".
        profileInfo.sex = author.sex + "";
        profileInfo.user_id = userId;
        profileInfo.circle_id = circleId;

        profileInfo.child_id = author.child_id;
        profileInfo.class_id = author.class_id;
        profileInfo.school_id = author.school_id;

        // The flag is copied only when true, so a new profile keeps its default otherwise.
        if (fromMyModule) {
            profileInfo.from_my_module = fromMyModule;
        }

        // This must run after profileInfo is set, because it triggers createHeadView.
        super.initView(bundle);
        CallbackRegistry.getInstance().registerCallback("circle_v7_personal_home", this);
        editButton = (TextView) findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        userGoLayout = (LinearLayout) findViewById(R.id.ll_user_go);
        userGoText = (TextView) findViewById(R.id.tv_user_go);

        // With a transparent status bar, the head row is moved down by the bar height. The
        // background image and its cover grow by the same amount, so they still fill the area
        // behind the bar. The cover reuses the same params object and so gets the same height.
        if (StatusBarUtils.isSupported()) {
            ((ViewGroup.MarginLayoutParams) headLayout.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight(mContext);
            View ivBg = headerView.findViewById(R.id.iv_background);
            ViewGroup.LayoutParams lp = ivBg.getLayoutParams();
            lp.height = lp.height + statusBarHeight;
            ivBg.setLayoutParams(lp);
            View ivBgCover = headerView.findViewById(R.id.iv_background_cover);
            ivBgCover.setLayoutParams(lp);
        }

        // Editing is offered only on the viewer's own page, and only when the client type is 1.
        if (App.getUserInfo() != null && App.getUserInfo().user_id == userId && App.getAppType() == 1) {
            editButton.setVisibility(View.VISIBLE);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // Paging starts when the last visible position equals the adapter count, with
                    // the list header making up the offset. It is skipped while either the footer
                    // or header refresh state is 4.
                    if (listView.getLastVisiblePosition() == adapter.getCount()) {
                        if (refreshView.footerState != 4 && refreshView.headerState != 4) {
                            refreshView.loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the header row has scrolled past, the bar is always drawn in the opaque
                // style: white background, dark back icon, nickname title and green edit text.
                if (firstVisibleItem >= 1) {
                    titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    if (StatusBarUtils.isSupported()) {
                        findViewById(R.id.fake_status_bar).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    }
                    titleText.setShadowLayer(0, 0, 0, getResources().getColor(R.color.color_333333));
                    backButton.setImageResource(R.drawable.icon_back_black);

                    titleText.setVisibility(View.VISIBLE);
                    if (profileInfo != null) {
                        titleText.setText(profileInfo.nickname);
                    }
                    editButton.setTextColor(getResources().getColor(R.color.color_35b78f));
                } else {
                    // On-screen position is only meaningful while the head row is attached, shown
                    // and the window is focused. Otherwise the bar is left as it was.
                    if (headLayout.hasWindowFocus() && headLayout.getVisibility() == View.VISIBLE && headLayout.isShown()) {
                        int[] location = new int[2];
                        headLayout.getLocationOnScreen(location);
                        int y = location[1];

                        // The head row's top edge is off screen by at least its height minus the
                        // status bar and title bar. For example, head 300, status bar 60 and title
                        // bar 120 means the switch happens at y <= -120, when only the bar-covered
                        // part of the head is left.
                        if (y <= 0 && Math.abs(y) >= Math.abs(headLayout.getMeasuredHeight() - statusBarHeight - titleBar.getMeasuredHeight())) {
                            //可见
                            titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                            if (StatusBarUtils.isSupported()) {
                                findViewById(R.id.fake_status_bar).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                            }
                            backButton.setImageResource(R.drawable.icon_back_black);

                            titleText.setVisibility(View.VISIBLE);
                            if (profileInfo != null) {
                                titleText.setText(profileInfo.nickname);
                            }
                            editButton.setTextColor(getResources().getColor(R.color.color_35b78f));
                        } else {

                            //不可见
                            titleBar.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                            if (StatusBarUtils.isSupported()) {
                                findViewById(R.id.fake_status_bar).setBackgroundColor(getResources().getColor(R.color.color_00000000));
                            }
                            backButton.setImageResource(R.drawable.icon_back_white);

                            titleText.setVisibility(View.INVISIBLE);
                            editButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResult(int action, Object object) {
        // Action 0 carries the fetched profile. The server object replaces the provisional one,
        // but user_id is set again from the opened author, so later comparisons and clicks still
        // use that id.
        if (action == 0) { // 获取用户信息成功
            profileInfo = ((MyProfileRep2) object).data;
            profileInfo.user_id = userId;
            if (App.getAppType() == 1) {
                // The add-friend or chat entry appears only for client type 1 and a circle type
                // other than 99. It also requires a logged-in viewer looking at someone else.
                // Pages opened with circle_from_h5 set to 1 always hide it. In every hidden case
                // the click listener is removed too.
                if (circleType == 99) {
                    userGoLayout.setVisibility(View.GONE);
                    userGoLayout.setOnClickListener(null);
                } else if (App.getUserInfo() != null && userId != App.getUserInfo().user_id) {
                    userGoLayout.setVisibility(View.VISIBLE);
                    userGoLayout.setOnClickListener(this);
                    if (profileInfo.isFriend) {
                        userGoText.setText(getString(R.string.circle_friend_chat));
                        userGoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_circle_go_chat, 0, 0, 0);
                    } else {
                        userGoText.setText(getString(R.string.circle_add_friend));
                        userGoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_circle_add_frend, 0, 0, 0);
                    }
                    if (fromH5 == 1) {
                        userGoLayout.setVisibility(View.GONE);
                        userGoLayout.setOnClickListener(null);
                    }
                } else {
                    userGoLayout.setVisibility(View.GONE);
                    userGoLayout.setOnClickListener(null);
                }
            } else {
                userGoLayout.setVisibility(View.GONE);
                userGoLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the viewer's own page, the header is rendered again on every resume, so profile edits
        // made elsewhere show up on return.
        if (App.getUserInfo() != null && userId == App.getUserInfo().user_id) {
            headerView.renderProfile();
        }
    }

    @Override
    public void onViewAction(View view, int index, int tag) {
        CircleV7Article article = adapter.getItem(index);
        switch (tag) {
            // For tag 13, the article event is sent only for client type 1 and when the article's
            // circle type is not 99. Tag 4 is handled as a no-op here and never reaches the base
            // class.
            case 13:
                if (App.getAppType() == 1 && article.circle_type != 99) {
                    EventDispatcher.getInstance().dispatch(mContext, 1,article);
                }
                break;

            case 4:
                break;

            default:
                super.onViewAction(view,index,tag);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The edit and friend or chat actions are handed to the dispatcher. Any other view falls
        // through to the base class handling.
        if (id == R.id.tv_edit) { // 编辑资料
            EventDispatcher.getInstance().dispatch(mContext,2,null);
        } else if (id == R.id.ll_user_go) { // 加好友/聊天
            EventDispatcher.getInstance().dispatch(mContext,3,profileInfo);
        } else {
            super.onClick(v);
        }
    }


    protected void adjustStatusBar() {
        if (StatusBarUtils.isSupported()) {
            StatusBarUtils.setTransparent(getActivity());
        }
    }

    /**
     * Ad data is requested for every client type except 1.
     */
    @Override
    protected boolean isNeedRequestAdData(){
        return App.getAppType() != 1;
    }

}
