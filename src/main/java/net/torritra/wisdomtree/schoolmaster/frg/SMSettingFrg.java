package net.torritra.wisdomtree.schoolmaster.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.ChoiceEnvironmentAct;
import net.torritra.wisdomtree.core.act.SearchAppMarketAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.AboutFrg;
import net.torritra.wisdomtree.core.frg.BindMobileFrg;
import net.torritra.wisdomtree.core.frg.MoblieResetStepOneFrg;
import net.torritra.wisdomtree.core.frg.SettingsChangePasswdFrg;
import net.torritra.wisdomtree.core.frg.TabMoreV3Frg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AppUpdateManager;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.TabMoreResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.PrefStore;
import net.torritra.wisdomtree.schoolmaster.act.SuperMasterListAct;
import net.torritra.wisdomtree.schoolmaster.kindergarten.KindergarentListFrg;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SMSettingFrg
extends TabMoreV3Frg {
    private ClearCacheTask clearCacheTask;
    private static JoinPoint.StaticPart onClickStaticPart;
    TabMoreV3Frg.SettingItem[][] menuGroups = new TabMoreV3Frg.SettingItem[][]{{TabMoreV3Frg.SettingItem.修改密码, TabMoreV3Frg.SettingItem.绑定手机, TabMoreV3Frg.SettingItem.修改手机号码, TabMoreV3Frg.SettingItem.清除缓存}, {TabMoreV3Frg.SettingItem.检查更新, TabMoreV3Frg.SettingItem.评价我们, TabMoreV3Frg.SettingItem.关于我们}, {TabMoreV3Frg.SettingItem.退出幼儿园}};

    static {
        SMSettingFrg.initJoinPoints();
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public int contentView() {
        return R.layout.frg_me_setting;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        this.initTitleBar("\u8bbe\u7f6e", true);
        ((Button)this.findViewById(R.id.btn_out)).setOnClickListener(this);
        this.buildMenu();
        // Menu views are looked up by the item's ordinal plus 100010, so the same offset must be
        // used everywhere an item view is found; reordering the SettingItem enum changes every id.
        View updateItem = this.findViewById(SettingItem.检查更新.ordinal() + 100010);
        this.setDesc(updateItem, DeviceUtils.getVersionName(this.mContext));
        this.alignRight(updateItem);
        View changeMobileItem = this.findViewById(SettingItem.修改手机号码.ordinal() + 100010);
        View bindPhoneItem = this.findViewById(SettingItem.绑定手机.ordinal() + 100010);
        // A virtual-school user gets neither phone option; otherwise exactly one shows: "change
        // number" if a mobile is set, "bind phone" if not.
        if (App.getSavedUserInfo() != null && this.isVirtualSchoolUser()) {
            this.setViewVisibility(changeMobileItem, View.GONE);
            this.setViewVisibility(bindPhoneItem, View.GONE);
        } else if (App.getUserInfo() != null && !TextUtils.isEmpty(App.getUserInfo().mobile)) {
            this.setViewVisibility(bindPhoneItem, View.GONE);
        } else {
            this.setViewVisibility(changeMobileItem, View.GONE);
        }
        View rateUsItem = this.findViewById(SettingItem.评价我们.ordinal() + 100010);
        // The red dot on the rate-us item stays until the item is first tapped, which stores
        // "comment_us" as true.
        if (CacheUtils.getBoolean(this.mContext, "comment_us", false)) {
            this.setRedVisibility(rateUsItem, View.GONE);
        } else {
            this.setRedVisibility(rateUsItem, View.VISIBLE);
        }
        View quitSchoolItem = this.findViewById(SettingItem.退出幼儿园.ordinal() + 100010);
        if (App.getSavedUserInfo() != null && this.isVirtualSchoolUser()) {
            this.setViewVisibility(quitSchoolItem, View.GONE);
        } else {
            this.setViewVisibility(quitSchoolItem, View.VISIBLE);
        }
        SCHelperUtil.getInstance().track_app_browse(this.mContext, "\u8bbe\u7f6e", "", "", "", "");
    }

    /**
     * True only when a user is logged in and their user_id matches an entry of the school config's
     * virtualSchoolList. Callers check that the school config is non-null first, since it is read
     * here without a check.
     */
    private boolean isVirtualSchoolUser() {
        boolean bl = false;
        int count = ListUtils.size(App.getSavedUserInfo().virtualSchoolList);
        for (int i = 0; i < count; ++i) {
            if (App.getUserInfo() == null || App.getUserInfo().user_id != App.getSavedUserInfo().virtualSchoolList.get(i).userId) continue;
            bl = true;
            break;
        }
        return bl;
    }

    @Override
    public void onItemClick(View view) {
        int id = view.getId();
        if (id == SettingItem.修改密码.ordinal() + 100010) {
            ActivityNavigator.startActivity(this.mContext, SettingsChangePasswdFrg.class);
        } else if (id == SettingItem.绑定手机.ordinal() + 100010) {
            ActivityNavigator.startActivity(this.mContext, BindMobileFrg.class);
        } else if (id == SettingItem.检查更新.ordinal() + 100010) {
            AppUpdateManager.checkUpdate((Activity)this.mContext, this.getChildFragmentManager(), true);
        } else if (id == SettingItem.关于我们.ordinal() + 100010) {
            ActivityNavigator.startActivity(this.mContext, AboutFrg.class);
        } else if (id == SettingItem.修改手机号码.ordinal() + 100010) {
            ActivityNavigator.startActivity(this.mContext, MoblieResetStepOneFrg.class);
        } else if (id == SettingItem.切换幼儿园.ordinal() + 100010) {
            this.startActivity(new Intent(this.mContext, SuperMasterListAct.class));
        } else if (id == SettingItem.评价我们.ordinal() + 100010) {
            // The dot is hidden and the flag saved before the market screen opens, so it stays
            // hidden on later visits.
            this.setRedVisibility(this.findViewById(SettingItem.评价我们.ordinal() + 100010), View.GONE);
            CacheUtils.putBoolean(this.mContext, "comment_us", true);
            this.startActivity(new Intent(this.getActivity(), SearchAppMarketAct.class));
        } else if (id == SettingItem.清除缓存.ordinal() + 100010) {
            YesNoDialogV2.newInstance("", "\u786e\u5b9a\u8981\u6e05\u9664\u7f13\u5b58\u5417\uff1f", 17, new StateListener(){

                @Override
                public void onShow() {
                    // onShow runs the clear in the background. A task already in progress is not
                    // started again; the field is reset to null only when that task finishes.
                    if (SMSettingFrg.this.clearCacheTask == null) {
                        SMSettingFrg.this.clearCacheTask = new ClearCacheTask();
                        SMSettingFrg.this.clearCacheTask.execute(new Void[0]);
                    }
                }

                @Override
                public void onHide() {
                }
            }).showDialog(this.getFragmentManager(), "delete_dialog");
        } else if (id == 100111) {
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("iform", 1);
            ActivityNavigator.startActivityWithParams(this.mContext, ChoiceEnvironmentAct.class, bundleParamsBean);
        } else if (id == SettingItem.退出幼儿园.ordinal() + 100010) {
            ActivityNavigator.startActivity(this.mContext, KindergarentListFrg.class);
        }
        // Click tracking reads the title shown on the tapped row, so rows without a title view are
        // not tracked.
        TextView textView = (TextView)this.findChildView(view, com.torvetia.alioss.R.id.title);
        if (textView != null) {
            SCHelperUtil.getInstance().trackClickWithTitleType(this.mContext, "\u6211", textView.getText().toString(), "\u8bbe\u7f6e");
        }
    }

    @Override
    public void onClick(View view) {
        // click tracking join point for the analytics aspect
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            if (view.getId() == R.id.btn_out) {
                SCHelperUtil.getInstance().trackClickWithTitleType(this.mContext, "\u6211", this.getString(R.string.just_logout), "\u8bbe\u7f6e");
                YesNoDialogV2 dialog = YesNoDialogV2.create(this.getString(R.string.just_logout), this.getString(R.string.just_logout_or_not));
                dialog.setListener(new StateListener(){

                    @Override
                    public void onShow() {
                        // Logout runs when the confirm dialog reports onShow, and the host
                        // activity is closed right after.
                        LogoutManager.getInstance().logout(SMSettingFrg.this.mContext, false);
                        SMSettingFrg.this.getActivity().finish();
                    }

                    @Override
                    public void onHide() {
                    }
                });
                dialog.showDialog(this.getFragmentManager(), "logout");
            }
            // Clicks are passed on to the base class, whether or not they were the logout button.
            super.onClick(view);
        }
        finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
        }
    }

    /**
     * Each group becomes one section; in debug builds every group also gets a "view log" row with
     * id 101. The cache size is then worked out off the main thread and filled in when ready.
     */
    public void buildMenu() {
        int groupCount = this.menuGroups.length;
        for (int group = 0; group < groupCount; ++group) {
            int itemCount = this.menuGroups[group].length;
            ArrayList<TabMoreResult.BaseInfo2> arrayList = new ArrayList<TabMoreResult.BaseInfo2>();
            for (int i = 0; i < itemCount; ++i) {
                TabMoreResult tabMoreResult = new TabMoreResult();
                TabMoreResult.BaseInfo2 baseInfo2 = tabMoreResult.new BaseInfo2();
                baseInfo2.icon = 0;
                baseInfo2.title = this.menuGroups[group][i].name();
                baseInfo2.id = this.menuGroups[group][i].ordinal();
                arrayList.add(baseInfo2);
            }
            if (AppConfig.debug) {
                TabMoreResult tabMoreResult = new TabMoreResult();
                TabMoreResult.BaseInfo2 baseInfo2 = tabMoreResult.new BaseInfo2();
                baseInfo2.icon = 0;
                baseInfo2.title = "\u67e5\u770b\u65e5\u5fd7";
                baseInfo2.id = 101;
                arrayList.add(baseInfo2);
            }
            // Header view is null here, matching createHeaderView.
            this.fillGroup(null, arrayList, 2);
        }
        new CacheSizeTask().execute(new Void[0]);
    }

    /**
     * Recursive size in bytes; a null or missing file counts as 0. Files whose path contains
     * "cache/http/" and directories whose path contains "cache/Qupai" or "cache/Temp" are left out
     * of the total.
     */
    public long getFileSize(File file) {
        File[] fileArray;
        int index;
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isFile() && !file.getAbsolutePath().contains("cache/http/")) {
            size += file.length();
        } else if (file.isDirectory() && !file.getAbsolutePath().contains("cache/Qupai") && !file.getAbsolutePath().contains("cache/Temp")) {
            // listFiles can return null for an unreadable directory, and that would throw here.
            // getCacheSizeText catches it and shows an empty text.
            fileArray = file.listFiles();
            index = 0;
            while (index < fileArray.length) {
                size += this.getFileSize(fileArray[index]);
                ++index;
            }
        }
        return size;
    }

    private String getCacheSizeText() {
        try {
            File file = new File(FileUtils2.getExternalStoragePath(this.mContext), "Android");
            file = new File(file, "data/" + this.mContext.getPackageName());
            long l3 = this.getFileSize(file);
            l3 += this.getFileSize(new File(App.getInstance().getCacheDir().getAbsolutePath()));
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            // Only totals above 1 MiB (0x100000 bytes) are shown, with one decimal, e.g. 1572864
            // bytes gives "1.5 M". Smaller totals and any error give "".
            if (l3 > 0x100000) {
                return decimalFormat.format((float)l3 / 1048576.0f) + " M";
            }
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Deletes the app's external data folder and internal cache dir, then drops the listed cache
     * and preference keys. App.getUserInfo() is read without a null check, and the catch block
     * swallows any failure, so the keys after a failing step stay in place.
     */
    private void clearAppCache() {
        try {
            File file2 = new File(FileUtils2.getExternalStoragePath(this.mContext), "Android");
            file2 = new File(file2, "data/" + this.mContext.getPackageName());
            FileUtils2.deleteRecursive(file2);
            FileUtils2.deleteRecursive(App.getInstance().getCacheDir());
            CacheUtils.clearCache(this.mContext, "more_tab");
            CacheUtils.clearCache(this.mContext, "new_paradise");
            CacheUtils.remove(this.mContext, "ads_first");
            CacheUtils.remove(this.mContext, "ads_start");
            CacheUtils.remove(this.mContext, "ads_end");
            CacheUtils.remove(this.mContext, "is_show_time");
            CacheUtils.remove(this.mContext, "loading_ads_sp");
            CacheUtils.remove(this.mContext, "loading_ads_comm");
            CacheUtils.remove(this.mContext, "school_name");
            CacheUtils.remove(this.mContext, "logo");
            CacheUtils.remove(this.mContext, "school_content");
            CacheUtils.clearCache(this.mContext, "diary_head");
            CacheUtils.clearCache(this.mContext, "diary_list");
            CacheUtils.clearCache(this.mContext, "new_kindergarten");
            CacheUtils.clearCache(this.mContext, "nearby_patriarch");
            CacheUtils.clearCache(this.mContext, "nearby_kindergarten");
            CacheUtils.clearCache(this.mContext, "near_filter");
            CacheUtils.clearCache(this.mContext, "pass_friend" + App.getUserInfo().user_id);
            PrefStore.remove(this.mContext, "circle_time");
            PrefStore.remove(this.mContext, "ad_time");
            PrefStore.remove(this.mContext, "smFinanceType");
            PrefStore.remove(this.mContext, "smFinanceStatus");
            PrefStore.remove(this.mContext, "smIsOpenPwd");
            PrefStore.remove(this.mContext, "smCertificateType");
            PrefStore.remove(this.mContext, "smFinanceData");
            CacheUtils.remove(this.mContext, "recipe_add_food_first");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SMSettingFrg.java", SMSettingFrg.class);
        // Static part used by onClick to describe that method to the click-tracking aspect.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.torritra.wisdomtree.schoolmaster.frg.SMSettingFrg", "android.view.View", "v", "", "void"), 174);
    }

    /**
     * Both tasks are inner classes, so they hold the fragment and update its views when they
     * finish on the main thread.
     */
    public class CacheSizeTask
    extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void ... arrvoid) {
            return SMSettingFrg.this.getCacheSizeText();
        }

        @Override
        protected void onPostExecute(String string) {
            this.showCacheSize(string);
        }

        protected void showCacheSize(String string) {
            View view = SMSettingFrg.this.findViewById(SettingItem.清除缓存.ordinal() + 100010);
            SMSettingFrg.this.setDesc(view, string);
        }
    }

    public class ClearCacheTask
    extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            SMSettingFrg.this.showLoadingFrame(SMSettingFrg.this.LOADING_FRAME_POST);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void ... arrvoid) {
            SMSettingFrg.this.clearAppCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void void_) {
            this.onCacheCleared(void_);
        }

        /**
         * Clears the shown size and resets clearCacheTask so another clear can be started.
         */
        protected void onCacheCleared(Void void_) {
            SMSettingFrg.this.dismissLoadingFrame();
            View view = SMSettingFrg.this.findViewById(SettingItem.清除缓存.ordinal() + 100010);
            SMSettingFrg.this.setDesc(view, "");
            SMSettingFrg.this.clearCacheTask = null;
            Toast.makeText(SMSettingFrg.this.mContext, R.string.clean_cache_succeed, Toast.LENGTH_SHORT).show();
        }
    }

}
