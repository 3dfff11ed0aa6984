package net.torritra.wisdomtree.schoolmaster.session;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.adpater.BaseListAdapter;
import net.torritra.wisdomtree.core.adpater.SecretaryAdapter;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.frg.SpecialMsgDetails;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.EnrollmentInfoRequest;
import net.torritra.wisdomtree.net.bean.SectaryListResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

import com.google.gson.reflect.TypeToken;

/**
 * 招生信息
 */
public class EnrollmentMsgFrg extends SpecialMsgDetails {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The first request clears the list; later pages are requested through requestData from
        // the base class.
        requestData(true);

        // The same load event is logged under a hyphen-separated name for user type 2 and an
        // underscore-separated name for type 1; other types log nothing.
        if (App.getAppType() == 2) {
            TabStatManager.getInstance().logEvent("XiaoXi-ZhiHuiShuXiaoMiShu-ZhiHuiShuXiaoMiShu-P", "load");
        } else if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("XiaoXi_ZhiHuiShuXiaoMiShu_ZhiHuiShuXiaoMiShu_P", "load");
        }
        SCHelperUtil.getInstance().track_app_browse(mContext, "招生信息", "", "", "", "");
    }

    @Override
    public String getCacheKey() {
        return "enrollment_information";
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new SecretaryAdapter(mContext);
    }

    @Override
    public void setupContent() {

        // Shows the last cached first page right away, scrolled to the newest item at the bottom,
        // before the network reply comes in.
        if (!TextUtils.isEmpty(getCacheKey())) {
            ArrayList<SectaryListResult.Sectary> cacheList = (ArrayList<SectaryListResult.Sectary>) CacheUtils.readCache(mContext, getCacheKey(),
                    new TypeToken<ArrayList<SectaryListResult.Sectary>>() {
                    }.getType());
            if (ListUtils.size(cacheList) != 0) {
                listAdapter.setItems(cacheList);
                listAdapter.notifyDataSetChanged();
                // The list is shown oldest first, so the last row is the most recent message.
                listView.setSelection(listAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void requestData(final boolean empty) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // The blocking loading dialog only appears when there is nothing to show, neither from
            // cache nor from an earlier page.
            if (listAdapter.getCount() == 0) {
                loadingDialog = new LoadingDialog();
                loadingDialog.showDialog(getFragmentManager(), getCacheKey());
            }
            EnrollmentInfoRequest request = new EnrollmentInfoRequest();
            request.userId = App.getUserInfo().user_id;
            request.page = getPageIndex();
            request.schoolId = App.getUserInfo().school_id;
            RequestManager.getInstance().request(mContext, ApiUrls.enrollmentInfoUrl, (Object) request,
                    SectaryListResult.class, new ResponseCallback<SectaryListResult>() {
                        @Override
                        public void onSuccess(final SectaryListResult result) {
                            finishRefresh();
                            if (null != loadingDialog && loadingDialog.isAdded()) {
                                loadingDialog.dismissDialog();
                            }
                            // The list update is posted to run after finishRefresh has taken
                            // effect, instead of running inside the callback.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only page 1 replaces the list and is written to the cache,
                                    // so the cache always holds just the newest page.
                                    if (getPageIndex() == 1) {
                                        listAdapter.setItems(result.list);
                                        cacheList(result.list);
                                        listAdapter.notifyDataSetChanged();
                                        if (ListUtils.size(result.list) > 0) {
                                            listView.setSelection(ListUtils.size(result.list) - 1);
                                        }
                                    } else {
                                        // 加载后设置到之前显示到项目
                                        listAdapter.prependItems(result.list);
                                        // Older items are put in front of the list; selecting
                                        // index n, where n is the number just added, keeps the row
                                        // that was on top before in view.
                                        listView.setSelection(ListUtils.size(result.list));
                                    }
                                    // An empty later page means there is nothing older, so the
                                    // page counter is stepped back and the next pull asks for the
                                    // same page again.
                                    if (ListUtils.size(result.list) == 0 && getPageIndex() != 1) {
                                        prevPage();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int errorType, Object errorMsg) {
                            // A failed request also steps the page back, so a retry asks for the
                            // same page.
                            prevPage();
                            finishRefresh();
                            if (null != loadingDialog && loadingDialog.isAdded()) {
                                loadingDialog.dismissDialog();
                            }
                        }
                    }, empty);

        }
    }
}
