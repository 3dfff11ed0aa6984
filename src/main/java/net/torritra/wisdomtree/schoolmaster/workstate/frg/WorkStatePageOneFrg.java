package net.torritra.wisdomtree.schoolmaster.workstate.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import m.framework.utils.Utils;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.attendance.bean.IsInitSchoolResult;
import net.torritra.wisdomtree.core.attendance.master.ChildrenAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.attendance.master.InitSchoolActivity;
import net.torritra.wisdomtree.core.attendance.master.TeacherAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.attendance.vehicle.SchoolBusChangeListAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.IsInitSchoolRequest;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.location.LocationFetcher;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.error.AnnouncementManager;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorDialogView;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorFloatView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.StringCacheManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.ItemGridLayoutManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.CardADsResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.workstate.adapter.CardListAdapter;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.NewFunctionBean;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult.CardData;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult.CardEntity;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.card.CardDataCache;
import net.torritra.wisdomtree.schoolmaster.workstate.card.WorkStateCardManager;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.BeanConverter;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.LocationCache;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.PopupPositionHelper;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WindowAlphaAnimator;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateCacheKeys;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateMenuHelper;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.RefreshAndSwitchLayout;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountRouter;

/**
 * 工作状态 - 第一页
 * 卡片列表(点击弹出卡片菜单) + 功能入口
 */
public class WorkStatePageOneFrg extends BaseFrg implements AdapterView.OnItemClickListener, WorkStateMenuHelper.MenuActionCallback, RefreshAndSwitchLayout.OnHeaderRefreshListener {

    private FunctionAdapter menuAdapter;
    private RecyclerView recyclerView;
    private ItemGridLayoutManager layoutManager;
    private CardListAdapter listAdapter;

    private ListView listView;
    private LoadingDialog loadingDialog;
    private RefreshAndSwitchLayout refreshLayout;
    private View footerView;
    private String schoolName;
    private String locationCity;
    private boolean needRefreshData = false;

    private WorkStateMenuListResult.WorkStateMenuData menuData;
    private int newCount;
    private int unFavoriteNewCount;
    int scrollPosition;
    int scrollOffset;
    private ImageView imgNotsee;
    private WorkStateCardManager workStateCardManager;
    private PopupWindow cardPopupWindow;

    @Override
    public int contentView() {
        return R.layout.frg_workstate_pageone;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dismissTitleBar(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float itemWidth = metrics.widthPixels;

        loadingDialog = LoadingDialog.newInstance();
        loadSchoolName();

        // 获取定位城市
        initLocation();

        refreshLayout = (RefreshAndSwitchLayout) findViewById(R.id.refresh_switch_layout);
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setRefreshHeaderState(true);
        refreshLayout.setRefreshFooterState(false);
        View headView = View.inflate(mContext, R.layout.header_workstate_pageone, null);
        recyclerView = (RecyclerView) headView.findViewById(R.id.hlist_view);
        layoutManager = new ItemGridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        menuAdapter = new FunctionAdapter();
        menuAdapter.setItemWidth(itemWidth);
        recyclerView.setAdapter(menuAdapter);
        recyclerView.setItemAnimator(null);

        listView = (ListView) findViewById(R.id.listView);
        listView.addHeaderView(headView);
        initEmptyFooter();
        listAdapter = new CardListAdapter(mContext);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        // 初始化卡片缓存
        CardDataCache.getInstance().init(mContext);
        workStateCardManager = WorkStateCardManager.getInstance();
        refreshLayout.setOnFooterRefreshListener(new RefreshAndSwitchLayout.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(RefreshAndSwitchLayout view) {
                // The hidden-cards view is switched on the parent WorkStateFrg, found by scanning
                // the activity's fragments. If none is found, nothing happens.
                WorkStateFrg fragment = null;
                for (Fragment frg : getActivity().getSupportFragmentManager().getFragments()) {
                    if (frg instanceof WorkStateFrg) {
                        fragment = (WorkStateFrg) frg;
                        break;
                    }
                }
                if (fragment != null) {
                    fragment.togglePages();
                    refreshLayout.stopRefresh();
                    SCHelperUtil.getInstance().track_click(WorkStatePageOneFrg.this.getContext(), SCHelperUtil.EventType.element_click.toString(), "我不看的", "园务");

                }
            }
        });
        // 设置卡片点击监听 - 点击显示卡片菜单
        listAdapter.setOnCardClickListener(new CardListAdapter.CardClickListener() {
            @Override
            public void onCardClick(View v, WorkStateCardListResult.CardEntity card) {
                // Hidden cards do not open the card menu.
                if (!card.isHidden) {
                    SCHelperUtil.getInstance().track_click(WorkStatePageOneFrg.this.getContext(), SCHelperUtil.EventType.element_click.toString(), "卡片菜单", "园务");
                    showCardMenu(v, card);
                }
            }
        });

        loadCachedMenus();
        loadCachedCards();

    }

