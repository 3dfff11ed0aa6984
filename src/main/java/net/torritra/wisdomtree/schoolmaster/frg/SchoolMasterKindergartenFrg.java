package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.PackageUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.KindergartenMainAct;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.act.ShareWeekPlayAct;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.attendance.bean.IsInitSchoolResult;
import net.torritra.wisdomtree.core.attendance.master.ChildrenAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.attendance.master.InitSchoolActivity;
import net.torritra.wisdomtree.core.attendance.master.MasterAttendanceActivity;
import net.torritra.wisdomtree.core.attendance.master.TeacherAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.IsInitSchoolRequest;
import net.torritra.wisdomtree.core.callback.CancelListener;
import net.torritra.wisdomtree.core.callback.LoadListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.VideoAppDownDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.feedmedicine.ApplyFeedMedicineListFrg;
import net.torritra.wisdomtree.core.frg.AttendanceListFrg;
import net.torritra.wisdomtree.core.frg.ClassSortFrg;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.frg.GardenNoticeListFrg;
import net.torritra.wisdomtree.core.frg.InParkApplySMTfrg;
import net.torritra.wisdomtree.core.frg.KindergartenFrg;
import net.torritra.wisdomtree.core.frg.RelationListFrg;
import net.torritra.wisdomtree.core.frg.TeacherKindergartenAlbumFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.VideoLauncher;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.KindergartenReq;
import net.torritra.wisdomtree.net.bean.TabMoreResult;
import net.torritra.wisdomtree.net.bean.video.CopyUserInfo;
import net.torritra.wisdomtree.net.bean.video.ReturnVideo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountRouter;

/**
 * Principal's variant of the kindergarten tab. It loads the menu from the school-master endpoint
 * and routes each menu type to its own screen.
 */
public class SchoolMasterKindergartenFrg extends KindergartenFrg {
    private String homePageUrl;
    private int shieldSetting = 0;
    private LoadingDialog loadingDialog;
    /**
     * Compared against the menu type in onMenuItemSelected. Changing it moves which type opens
     * MasterAttendanceActivity.
     */
    private int masterAttendanceType = 17;

    @Override
    protected boolean isHomePageEnabled() {
        return true;
    }

    public String getRequestUrl() {
        return ApiUrls.SCHOOL_MASTER_KINDERGARTEN;
    }

    @Override
    public String getCacheKey() {
        // This key is shared by the cache read in setupTitleBar. Both must stay in step, or the
        // cached first paint never shows.
        return "new_kindergarten";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingDialog = LoadingDialog.newInstance();

    }

    @Override
    protected void setupTitleBar() {
        // Paints the last cached menu at once, then refreshData replaces it from the network. On
        // the first run nothing is cached and only the request fills the screen.
        TabMoreResult tabMoreResult = CacheUtils.getCachedObject(mContext, getCacheKey(), TabMoreResult.class);
        if (tabMoreResult != null) {
            adapter.setItems(tabMoreResult.transverse);

            int size = ListUtils.size(tabMoreResult.transverse);
            for (int i = 0; i < size; i++) {
                // Any nonzero is_new counts as one unread item. A list with 3 items, two of them
                // flagged, gives unreadCount 2.
                if (tabMoreResult.transverse.get(i).is_new != 0)
                    unreadCount = unreadCount + 1;
            }
            if (ListUtils.size(tabMoreResult.list) > 0) {
                for (int i = 0; i < tabMoreResult.list.size(); i++) {
                    LinearLayout layout = null;
                    // Existing child layouts are reused by position. A null layout is passed when
                    // there are more groups than children.
                    if (contentLayout.getChildCount() > i)
                        layout = (LinearLayout) contentLayout.getChildAt(i);
                    refreshMenu(layout, tabMoreResult.list.get(i));
                }
                // Drops the surplus children so the screen matches the group count. With 5
                // children and 3 groups, removeViews(3, 2) runs.
                if (contentLayout.getChildCount() > ListUtils.size(tabMoreResult.list))
                    contentLayout.removeViews(ListUtils.size(tabMoreResult.list), contentLayout.getChildCount() - ListUtils.size(tabMoreResult.list));

                // Unread badges are pushed only when at least one group exists, unlike the network
                // path below.
                if (CallbackRegistry.getInstance().getMainCallback() != null) {
                    CallbackRegistry.getInstance().getMainCallback().onResult(1, unreadCount);
                }
            }
        }

        refreshData();
    }

