package net.torritra.wisdomtree.core.net.error;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.torritra.utils.NetworkUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.AnnouncementDetailRequest;
import net.torritra.wisdomtree.core.bean.AnnouncementDetailResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Fetches module announcements and shows them. All state is static and shared, so every caller
 * sees the same context, fragment manager and announcement map.
 */
public class AnnouncementManager {

    public static Context appContext;
    public static FragmentManager fragmentManager;
    public static Map<Integer, AnnouncementDetailResult.Data> announcements = new HashMap<>();
    public String tag = "AnnounceManager";

    private AnnouncementManager() {
    }

    private static AnnouncementManager instance = null;
    private static Lock lock = new ReentrantLock();

    public static AnnouncementManager getInstance(Context context, FragmentManager fm) {
        // Every call replaces the fragment manager with the one passed in, even null, which then
        // blocks requests and dialogs until a later call sets it again.
        fragmentManager = fm;
        // The context is fixed at the first call; later contexts are ignored. Only the application
        // context is kept, so no activity is held.
        if (appContext == null) {
            if (context == null) {
                appContext = App.getInstance();
            } else {
                appContext = context.getApplicationContext();
            }
        }

        try {
            // The lock makes sure only one instance is ever created when calls come from several
            // threads.
            lock.lock();
            if (instance == null) {
                instance = new AnnouncementManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public void requestAnnouncement(String userName, final int moduleId) {
        // With no context or fragment manager, or with no network, nothing is requested and the
        // cached entry for the module stays as it was.
        if (appContext == null || fragmentManager == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            return;
        }
        AnnouncementDetailRequest request = new AnnouncementDetailRequest();

        request.userName = userName;
        request.client = App.getAppType();
        request.moduleId = moduleId;
        RequestManager.getInstance().request(appContext, ApiUrls.ANNOUNCEMENT_DETAIL,
                request, AnnouncementDetailResult.class,
                new ResponseCallback<AnnouncementDetailResult>() {
                    @Override
                    public void onSuccess(AnnouncementDetailResult result) throws Exception {
                        if (result != null && result.data != null
                                && result.data.size() > 0) {
                            AnnouncementDetailResult.Data data = result.data.get(0);
                            if (data != null) {
                                // Only the first item is used. isClose is forced to 1, so
                                // announcements from this path can always be closed.
                                data.isClose = 1;
                                showDialog(data);
                                // The map keeps the last announcement shown for each module; an
                                // empty or failed response removes that entry.
                                announcements.put(moduleId, data);
                                return;
                            }
                        }
                        announcements.remove(moduleId);
                    }

                    @Override
                    public void onError(int responseCode, Object responseJson) {
                        announcements.remove(moduleId);
                    }
                });
    }

    /**
     * 清空状态，隐藏 float view 和 dialog view
     */
    public void clearAnnouncement(DataRequestErrorFloatView floatView, DataRequestErrorDialogView dialogView, int moduleId) {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
        if (dialogView != null) {
            dialogView.setVisibility(View.GONE);
        }
        announcements.remove(moduleId);
    }

    /**
     * 加载公告，按 form 显示到 dialog view 或 float view
     */
    public void loadAnnouncement(DataRequestErrorFloatView floatView, DataRequestErrorDialogView dialogView, final int moduleId) {
        // All five must be set, because both views may be updated and the request needs the user's
        // fields.
        if (appContext == null || fragmentManager == null || floatView == null || dialogView == null || App.getUserInfo() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            return;
        }
        AnnouncementDetailRequest request = new AnnouncementDetailRequest();

        request.userName = App.getUserInfo().username;
        request.client = App.getAppType();
        request.moduleId = moduleId;
        // is_member 0 is sent as person 2; any other value is sent as 1.
        request.person = App.getUserInfo().is_member == 0 ? 2 : 1;
        request.schoolId = App.getUserInfo().school_id;
        request.userId = App.getUserInfo().user_id;
        RequestManager.getInstance().request(appContext, ApiUrls.ANNOUNCEMENT_DETAIL,
                request, AnnouncementDetailResult.class,
                new ResponseCallback<AnnouncementDetailResult>() {
                    @Override
                    public void onSuccess(AnnouncementDetailResult result) throws Exception {
                        if (result != null && result.data != null
                                && result.data.size() > 0) {
                            AnnouncementDetailResult.Data data = result.data.get(0);
                            if (data != null) {
                                // Form 0 uses the overlay and is forced closable; form 1 uses the
                                // banner. Any other form is cached but not shown.
                                if (data.form == 0) {
                                    data.isClose = 1;
                                    dialogView.setData(data);
                                } else if (data.form == 1){
                                    floatView.setData(data);
                                }
                                announcements.put(moduleId, data);
                                return;
                            }
                        }

                        // An empty or failed response hides both views, so an old announcement
                        // does not stay on screen.
                        clearAnnouncement(floatView, dialogView, moduleId);
                    }

                    @Override
                    public void onError(int responseCode, Object responseJson) {
                        clearAnnouncement(floatView, dialogView, moduleId);
                    }
                });

    }

    private void showDialog(AnnouncementDetailResult.Data data) {
        if (data.isClose == 0) {

        }
        // A destroyed fragment manager cannot show a dialog, so it is skipped without error.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        DataRequestErrorDialog.newInstance(
                appContext.getString(R.string.notice_error_dialog_title),
                data.content, "", appContext.getString(R.string.i_know), true,
                new DataRequestErrorDialog.YesNoCancelCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }).showDialog(fragmentManager, "");
    }

}
