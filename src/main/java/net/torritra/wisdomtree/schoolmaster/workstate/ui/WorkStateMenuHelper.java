package net.torritra.wisdomtree.schoolmaster.workstate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import net.torritra.utils.PackageUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.act.SchoolNewsAct;
import net.torritra.wisdomtree.core.act.ShareWeekPlayAct;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.attendance.bean.IsInitSchoolResult;
import net.torritra.wisdomtree.core.attendance.master.ChildrenAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.attendance.master.InitSchoolActivity;
import net.torritra.wisdomtree.core.attendance.master.MasterAttendanceActivity;
import net.torritra.wisdomtree.core.attendance.master.TeacherAttendanceInMasterActivity;
import net.torritra.wisdomtree.core.attendance.vehicle.SchoolBusChangeListAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.IsInitSchoolRequest;
import net.torritra.wisdomtree.core.callback.CancelListener;
import net.torritra.wisdomtree.core.callback.LoadListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.ClassCircleSortFrg;
import net.torritra.wisdomtree.core.circle_common.TaskClassListFrg;
import net.torritra.wisdomtree.core.dialog.VideoAppDownDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.feedmedicine.ApplyFeedMedicineListFrg;
import net.torritra.wisdomtree.core.frg.AttendanceListFrg;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.frg.GardenNoticeListFrg;
import net.torritra.wisdomtree.core.frg.InParkApplySMTfrg;
import net.torritra.wisdomtree.core.frg.RelationListFrg;
import net.torritra.wisdomtree.core.frg.TeacherKindergartenAlbumFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.VideoLauncher;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.video.CopyUserInfo;
import net.torritra.wisdomtree.net.bean.video.ReturnVideo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;
import net.torritra.wisdomtree.schoolmaster.frg.FrgSmPowerSetting;
import net.torritra.wisdomtree.schoolmaster.frg.KeywordFilterFrg;
import net.torritra.wisdomtree.schoolmaster.frg.SchoolContactFrg;
import net.torritra.wisdomtree.schoolmaster.frg.SmMailBoxListFrg;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.frg.VentilationListFrg;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.frg.WorkStateAllFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountRouter;

import com.google.gson.Gson;

/**
 * 菜单点击跳转逻辑辅助类
 */
public class WorkStateMenuHelper {