    @Override
    public void refreshData() {
        // Logged-out users get no request, so a pull-to-refresh is never completed here.
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            KindergartenReq kindergartenReq = new KindergartenReq();
            kindergartenReq.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(mContext, getRequestUrl(), kindergartenReq, TabMoreResult.class, new ResponseCallback<TabMoreResult>() {
                @Override
                public void onSuccess(TabMoreResult tabMoreResult) {
                    refreshView.onHeaderRefreshComplete("");
                    loadBanners();
                    cacheData(tabMoreResult);

                    adapter.setItems(tabMoreResult.transverse);
                    // Resets before counting. Otherwise the count from setupTitleBar or an earlier
                    // refresh would add up across refreshes.
                    unreadCount = 0;
                    int size = ListUtils.size(tabMoreResult.transverse);
                    for (int i = 0; i < size; i++) {
                        if (tabMoreResult.transverse.get(i).is_new != 0)
                            unreadCount = unreadCount + 1;
                    }
                    // Kept for the permission-settings screen (type 14). Until the first
                    // successful response it stays 0.
                    shieldSetting = tabMoreResult.shield;
                    if (ListUtils.size(tabMoreResult.list) > 0) {
                        for (int i = 0; i < tabMoreResult.list.size(); i++) {
                            LinearLayout layout = null;
                            if (contentLayout.getChildCount() > i)
                                layout = (LinearLayout) contentLayout.getChildAt(i);
                            refreshMenu(layout, tabMoreResult.list.get(i));
                        }
                        if (contentLayout.getChildCount() > ListUtils.size(tabMoreResult.list))
                            contentLayout.removeViews(ListUtils.size(tabMoreResult.list), contentLayout.getChildCount() - ListUtils.size(tabMoreResult.list));
                    }

                    if (CallbackRegistry.getInstance().getMainCallback() != null) {
                        CallbackRegistry.getInstance().getMainCallback().onResult(1, unreadCount);
                    }

                    // Read when the home-page view is clicked. Before the first success it is
                    // null.
                    homePageUrl = tabMoreResult.home_page_url;
                }

                @Override
                public void onError(int i, Object obj) {
                    refreshView.onRefreshComplete();
                }
            }, false);
        }
    }

    @Override
    public void onMenuItemSelected(TabMoreResult.BaseInfo menu) {
        int menuType = menu.type;
        if (menuType == 2) {//园所服务
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("web_url", menu.url);
            bundleParamsBean.addParam("web_title", menu.title);
            ActivityNavigator.startActivityWithParams(mContext, KindergartenServiceWebAct.class, bundleParamsBean);
            if (!TextUtils.isEmpty(menu.point)) {
                TabStatManager.getInstance().logEvent(menu.point, "click");
            }

        } else if (menuType == 1) {//通知公告
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-TongZhiGongGao", "click");
            boolean showMovePage = true;
            // The key is per user. The guide page shows once per user, then the flag is flipped so
            // later taps open the notice list.
            showMovePage = CacheUtils.getBoolean(mContext, App.getUserInfo().user_id + "notice_web_page", showMovePage);
            if (showMovePage) {

                CacheUtils.putBoolean(mContext, App.getUserInfo().user_id + "notice_web_page", !showMovePage);
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("web_url", "http://notice-static.example/app/informGarden/newGuide.html");
                ActivityNavigator.startActivityWithParams(mContext, WebViewCoreAct.class, bundleParamsBean);
            } else {
                ActivityNavigator.startActivity(mContext, GardenNoticeListFrg.class);
            }
        } else if (menuType == 3) {//园长信箱
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-YuanZhangXinXiang", "click");
            ActivityNavigator.startActivity(mContext, SmMailBoxListFrg.class);
        } else if (menuType == 4) {//食谱
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-BenZhouShiPu", "click");
            Intent go = new Intent(mContext, CookListFragNew.class);
            mContext.startActivity(go);
        } else if (menuType == 5) {//教学计划
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-JiaoXueJiHua", "click");
            Intent go = new Intent(getActivity(), ShareWeekPlayAct.class);
            go.putExtra("type", 1);
            go.putExtra("is_school_master", 1);
            startActivity(go);
        } else if (menuType == 6) {//幼儿考勤
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-YouErKaoQin", "click");
            if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
                ((BaseFragAct) mContext).setLoadingState(((BaseFragAct) mContext).contentState);
                IsInitSchoolRequest isInitSchoolRequest = new IsInitSchoolRequest();
                isInitSchoolRequest.schoolId = App.getUserInfo().school_id;
                RequestManager.getInstance().request(mContext, ApiUrls.IS_INIT_SCHOOL, isInitSchoolRequest, IsInitSchoolResult.class, new ResponseCallback<IsInitSchoolResult>() {
                    @Override
                    public void onSuccess(IsInitSchoolResult isInitSchoolResult) throws Exception {
                        ((BaseFragAct) mContext).dismissLoading();
                        // Only code "000" is handled. Any other code just hides the loading with
                        // no message.
                        if ("000".equals(isInitSchoolResult.code)) {
                            // data is compared as the string "true". If data is null this throws
                            // inside onSuccess.
                            if (isInitSchoolResult.data.equals("true")) {
                                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "幼儿考勤", "园务");
                                ChildrenAttendanceInMasterActivity.launch(getActivity());

                            } else {
                                Intent intent = new Intent(mContext, InitSchoolActivity.class);
                                // clickType 2 marks a children-attendance entry into school setup.
                                // The teacher branch passes 1.
                                intent.putExtra("clickType", 2);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(int requestCode, Object object) {
                        ((BaseFragAct) mContext).dismissLoading();
                    }
                }, true);

            }
        } else if (menuType == 7) {//教师考勤
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-JiaoShiKaoQian", "click");
            if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
                ((BaseFragAct) mContext).setLoadingState(((BaseFragAct) mContext).contentState);
                IsInitSchoolRequest isInitSchoolRequest = new IsInitSchoolRequest();
                isInitSchoolRequest.schoolId = App.getUserInfo().school_id;

                RequestManager.getInstance().request(mContext, ApiUrls.IS_INIT_SCHOOL, isInitSchoolRequest, IsInitSchoolResult.class, new ResponseCallback<IsInitSchoolResult>() {
                    @Override
                    public void onSuccess(IsInitSchoolResult isInitSchoolResult) throws Exception {
                        ((BaseFragAct) mContext).dismissLoading();
                        if ("000".equals(isInitSchoolResult.code)) {
                            if (isInitSchoolResult.data.equals("true")) {
                                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "老师考勤", "园务");
                                TeacherAttendanceInMasterActivity.start(getActivity());
                            } else {
                                Intent intent = new Intent(mContext, InitSchoolActivity.class);
                                intent.putExtra("clickType", 1);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(int requestCode, Object object) {
                        ((BaseFragAct) mContext).dismissLoading();
                    }
                }, true);
            }
        } else if (menuType == 9) {//动态监控设置
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-DongTaiJianKong", "click");
            ActivityNavigator.startActivity(mContext, KeywordFilterFrg.class);
        } else if (menuType == 11) {//通讯录
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-TongXunLu", "click");
            ActivityNavigator.startActivity(mContext, SchoolContactFrg.class);
        } else if (menuType == 12) {//班级排序
            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-BanJiPaiXu", "click");
            ActivityNavigator.startActivity(mContext, ClassSortFrg.class);
        } else if (menuType == 13) {//园所直播

            ReturnVideo videoInfo = menu.return_video;
            if (videoInfo != null) {
                ReturnVideo.AccountInfo accountInfo = videoInfo.accountInfo;
                if (accountInfo != null) {
                    String activityName = accountInfo.activityName;//启动时调用的activity名字
                    String packageName = accountInfo.packageName;//直播软件包
                    // Both names are needed to launch the player, so the user sees a busy toast
                    // instead.
                    if (TextUtils.isEmpty(activityName) || TextUtils.isEmpty(packageName)) {
                        Toast.makeText(mContext, "网络繁忙", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CopyUserInfo user = new CopyUserInfo();
                    Gson jsonParser = new Gson();
                    user.initCopyUserInfo(App.getUserInfo());
                    // Serialised once up front. Only some plan-2 launches use the JSON form.
                    String userJson = jsonParser.toJson(user);
                    if (accountInfo.planId == 1) {
                        ReturnVideo.PlayerInfo playerInfo = videoInfo.playerInfo;
                        final int version = PackageUtils.getVersionCode(mContext, packageName);
                        int lowestVersion = playerInfo == null ? 0 : playerInfo.lowestVersion;
                        // 方案1，逐个参数传递账号信息
                        if (version < lowestVersion || version == 0) {
                            final String downloadUrl = playerInfo == null ? null : playerInfo.downloadUrl;
                            // Without a download URL nothing happens and the user gets no
                            // feedback.
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                showPlayerDownloadDialog(downloadUrl, version);
                            }

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user", user);
                            bundle.putString("key", HeadsetUtils.getVideoKey(mContext));
                            bundle.putInt("status", accountInfo.status);
                            bundle.putString("account", accountInfo.videoAccount);
                            bundle.putString("pwd", accountInfo.videoPwd);
                            bundle.putInt("port", accountInfo.serverPort);
                            bundle.putString("address", accountInfo.serverIp);
                            bundle.putInt("client_type", App.getAppType());
                            // The callback runs when launching fails, and offers the player
                            // download instead.
                            VideoLauncher.launchVideoList(mContext, bundle, new LoadListener() {
                                @Override
                                public void onLoad() {
                                    if (playerInfo != null) {
                                        final String downloadUrl = playerInfo.downloadUrl;
                                        if (!TextUtils.isEmpty(downloadUrl)) {
                                            showPlayerDownloadDialog(downloadUrl, version);
                                        }
                                    }
                                }
                            });
                        }


                    } else {
                        ReturnVideo.PlayerInfo playerInfo = videoInfo.playerInfo;
                        final int version = PackageUtils.getVersionCode(mContext, packageName);
                        int lowestVersion = playerInfo == null ? 0 : playerInfo.lowestVersion;

                        // 直接使用相应的活动
                        if (version < lowestVersion || version == 0) {
                            final String downloadUrl = playerInfo == null ? null : playerInfo.downloadUrl;
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                showPlayerDownloadDialog(downloadUrl, version);
                            }

                        } else {
                            Bundle bundle = new Bundle();
                            // This package gets the Serializable user below 7.0.5 and JSON from
                            // 7.0.5 on. The inner < 0 test can never be true, so within that
                            // branch JSON is always used.
                            if (packageName.equals("com.torritra.video360")) {
                                String pluginName = PackageUtils.getVersionName(mContext, packageName);
                                // Each dotted part is compared as a number, so "10.0.0" sorts
                                // after "7.0.5".
                                if (!TextUtils.isEmpty(pluginName) && PackageUtils.compareVersionName(pluginName, "7.0.5") >= 0) {
                                    if (PackageUtils.compareVersionName(pluginName, "7.0.5") < 0) {
                                        bundle.putSerializable("user", user);
                                    } else {
                                        bundle.putString("json", userJson);
                                    }
                                } else {
                                    bundle.putSerializable("user", user);
                                }
                            } else {
                                // Other players always receive the user as JSON.
                                bundle.putString("json", userJson);
                            }

                            bundle.putString("key", HeadsetUtils.getVideoKey(mContext));
                            bundle.putInt("status", accountInfo.status);
                            bundle.putInt("client_type", App.getAppType());

                            // Only plan 2 passes a device id. Plan 1 instead passes the account,
                            // password and server fields.
                            bundle.putString("uuid", DeviceUtils.getDeviceId(mContext));

                            VideoLauncher.launchVideoActivity(mContext, packageName, activityName, bundle, new LoadListener() {
                                @Override
                                public void onLoad() {
                                    // 读取插件失败
                                    if (playerInfo != null) {
                                        String downloadUrl = playerInfo.downloadUrl;
                                        if (!TextUtils.isEmpty(downloadUrl)) {
                                            showPlayerDownloadDialog(downloadUrl, version);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } else if (menuType == 14) {//权限设置

            TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-QuanXianSheZhi", "click");
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            // Passes the shield value from the last refresh. Before any refresh it is 0.
            bundleParamsBean.addParam("shield", shieldSetting);
            ActivityNavigator.startActivityWithParams(mContext, FrgSmPowerSetting.class, bundleParamsBean);

        } else if (menuType == 15) {//收费
            TabStatManager.getInstance().logEvent("YZ-YuanWu-0-YuanWu-ShouFeiGuanLi", "click");
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "收费管理", schoolName);
            ZfbAccountRouter.loadAccountWithDialog(mContext, getFragmentManager());

        } else if (menuType == 16) {
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("bind_type", 1006);
            ActivityNavigator.startActivityWithParams(mContext, RelationListFrg.class, bundleParamsBean);

        } else if (menuType == masterAttendanceType) {
            MasterAttendanceActivity.launch(getActivity(), 3);
        } else if (menuType == 18) {
            ActivityNavigator.startActivity(mContext, AttendanceListFrg.class);
        } else if (menuType == 19) {
            ActivityNavigator.startActivity(mContext, InParkApplySMTfrg.class);
        } else if (menuType == 20) { //喂药填报
            ActivityNavigator.startActivity(mContext, ApplyFeedMedicineListFrg.class);
        } else if (menuType == 21) {// 园所相册
            ActivityNavigator.startActivity(mContext, TeacherKindergartenAlbumFrg.class);
        }
    }

    // 直播
    private void showPlayerDownloadDialog(final String downloadUrl, final int version) {
        String title = "温馨提示";
        String msg = "观看园所直播需要安装播放组件哦，请下载安装后再进行播放";
        if (version != 0) {
            msg = "您的视频插件需要更新，请下载安装最新的视频插件后再进行播放";
        }

        // Despite its name, onShow acts as the confirm action and opens the download dialog.
        // Cancelling the download refreshes the tab.
        YesNoDialogV2.newInstance(title, msg, "取消", "立即下载", new StateListener() {
            @Override
            public void onShow() {
                VideoAppDownDialog.newInstance("正在下载", downloadUrl, "取消", new CancelListener() {
                    @Override
                    public void onCancel() {
                        refreshView.headerRefreshing();
                    }
                }).showDialog(getFragmentManager(), "up_video");
            }

            @Override
            public void onHide() {
            }
        }).showDialog(getFragmentManager(), "video");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_kindergarten_home_page) {
            TabStatManager.getInstance().checkEventValue("5.11", 1);
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("web_url", homePageUrl);
            ActivityNavigator.startActivityWithParams(mContext, KindergartenMainAct.class, paramsBean);
        }
    }
}