    private void initEmptyFooter() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(layoutParams);
        imgNotsee = new ImageView(mContext);
        imgNotsee.setImageResource(R.drawable.icon_no_content);
        LinearLayout.LayoutParams paramsimg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        paramsimg.bottomMargin = DensityUtils.dip2px(mContext, 16);
        imgNotsee.setLayoutParams(paramsimg);
        linearLayout.addView(imgNotsee);
        imgNotsee.setVisibility(View.GONE);
        footerView = View.inflate(mContext, R.layout.foot_upenter_notsee, null);
        linearLayout.addView(footerView);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(linearLayout);
    }

    private void loadCachedCards() {
        CardData cached = CacheUtils.getCache(mContext,
                WorkStateCacheKeys.cardListCacheKey(), CardData.class);
        if (cached != null) {
            showCardData(cached);
        }
        // Cached cards are shown right away, and the network list is always requested afterwards
        // to replace them.
        requestCardList();
    }

    private void loadCachedMenus() {
        menuData = CacheUtils.getCache(mContext,
                WorkStateCacheKeys.functionCacheKey(), WorkStateMenuListResult.WorkStateMenuData.class);

        // Cached menus are shown without the loading frame, and a fresh copy is then fetched
        // silently. With no usable cache, the request shows the loading frame instead.
        if (menuData != null && menuData.favoriteList != null) {
            showMenuData(menuData);
            bindMenuItems(menuData);
            requestMenuList(false);
        } else {
            requestMenuList(true);
        }
    }

    private void loadSchoolName() {
        if (App.getUserInfo() != null && !TextUtils.isEmpty(App.getUserInfo().school_name)) {
            schoolName = App.getUserInfo().school_name;
        } else {
            schoolName = mContext.getString(R.string.school);
        }
    }

    // ========== 卡片列表请求 ==========

    private void requestCardList() {
        if (!UserSessionManager.getInstance().isLoggedIn(this.mContext)) {
            return;
        }
        WorkStateCardListRequest request = new WorkStateCardListRequest();
        request.client_type = App.getAppType();
        request.schoolId = App.getUserInfo().school_id;
        request.userId = App.getUserInfo().user_id;

        RequestManager.getInstance().request(this.mContext, ApiUrls.WORK_STATE_CARD_LIST,
                request, WorkStateCardListResult.class, new ResponseCallback<WorkStateCardListResult>() {
                    @Override
                    public void onSuccess(WorkStateCardListResult result) throws Exception {
                        if (result != null && result.data != null) {
                            showCardData(result.data);
                            requestCardAds();

                            CacheUtils.putCache(mContext,
                                    WorkStateCacheKeys.cardListCacheKey(), result.data);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object tag) {
                        // The pending refresh flag is consumed on error as well, so the next
                        // successful load does not trigger a second full data refresh.
                        if (needRefreshData) {
                            listAdapter.setAllNeedRefreshData(true);
                            needRefreshData = false;
                        }
                    }
                });
    }

    private void requestCardAds() {
        if (!workStateCardManager.isTopDismissed()) {
            DisplayMetrics metrics= DeviceUtils.getDisplayMetrics(mContext);
            // The ad size string is the content width by a third of it. For example, a 1080px
            // screen at 3x density gives 1080-90=990, so the string is "990x330".
            String size= metrics.widthPixels- Utils.dipToPx(mContext,30)+"x"+(metrics.widthPixels-Utils.dipToPx(mContext,30))/3;
        AdManager.getInstance().loadCardAds(mContext, 201,
                new ResponseCallback<CardADsResult>() {
                    @Override
                    public void onSuccess(CardADsResult result) throws Exception {
                        StringCacheManager.getInstance().clear();
                        if (result!=null&&ListUtils.size(result.data) != 0) {
                            if (result.data != null) {
                                ArrayList<CardEntity> pinnedCards = new ArrayList<>();
                                // At most the first ad is turned into a pinned card.
                                for (int i = 0; i < result.data.size() && i < 1; i++) {
                                    BannerADsResult.BannerImg bannerAd = result.data.get(i);
                                    CardEntity adCard = new CardEntity();
                                    adCard.adCard = bannerAd;
                                    adCard.title = bannerAd.title;
                                    adCard.icon = bannerAd.avatar;
                                    adCard.cardCode = "card_ad_president";
                                    // cardType 2 marks the ad card. showCardMenu hides the "置顶"
                                    // and "不看此类" options for this type.
                                    adCard.cardType = 2;
                                    pinnedCards.add(adCard);
                                }
                                workStateCardManager.setPinnedCards(pinnedCards);
                                workStateCardManager.restorePinned();
                                listAdapter.removeInvalidCards(workStateCardManager.getShownCards());
                            }
                        } else {
                            // When there is no ad, or the request fails, the pinned cards are
                            // cleared so that an earlier ad card does not stay on the list.
                            workStateCardManager.setPinnedCards((ArrayList<CardEntity>) null);
                            workStateCardManager.restorePinned();
                            listAdapter.removeInvalidCards(workStateCardManager.getShownCards());
                        }
                    }

                    @Override
                    public void onError(int errorType, Object tag) {
                        workStateCardManager.setPinnedCards((ArrayList<CardEntity>) null);
                        workStateCardManager.restorePinned();
                        listAdapter.removeInvalidCards(workStateCardManager.getShownCards());
                    }
                }, size, 3);
        }
    }

    private void showCardData(CardData data) {
        if (data != null) {
            listAdapter.removeInvalidCards(data.showList);
            listAdapter.removeInvalidCards(data.hiddenList);
        }
        // The city is passed along with the data. It may still be null here if location has not
        // come back yet.
        workStateCardManager.refresh(data, locationCity);
        ArrayList<CardEntity> displayCards = workStateCardManager.getShownCards();
        listAdapter.removeInvalidCards(displayCards);
        updateEmptyState();

        if (needRefreshData) {
            listAdapter.setAllNeedRefreshData(true);
            needRefreshData = false;
        }
    }

    // ========== 菜单列表请求 ==========

    private void requestMenuList(boolean showLoading) {
        if (showLoading) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        final DataRequestErrorFloatView data_request_error_float_view = (DataRequestErrorFloatView) findViewById(R.id.error_service_floatview);
        final DataRequestErrorDialogView dataRequestErrorDialogView = (DataRequestErrorDialogView) findViewById(R.id.error_service_dialog);
        WorkStateMenuListRequest request = new WorkStateMenuListRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
            request.userId = App.getUserInfo().user_id;
        }
        request.client_type = App.getAppType();

        RequestManager.getInstance().request(mContext, ApiUrls.WORK_STATE_MENU_LIST,
                request, WorkStateMenuListResult.class, new ResponseCallback<WorkStateMenuListResult>() {
                    @Override
                    public void onSuccess(WorkStateMenuListResult result) throws Exception {
                        dismissLoadingFrame();
                        finishRefresh();
                        if (result != null && result.data != null && result.data.favoriteList != null) {
                            menuData = result.data;
                            showMenuData(menuData);
                            bindMenuItems(menuData);
                            CacheUtils.putCache(mContext,
                                    WorkStateCacheKeys.functionCacheKey(), result.data);
                            // The cache and UI are updated before this check. The check only
                            // protects the announcement handling, which needs the child fragment
                            // manager of an attached fragment.
                            if (!isAdded()) return;
                            AnnouncementManager.getInstance(getContext(), getChildFragmentManager()).clearAnnouncement(data_request_error_float_view, dataRequestErrorDialogView, 2);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object tag) {
                        finishRefresh();
                        dismissLoadingFrame();
                        if (!isAdded()) return;
                        AnnouncementManager.getInstance(getContext(), getChildFragmentManager()).loadAnnouncement(data_request_error_float_view, dataRequestErrorDialogView, 2);
                    }
                });
    }

    private void showMenuData(WorkStateMenuListResult.WorkStateMenuData data) {
        // 功能入口的的小红点数量=“常用”数量+“更多”数量
        newCount = 0;
        NewFunctionBean itemDisplayed = CacheUtils.getCache(mContext, WorkStateCacheKeys.newFunctionCacheKey(), NewFunctionBean.class);

        for (int i = 0; i < data.favoriteList.size(); i++) {
            // An item counts once if any one of these holds: it is flagged new and has not yet
            // been recorded as seen, its number is above zero, or isNew is set. This uses the same
            // conditions bindBadge uses to decide whether anything is drawn.
            if ((data.favoriteList.get(i).displayNew != 0 && WorkStateCacheKeys.isMenuCodeMissing(itemDisplayed, data.favoriteList.get(i).menuCode))
                    || data.favoriteList.get(i).number > 0 || data.favoriteList.get(i).isNew != 0) {
                newCount++;
            }
        }
        // “更多”里面小红点的判断逻辑相同，同时计入总数
        unFavoriteNewCount = 0;
        if (data.unFavoriteList != null) {
            for (int i = 0; i < data.unFavoriteList.size(); i++) {
                if (data.unFavoriteList.get(i).displayNew != 0 && WorkStateCacheKeys.isMenuCodeMissing(itemDisplayed, data.unFavoriteList.get(i).menuCode)
                        || data.unFavoriteList.get(i).number > 0 || data.unFavoriteList.get(i).isNew != 0) {
                    unFavoriteNewCount++;
                    newCount++;
                }
            }
        }
        if (CallbackRegistry.getInstance().getMainCallback() != null) {
            CallbackRegistry.getInstance().getMainCallback().onResult(1, newCount);
        }
    }

    private void bindMenuItems(WorkStateMenuListResult.WorkStateMenuData data) {
        // 创建深度复制以避免引用问题
        ArrayList<WorkStateMenuListResult.WorkStateMenuItem> itemList =
                BeanConverter.convert(data, WorkStateMenuListResult.WorkStateMenuData.class).favoriteList;
        WorkStateMenuListResult.WorkStateMenuItem moreItem = new WorkStateMenuListResult().new WorkStateMenuItem();
        // 添加"更多"按钮
        moreItem.title = data.moreTitle;
        moreItem.icon = data.moreIcon;
        moreItem.menuCode = "more";
        moreItem.menuType = 1;
        // The "更多" entry shows a red dot when any non-favorite item has a badge. This depends on
        // showMenuData having already set unFavoriteNewCount, so showMenuData must run before this
        // method.
        if (unFavoriteNewCount > 0) {
            moreItem.isNew = 1;
        } else {
            moreItem.isNew = 0;
        }
        itemList.add(moreItem);

        // useSkin 为1时使用皮肤图标
        if (data.useSkin == 1) {
            // Skin icons are applied by position up to the shorter of the two lengths. For
            // example, 5 items and 3 skin icons means items 0 to 2 get skin icons and items 3 and
            // 4 keep their own.
            for (int i = 0; i < Math.min(ListUtils.size(itemList), data.skinList == null ? 0 : data.skinList.length); i++) {
                itemList.get(i).icon = data.skinList[i];
            }
        }
        menuAdapter.setUseSkin(data.useSkin == 1);
        menuAdapter.setItems(itemList);
    }

    private void finishRefresh() {
        refreshLayout.stopRefresh();
        refreshLayout.setRefreshText("");
    }

    @Override
    public void onHeaderRefresh(RefreshAndSwitchLayout view) {
        requestMenuList(false);
        requestCardList();
        // The flag is set after both requests have been started. It is still seen in time because
        // showCardData and onError read it only once the response callbacks arrive.
        needRefreshData = true;
    }

    // ========== 菜单点击 ==========

    class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView nameView;
        TextView numView;
        ImageView redDot;
        ImageView notOpenView;
        WorkStateMenuListResult.WorkStateMenuItem item;
        int position;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_photo);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            redDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
            notOpenView = (ImageView) itemView.findViewById(net.torritra.wisdomtree.core.R.id.iv_not_open);
            itemView.setOnClickListener(this);
        }

        void bindItem(WorkStateMenuListResult.WorkStateMenuItem menuItem, int position) {
            this.item = menuItem;
            this.position = position;
            if (!TextUtils.isEmpty(menuItem.icon)) {
                ImageLoaderUtil.displayImage(icon, menuItem.icon, ImageOptionsFactory.getInstance().getResourceOptions(0));
            }
            if (!TextUtils.isEmpty(menuItem.title)) {
                nameView.setText(menuItem.title);
            }

            if (menuItem.showNew == 1) {
                notOpenView.setVisibility(View.VISIBLE);
            }else {
                notOpenView.setVisibility(View.GONE);
            }
            bindBadge(numView, menuItem, redDot);
        }

        private void bindBadge(TextView numView, WorkStateMenuListResult.WorkStateMenuItem menuItem, ImageView redDot) {
            NewFunctionBean itemDisplayed = CacheUtils.getCache(mContext, WorkStateCacheKeys.newFunctionCacheKey(), NewFunctionBean.class);
            // The badge priority is a "new" label first, then the number, then a plain red dot.
            // Only one of numView and redDot is ever visible.
            if (menuItem.displayNew == 1 && WorkStateCacheKeys.isMenuCodeMissing(itemDisplayed, menuItem.menuCode)) {
                numView.setVisibility(View.VISIBLE);
                redDot.setVisibility(View.GONE);
                numView.setText("new");
                setBadgeMargin(numView, 23);
            } else if (menuItem.number > 0) {
                numView.setVisibility(View.VISIBLE);
                redDot.setVisibility(View.GONE);
                // Counts above 99 are shown as "99+". The left margin grows with the text width:
                // 19dp for one digit, 21dp for two, and 23dp for "99+" or "new".
                if (menuItem.number > 99) {
                    numView.setText("99+");
                    setBadgeMargin(numView, 23);
                } else {
                    numView.setText("" + menuItem.number);
                    if (menuItem.number > 9) {
                        setBadgeMargin(numView, 21);
                    } else {
                        setBadgeMargin(numView, 19);
                    }
                }
            } else {
                if (menuItem.isNew == 1) {
                    numView.setVisibility(View.GONE);
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    numView.setVisibility(View.GONE);
                    redDot.setVisibility(View.GONE);
                }
            }
        }

        private void setBadgeMargin(TextView numView, int left) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) numView.getLayoutParams();
            params.setMargins(DensityUtils.dip2px(mContext, left), DensityUtils.dip2px(mContext, 4), 0, 0);
            numView.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            handleMenuClick(position);
        }
    }

    public class FunctionAdapter extends RecyclerView.Adapter {
        ArrayList<WorkStateMenuListResult.WorkStateMenuItem> items;
        private int itemWidthPx;
        private float itemWidth;
        private boolean useSkin;

        public FunctionAdapter() {
            setHasStableIds(true);
        }

        void setItems(ArrayList<WorkStateMenuListResult.WorkStateMenuItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setUseSkin(boolean useSkin) {
            this.useSkin = useSkin;
        }

        public ArrayList<WorkStateMenuListResult.WorkStateMenuItem> getItems() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return useSkin ? 1 : 0;
        }

        public FunctionViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(mContext).inflate(viewType == 1 ? R.layout.item_skin_functions : net.torritra.wisdomtree.core.R.layout.item_functions, parent, false);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // 按数量均分宽度，最多4列
            if (ListUtils.size(items) > 4) {
                itemWidthPx = (int) (itemWidth / 4f);
            } else {
                // With four or fewer items the width is split evenly, so 3 items each get a third
                // of the screen width. If the list is empty this divides by zero, but
                // bindMenuItems always appends the "更多" item first, so the count is at least 1
                // here.
                itemWidthPx = (int) itemWidth / ListUtils.size(items);
            }
            params.width = itemWidthPx;
            return new FunctionViewHolder(convertView);
        }

        public void bindItemHolder(FunctionViewHolder holder, int position) {
            holder.bindItem(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((FunctionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public void handleItemClick(int position) {
            // The last item is the appended "更多" entry. It is excluded so its badge is never
            // cleared through this path, which also keeps newCount from being decremented for it.
            if (position < 0 || position >= getItemCount() - 1) return;
            WorkStateMenuListResult.WorkStateMenuItem item = items.get(position);
            NewFunctionBean itemDisplayed = CacheUtils.getCache(mContext, WorkStateCacheKeys.newFunctionCacheKey(), NewFunctionBean.class);
            if (item.displayNew == 1 && WorkStateCacheKeys.isMenuCodeMissing(itemDisplayed, item.menuCode)) {
                ArrayList<NewFunctionBean.NewFunctionItem> newFunctionItems = new ArrayList<>();
                // When there is no seen-record yet, a new one is created around a fresh list. An
                // existing record is appended to in place, and then the whole record is written
                // back to the cache.
                if (itemDisplayed == null) {
                    itemDisplayed = new NewFunctionBean();
                    itemDisplayed.list = newFunctionItems;
                }
                NewFunctionBean.NewFunctionItem newFunctionItem = new NewFunctionBean().new NewFunctionItem();
                newFunctionItem.menuCode = item.menuCode;
                itemDisplayed.list.add(newFunctionItem);
                CacheUtils.putCache(mContext, WorkStateCacheKeys.newFunctionCacheKey(), itemDisplayed);
                clearItemBadge(item);
            } else if (item.number > 0) {
                clearItemBadge(item);
            } else {
                if (item.isNew != 0) {
                    clearItemBadge(item);
                }
            }
        }

        public void clearItemBadge(WorkStateMenuListResult.WorkStateMenuItem item) {
            item.displayNew = 0;
            item.number = 0;
            item.isNew = 0;
            // newCount is decremented once per cleared item. This only stays accurate because
            // handleItemClick calls this method just for items that showMenuData counted as having
            // a badge.
            newCount--;
            if (CallbackRegistry.getInstance().getMainCallback() != null) {
                CallbackRegistry.getInstance().getMainCallback().onResult(1, newCount);
            }
            notifyDataSetChanged();

        }

        public void setItemWidth(float itemWidth) {
            this.itemWidth = itemWidth;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorkStateCardListResult.CardEntity item = (WorkStateCardListResult.CardEntity) parent.getAdapter().getItem(position);
        // Clicks on the header or footer return null from the header-wrapped adapter and are
        // ignored here.
        if (item == null) return;
        int menuType = item.menuType;
        if (menuType == 2) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("web_url", item.url);
            paramsBean.addParam("web_title", item.title);
            ActivityNavigator.startActivityWithParams(mContext, KindergartenServiceWebAct.class, paramsBean);
        } else if (menuType == 1) {
            String cardCode = item.cardCode;
            if ("card_attendance_child_president".equals(cardCode)) {
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-YouErKaoQin", "click");
                if (!UserSessionManager.getInstance().isLoggedIn(this.mContext)) return;

                ((BaseFragAct) this.mContext).setLoadingState(((BaseFragAct) this.mContext).contentState);
                IsInitSchoolRequest request = new IsInitSchoolRequest();
                request.schoolId = App.getUserInfo().school_id;
                RequestManager.getInstance().request(this.mContext, ApiUrls.IS_INIT_SCHOOL, request, IsInitSchoolResult.class, new ResponseCallback<IsInitSchoolResult>() {
                    @Override
                    public void onSuccess(IsInitSchoolResult result) throws Exception {
                        ((BaseFragAct) WorkStatePageOneFrg.this.mContext).dismissLoading();
                        // Only the "000" response code is acted on. If the school is initialized
                        // the attendance page opens; otherwise the init page opens, with clickType
                        // 2 for children and 1 for teachers.
                        if ("000".equals(result.code)) {
                            if (result.data.equals("true")) {
                               SCHelperUtil.getInstance().track_click(WorkStatePageOneFrg.this.mContext,SCHelperUtil.EventType.element_click.toString(),"幼儿考勤", "园务");
                                ChildrenAttendanceInMasterActivity.launch(WorkStatePageOneFrg.this.getActivity());

                            } else {
                                Intent mIntent = new Intent(WorkStatePageOneFrg.this.mContext, InitSchoolActivity.class);
                                mIntent.putExtra("clickType", 2);
                                WorkStatePageOneFrg.this.mContext.startActivity(mIntent);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object tag) {
                        ((BaseFragAct) WorkStatePageOneFrg.this.mContext).dismissLoading();
                    }
                }, true);
            } else if ("card_attendance_teacher_president".equals(cardCode)) {
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-JiaoShiKaoQian", "click");
                if (!UserSessionManager.getInstance().isLoggedIn(this.mContext)) return;
                ((BaseFragAct) this.mContext).setLoadingState(((BaseFragAct) this.mContext).contentState);
                IsInitSchoolRequest request = new IsInitSchoolRequest();
                request.schoolId = App.getUserInfo().school_id;
                RequestManager.getInstance().request(this.mContext, ApiUrls.IS_INIT_SCHOOL, request, IsInitSchoolResult.class, new ResponseCallback<IsInitSchoolResult>() {
                    @Override
                    public void onSuccess(IsInitSchoolResult result) throws Exception {
                        ((BaseFragAct) WorkStatePageOneFrg.this.mContext).dismissLoading();
                        if ("000".equals(result.code)) {
                            if (result.data.equals("true")) {
                                SCHelperUtil.getInstance().track_click(WorkStatePageOneFrg.this.mContext,SCHelperUtil.EventType.element_click.toString(),"老师考勤", "园务");
                               TeacherAttendanceInMasterActivity.start(WorkStatePageOneFrg.this.getActivity());
                            } else {
                                Intent mIntent = new Intent(WorkStatePageOneFrg.this.mContext, InitSchoolActivity.class);
                                mIntent.putExtra("clickType", 1);
                                WorkStatePageOneFrg.this.mContext.startActivity(mIntent);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object tag) {
                        ((BaseFragAct) WorkStatePageOneFrg.this.mContext).dismissLoading();
                    }
                }, true);
            } else if ("card_finance_president".equals(cardCode)) {
                TabStatManager.getInstance().logEvent("YZ-YuanWu-0-YuanWu-ShouFeiGuanLi", "click");
                ZfbAccountRouter.loadAccountWithDialog(mContext, getFragmentManager());
            } else if ("card_schoolbus_president".equals(cardCode)) {
                // 校车卡片 - 跳转到校车变更列表
                startActivity(new Intent(mContext, SchoolBusChangeListAct.class));
            }
        }
        SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), "卡片-" + item.title, "园务");
    }

    // ========== MenuActionCallback ==========

    @Override
    public void onCompleted() {
        requestMenuList(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 1001 and 1002 reload the menu from cache. They fall back to a
        // network request with loading shown only when the cache holds no favorite list.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1001
                || requestCode == 1002)) {
            menuData = CacheUtils.getCache(mContext,
                    WorkStateCacheKeys.functionCacheKey(), WorkStateMenuListResult.WorkStateMenuData.class);
            if (menuData != null && menuData.favoriteList != null) {
                showMenuData(menuData);
                bindMenuItems(menuData);
            } else {
                requestMenuList(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The current menu state, including badges cleared by clicks, is saved so that the cached
        // copy reflects them.
        if (menuData != null) {
            CacheUtils.putCache(mContext,
                    WorkStateCacheKeys.functionCacheKey(), menuData);
        }
    }

    private void handleMenuClick(final int position) {
        if (menuAdapter.getItems() == null) return;
        WorkStateMenuListResult.WorkStateMenuItem item = menuAdapter.getItems().get(position);
        if (item == null) return;
        menuAdapter.handleItemClick(position);
        // menuData is a separate object from the adapter's items, because bindMenuItems works on a
        // deep copy. The clicked item's flags must therefore be reset here too, so that the value
        // onPause writes to cache no longer shows the badge. Only indices inside favoriteList are
        // touched; the "更多" item lies beyond it.
        if (position < ListUtils.size(menuData.favoriteList)) {
            menuData.favoriteList.get(position).isNew = 0;
            menuData.favoriteList.get(position).number = 0;
            menuData.favoriteList.get(position).displayNew = 0;

        }

        WorkStateMenuHelper.handleMenuClick(mContext, this, item, this);
        SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), item.title, "园务");
    }
    // ========== PopupWindow菜单 ==========

    private void showCardMenu(final View anchorView, final WorkStateCardListResult.CardEntity card) {
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        View menuView = inflater.inflate(R.layout.card_opt_popup_layout, (ViewGroup) null);
        cardPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        int[] positions = PopupPositionHelper.calculatePopupLocation(anchorView, menuView);
        int yOffset = DensityUtils.dip2px(this.mContext, 6);
        // After the helper computes the location, the x position is shifted 20px left and the y
        // position is moved 6dp away from the anchor. positions[2] > 0 means the popup goes below
        // the anchor; otherwise it goes above.
        positions[0] -= 20;
        if (positions[2] > 0) {
            positions[1] += yOffset;
        } else {
            positions[1] -= yOffset;
        }

        // 设置属性
        cardPopupWindow.setTouchable(true);
        cardPopupWindow.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        cardPopupWindow.setBackgroundDrawable(new ColorDrawable());
        cardPopupWindow.setOutsideTouchable(true);


        if (positions[2] > 0) {
            // 显示在View下方
            cardPopupWindow.setAnimationStyle(R.style.popwin_bottom_anim_style);
        } else {
            cardPopupWindow.setAnimationStyle(R.style.popwin_top_anim_style);
        }
        // 在指定位置显示
        cardPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, positions[0], positions[1]);
        cardPopupWindow.update();
        // The window is dimmed to 0.4 alpha over 300ms. The dismiss listener restores it with the
        // same values.
        WindowAlphaAnimator.dimWindow(WorkStatePageOneFrg.this.getActivity(), 0.4f, 300);
        cardPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaAnimator.restoreWindow(WorkStatePageOneFrg.this.getActivity(), 0.4f, 300);
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.menu_ignore) {
                    workStateCardManager.dismiss(card);
                    SCHelperUtil.getInstance().track_click(WorkStatePageOneFrg.this.getContext(), SCHelperUtil.EventType.element_click.toString(), "卡片菜单-忽略", "园务");
                } else if (id == R.id.menu_top) {
                    workStateCardManager.moveToTop(WorkStatePageOneFrg.this.mContext, card);
                    SCHelperUtil.getInstance().track_click(WorkStatePageOneFrg.this.getContext(), SCHelperUtil.EventType.element_click.toString(), "卡片菜单-置顶", "园务");
                }else if (id == R.id.menu_nosee) {
                    workStateCardManager.hideCard(WorkStatePageOneFrg.this.mContext, card);
                    SCHelperUtil.getInstance().track_click(WorkStatePageOneFrg.this.getContext(), SCHelperUtil.EventType.element_click.toString(), "卡片菜单-不看此类", "园务");
                } if (cardPopupWindow != null) {
                    cardPopupWindow.dismiss();
                }
                listAdapter.removeInvalidCards(workStateCardManager.getShownCards());
                updateEmptyState();
            }
        };

        View ignoreText = menuView.findViewById(R.id.menu_ignore);
        View topText = menuView.findViewById(R.id.menu_top);
         View nosee = menuView.findViewById(R.id.menu_nosee);
        ignoreText.setOnClickListener(clickListener);
        topText.setOnClickListener(clickListener);
        nosee.setOnClickListener(clickListener);

        View topArrow = menuView.findViewById(R.id.btn_arrow_up);
        View bottomArrow = menuView.findViewById(R.id.btn_arrow_down);


        if (positions[2] > 0) {
            bottomArrow.setVisibility(View.VISIBLE);
            topArrow.setVisibility(View.GONE);
        } else {
            bottomArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.VISIBLE);
        }
        if (card.cardType==2){
            topText.setVisibility(View.GONE);
            nosee.setVisibility(View.GONE);
            menuView.findViewById(com.torvetia.alioss.R.id.line1).setVisibility(View.GONE);
            menuView.findViewById(R.id.line2).setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        // The footer is always shown after the first card load. Only the no-content image depends
        // on whether any cards are shown.
        footerView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshFooterState(true);
        if (ListUtils.size(workStateCardManager.getShownCards()) > 0) {
            imgNotsee.setVisibility(View.GONE);
        } else {
            imgNotsee.setVisibility(View.VISIBLE);
        }

    }

    // ========== 对外方法 ==========

    public void refreshCardList() {
        if (listAdapter != null) {
            listAdapter.removeInvalidCards(workStateCardManager.getShownCards());
        }
        updateEmptyState();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Card cache state is saved when the view is destroyed, to pair with the init done in
        // initView.
        CardDataCache.getInstance().save();
    }

    private void initLocation() {
        String cachedCity = LocationCache.getCachedCity(mContext);
        // Location is fetched only when no city is cached. Until the fetch completes, locationCity
        // stays null and the card cache key is not set.
        if (TextUtils.isEmpty(cachedCity)) {
            new LocationFetcher(mContext, new LocationFetcher.LocationCallback() {
                @Override
                public void onLocated(AMapLocation aMapLocation) {
                    if (!LocationFetcher.isInvalid(aMapLocation) && aMapLocation.getErrorCode() == 0) {
                        SaveLocationInfo saveLocationInfo = new SaveLocationInfo();
                        saveLocationInfo.lng = aMapLocation.getLongitude() + "";
                        saveLocationInfo.lat = aMapLocation.getLatitude() + "";
                        saveLocationInfo.privince = aMapLocation.getProvince();
                        saveLocationInfo.city = aMapLocation.getCity();
                        saveLocationInfo.area = aMapLocation.getDistrict();
                        saveLocationInfo.savetime = System.currentTimeMillis();
                        locationCity = saveLocationInfo.city;
                        CardDataCache.getInstance().setCacheKey(saveLocationInfo.city);
                        CacheUtils.saveCache(mContext, "location_info", saveLocationInfo);
                    }
                }
            }).start();
        } else {
            CardDataCache.getInstance().setCacheKey(cachedCity);
            locationCity = cachedCity;
        }
    }

    public void restoreOrSaveScroll(boolean isRestore) {
        if (isRestore) {
            if (listView != null && listView.getAdapter() != null) {
                // The restore is posted so that it runs after the ListView has laid out its rows.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The position is checked against the adapter count at run time, because
                        // the list may have shrunk since it was saved.
                        if (scrollPosition > -1 && scrollPosition < listView.getAdapter().getCount()) {
                            listView.setSelectionFromTop(scrollPosition, scrollOffset);
                        }
                    }
                });
            }
        } else {
            if (listView != null && listView.getCount() > 0) {
                scrollPosition = listView.getFirstVisiblePosition();
                View firstView = listView.getChildAt(0);
                int offset = 0;
                if (firstView != null) {
                    // The offset is the first row's top, usually zero or negative, and it is
                    // passed back to setSelectionFromTop.
                    offset = firstView.getTop();
                }
                scrollOffset = offset;
            }
        }
    }
}