    /**
     * 处理菜单点击事件
     */
    public static void handleMenuClick(final Context context, final BaseFrg fragment,
                                       WorkStateMenuListResult.WorkStateMenuItem item,
                                       final MenuActionCallback callback) {
        // A null item is ignored; menuType values other than 1 and 2, and unknown menuCodes under
        // type 1, also do nothing.
        if (item == null) return;

        final String menuCode = item.menuCode;
        int menuType = item.menuType;

        // Type 2 items always open the shared web page; the empty menuCode branches do nothing, so
        // every type 2 code ends up here with the item's url and title.
        if (menuType == 2) {
            if ("school_assess".equals(menuCode)) {
            } else if ("enrol_promote".equals(menuCode)) {
            } else if ("active_rank".equals(menuCode)) {
            } else if ("wisdom_buy".equals(menuCode)) {
            } else if ("class_broadcast_machine".equals(menuCode)) {
            } else if ("daily_check_president".equals(menuCode)) {
            }
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("web_url", item.url);
            bundleParamsBean.addParam("web_title", item.title);
            ActivityNavigator.startActivityWithParams(context, KindergartenServiceWebAct.class, bundleParamsBean);
            // The click is logged only when the item carries its own point name; type 1 items log
            // fixed names instead.
            if (!TextUtils.isEmpty(item.point)) {
                TabStatManager.getInstance().logEvent(item.point, "click");
            }
        } else if (menuType == 1) {
            if ("notice_president".equals(menuCode)) {
                // 通知公告
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-TongZhiGongGao", "click");
                // The flag key is scoped per user by prefixing the user id, so each user sees the
                // guide page once on this device.
                boolean isFirst = CacheUtils.getBoolean(context, App.getUserInfo().user_id + "notice_web_page", true);
                if (isFirst) {
                    // isFirst is always true here, so this always stores false and later clicks go
                    // straight to the notice list.
                    CacheUtils.putBoolean(context, App.getUserInfo().user_id + "notice_web_page", isFirst ? false : true);
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("web_url", "http://static.example/app/informGarden/newGuide.html");
                    ActivityNavigator.startActivityWithParams(context, WebViewCoreAct.class, bundleParamsBean);
                } else {
                    ActivityNavigator.startActivity(context, GardenNoticeListFrg.class);
                }
            } else if ("president_email_president".equals(menuCode)) {
                // 园长信箱
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-YuanZhangXinXiang", "click");
                ActivityNavigator.startActivity(context, SmMailBoxListFrg.class);
            } else if ("recipe_president".equals(menuCode)) {
                // 本周食谱
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-BenZhouShiPu", "click");
                context.startActivity(new Intent(context, CookListFragNew.class));
            } else if ("teach_plan_president".equals(menuCode)) {
                // 教学计划
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-JiaoXueJiHua", "click");
                // The intent is built from the fragment's activity but started from context, so
                // fragment must be attached when this runs.
                Intent intent = new Intent(fragment.getActivity(), ShareWeekPlayAct.class);
                intent.putExtra("type", 1);
                intent.putExtra("is_school_master", 1);
                context.startActivity(intent);
            } else if ("attendance_child_president".equals(menuCode)) {
                // 幼儿考勤
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-YouErKaoQin", "click");
                // Nothing happens for a logged-out user, and no loading state is shown.
                if (UserSessionManager.getInstance().isLoggedIn(context)) {
                    ((BaseFragAct) context).setLoadingState(((BaseFragAct) context).contentState);
                    IsInitSchoolRequest params = new IsInitSchoolRequest();
                    params.schoolId = App.getUserInfo().school_id;
                    // Context is cast to BaseFragAct for the loading state, so this branch
                    // requires the caller's context to be that activity type.
                    RequestManager.getInstance().request(context, ApiUrls.IS_INIT_SCHOOL, params, IsInitSchoolResult.class, new ResponseCallback<IsInitSchoolResult>() {
                        @Override
                        public void onSuccess(IsInitSchoolResult isInitSchoolResult) throws Exception {
                            ((BaseFragAct) context).dismissLoading();
                            // Only code "000" counts as success; any other code just dismisses the
                            // loading state without navigating.
                            if ("000".equals(isInitSchoolResult.code)) {
                                // data is compared as the string "true"; anything else, including
                                // "false", goes to school setup instead. A null data would throw
                                // here.
                                if (isInitSchoolResult.data.equals("true")) {
                                    SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "幼儿考勤", "园务");
                                    ChildrenAttendanceInMasterActivity.launch(fragment.getActivity());
                                } else {
                                    Intent intent1 = new Intent(context, InitSchoolActivity.class);
                                    // clickType 2 marks entry from child attendance; the teacher
                                    // branch passes 1.
                                    intent1.putExtra("clickType", 2);
                                    context.startActivity(intent1);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object errorObj) {
                            ((BaseFragAct) context).dismissLoading();
                        }
                    }, true);
                }
            } else if ("attendance_teacher_president".equals(menuCode)) {
                // 教师考勤
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-JiaoShiKaoQian", "click");
                // Same flow as child attendance, differing only in the tracked label, target
                // screen and clickType.
                if (UserSessionManager.getInstance().isLoggedIn(context)) {
                    ((BaseFragAct) context).setLoadingState(((BaseFragAct) context).contentState);
                    IsInitSchoolRequest params = new IsInitSchoolRequest();
                    params.schoolId = App.getUserInfo().school_id;
                    RequestManager.getInstance().request(context, ApiUrls.IS_INIT_SCHOOL, params, IsInitSchoolResult.class, new ResponseCallback<IsInitSchoolResult>() {
                        @Override
                        public void onSuccess(IsInitSchoolResult isInitSchoolResult) throws Exception {
                            ((BaseFragAct) context).dismissLoading();
                            if ("000".equals(isInitSchoolResult.code)) {
                                if (isInitSchoolResult.data.equals("true")) {
                                    SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "老师考勤", "园务");
                                    TeacherAttendanceInMasterActivity.start(fragment.getActivity());
                                } else {
                                    Intent intent1 = new Intent(context, InitSchoolActivity.class);
                                    intent1.putExtra("clickType", 1);
                                    context.startActivity(intent1);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object errorObj) {
                            ((BaseFragAct) context).dismissLoading();
                        }
                    }, true);
                }
            } else if ("dynamic_monitor".equals(menuCode)) {
                // 动态监控
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-DongTaiJianKong", "click");
                ActivityNavigator.startActivity(context, KeywordFilterFrg.class);
            } else if ("permission_config".equals(menuCode)) {
                // 权限设置
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-QuanXianSheZhi", "click");
                ActivityNavigator.startActivity(context, FrgSmPowerSetting.class);
            } else if ("contacts_president".equals(menuCode)) {
                // 通讯录
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-TongXunLu", "click");
                ActivityNavigator.startActivity(context, SchoolContactFrg.class);
            } else if ("class_order".equals(menuCode)) {
                // 班级排序
                TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-BanJiPaiXu", "click");
                ActivityNavigator.startActivity(context, ClassCircleSortFrg.class);
            } else if ("video_president".equals(menuCode)) {
                // 园所直播
                final ReturnVideo returnVideo = item.menuData;
                // Live video needs menuData with account info plus both a package and activity
                // name; a missing object silently does nothing, while empty names show the busy
                // toast.
                if (returnVideo != null) {
                    final ReturnVideo.AccountInfo accountInfo = returnVideo.accountInfo;
                    if (accountInfo != null) {
                        final String activityName = accountInfo.activityName;
                        final String packageName = accountInfo.packageName;
                        if (!TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(packageName)) {
                            CopyUserInfo copyUserInfo = new CopyUserInfo();
                            Gson gson = new Gson();
                            // The user is copied into a serializable form and also rendered to
                            // JSON, because the two launch paths pass it in different shapes.
                            copyUserInfo.initCopyUserInfo(App.getUserInfo());
                            String betteruser = gson.toJson(copyUserInfo);
                            // planId 1 launches through the video list with server credentials;
                            // every other planId launches the named external activity directly.
                            if (accountInfo.planId == 1) {
                                final ReturnVideo.PlayerInfo playerInfo = returnVideo.playerInfo;
                                // getVersionCode presumably yields 0 when the package is absent;
                                // the check below treats 0 as not installed even if lowestVersion
                                // is 0.
                                final int localVersion = PackageUtils.getVersionCode(context, packageName);
                                // Without playerInfo the minimum version is 0, so any installed
                                // version passes. Example: lowestVersion 30 with installed 25
                                // falls through to the download prompt.
                                if (localVersion >= (playerInfo != null ? playerInfo.lowestVersion : 0) && localVersion != 0) {
                                    Bundle video_bundle = new Bundle();
                                    video_bundle.putSerializable("user", copyUserInfo);
                                    video_bundle.putString("key", HeadsetUtils.getKey(context));
                                    video_bundle.putInt("status", accountInfo.status);
                                    video_bundle.putString("account", accountInfo.videoAccount);
                                    video_bundle.putString("pwd", accountInfo.videoPwd);
                                    video_bundle.putInt("port", accountInfo.serverPort);
                                    video_bundle.putString("address", accountInfo.serverIp);
                                    video_bundle.putInt("client_type", App.getAppType());
                                    video_bundle.putString("uuid", DeviceUtils.getUuid(context));
                                    // onLoad fires from the launcher, and here it offers the
                                    // player download when a URL is given.
                                    VideoLauncher.launchVideoList(context, video_bundle, new LoadListener() {
                                        @Override
                                        public void onLoad() {
                                            if (playerInfo != null) {
                                                String downloadUrl = playerInfo.downloadUrl;
                                                if (!TextUtils.isEmpty(downloadUrl)) {
                                                    //视频插件apk
                                                    showVideoDownloadDialog(downloadUrl, localVersion, fragment.getFragmentManager(), callback);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Not installed or too old: prompt for download only if a
                                    // download URL is known, otherwise nothing happens.
                                    if (playerInfo != null) {
                                        //视频插件apk
                                        String downloadUrl = playerInfo.downloadUrl;
                                        if (!TextUtils.isEmpty(downloadUrl)) {
                                            showVideoDownloadDialog(downloadUrl, localVersion, fragment.getFragmentManager(), callback);
                                        }
                                    }
                                }
                            } else {
                                final ReturnVideo.PlayerInfo playerInfo = returnVideo.playerInfo;
                                final int localVersion = PackageUtils.getVersionCode(context, packageName);
                                if (localVersion >= (playerInfo != null ? playerInfo.lowestVersion : 0) && localVersion != 0) {
                                    Bundle video_bundle = new Bundle();
                                    // This package takes the user object below version 7.0.5 and
                                    // JSON from 7.0.5 on; an empty version name is treated as
                                    // older.
                                    if (packageName.equals("com.torritra.video360")) {
                                        String version = PackageUtils.getVersionName(context, packageName);
                                        // Versions are compared part by part as numbers, so
                                        // "7.0.10" counts as newer than "7.0.5" and gets the JSON
                                        // form.
                                        if (TextUtils.isEmpty(version) || PackageUtils.compareVersionName(version, "7.0.5") < 0) {
                                            video_bundle.putSerializable("user", copyUserInfo);
                                        } else if (PackageUtils.compareVersionName(version, "7.0.5") >= 0) {
                                            video_bundle.putString("json", betteruser);
                                        }
                                    } else {
                                        // Other packages always receive the user as JSON.
                                        video_bundle.putString("json", betteruser);
                                    }
                                    video_bundle.putString("key", HeadsetUtils.getKey(context));
                                    video_bundle.putInt("status", accountInfo.status);
                                    video_bundle.putInt("client_type", App.getAppType());
                                    video_bundle.putString("uuid", DeviceUtils.getUuid(context));
                                    VideoLauncher.launchVideoActivity(context, packageName, activityName, video_bundle, new LoadListener() {
                                        @Override
                                        public void onLoad() {
                                            if (playerInfo != null) {
                                                //视频插件apk
                                                String downloadUrl = playerInfo.downloadUrl;
                                                if (!TextUtils.isEmpty(downloadUrl)) {
                                                    showVideoDownloadDialog(downloadUrl, localVersion, fragment.getFragmentManager(), callback);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    if (playerInfo != null) {
                                        //视频插件apk
                                        String downloadUrl = playerInfo.downloadUrl;
                                        if (!TextUtils.isEmpty(downloadUrl)) {
                                            showVideoDownloadDialog(downloadUrl, localVersion, fragment.getFragmentManager(), callback);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached when the package or activity name is empty.
                            Toast.makeText(context, "网络繁忙", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if ("finance_president".equals(menuCode)) {
                // 收费管理
                TabStatManager.getInstance().logEvent("YZ-YuanWu-0-YuanWu-ShouFeiGuanLi", "click");
                ZfbAccountRouter.loadAccountWithDialog(context, fragment.getFragmentManager());
            } else if ("attendance_card_bind_president".equals(menuCode)) {
                // 考勤卡绑定
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                // bind_type 1006 selects attendance card binding in the relation list.
                bundleParamsBean.addParam("bind_type", 1006);
                ActivityNavigator.startActivityWithParams(context, RelationListFrg.class, bundleParamsBean);
            } else if ("attendance_president".equals(menuCode)) {
                // 园长考勤
                MasterAttendanceActivity.launch(fragment.getActivity(), 3);
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "园长考勤", "园务");
            } else if ("attendance_machine_manage_prisident".equals(menuCode)) {
                // 考勤机管理
                ActivityNavigator.startActivity(context, AttendanceListFrg.class);
            } else if ("inschool_apply_president".equals(menuCode)) {
                // 入园申请
                ActivityNavigator.startActivity(context, InParkApplySMTfrg.class);
            } else if ("medicine_apply_president".equals(menuCode)) {
                // 喂药申请
                ActivityNavigator.startActivity(context, ApplyFeedMedicineListFrg.class);
            } else if ("class_album_president".equals(menuCode)) {
                // 班级相册
                ActivityNavigator.startActivity(context, TeacherKindergartenAlbumFrg.class);
            } else if ("schoolbus_president".equals(menuCode)) {
                // 校巴变更
                context.startActivity(new Intent(context, SchoolBusChangeListAct.class));
            } else if ("more".equals(menuCode)) {
                // 更多
                ActivityNavigator.startFragmentForResult(fragment, WorkStateAllFrg.class, 1001);
            } else if ("school_news".equals(menuCode)) {
                // 新闻
                context.startActivity(new Intent(context, SchoolNewsAct.class));
            } else if ("grow_task".equals(menuCode)) {
                // 亲子任务
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "亲子任务", "园长园务");
                ActivityNavigator.startActivity(context, TaskClassListFrg.class);
            } else if ("primary_air".equals(menuCode)) {
                // 初级新风
                ActivityNavigator.startActivity(context, VentilationListFrg.class);
            }
        }
    }

    /**
     * Shows a confirm dialog; pressing download opens a progress dialog for the URL. localVersion
     * 0 means not installed and picks the install wording, otherwise the update wording.
     */
    private static void showVideoDownloadDialog(final String downloadUrl, final int localVersion, final FragmentManager fragmentManager, final MenuActionCallback callback) {
        // The dialog's onShow callback is used as the confirm action, so the download dialog opens
        // only after the user confirms.
        YesNoDialogV2.newInstance("温馨提示", localVersion == 0 ?
                "观看园所直播需要安装播放组件哦，请下载安装后再进行播放" : "您的视频插件需要更新，请下载安装最新的视频插件后再进行播放", "取消", "立即下载", new StateListener() {
            @Override
            public void onShow() {
                VideoAppDownDialog.newInstance("正在下载", downloadUrl, "取消", new CancelListener() {
                    @Override
                    public void onCancel() {
                        // callback may be null; it is only told when the download dialog is
                        // cancelled.
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    }
                }).showDialog(fragmentManager, "up_video");
            }

            @Override
            public void onHide() {
            }
        }).showDialog(fragmentManager, "video");
    }

    /**
     * Lets the caller react after the video plugin download is cancelled.
     */
    public interface MenuActionCallback {
        void onCompleted();
    }
}
