package net.torritra.wisdomtree.core.net.ads;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import net.torritra.utils.ListUtils;
import net.torritra.utils.MemoryCache;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.callback.ClassCircleListListener;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.circle_common.bean.ClassCircleListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.ClassCircleListResult;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassListResult;
import net.torritra.wisdomtree.net.bean.SchoolTopClassRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Process-wide singleton caching class circle and top class lists, keyed per user so a new login
 * reads different entries.
 */
public class ClassDataManager {

    private static ClassDataManager instance = new ClassDataManager();

    private ClassCircleListResult cachedClassCircle;
    public boolean refreshed = false;

    private ClassDataManager() {

    }

    public static ClassDataManager getInstance() {
        return instance;
    }

    /**
     * Calls the listener zero, one or two times: nothing when listener is null, once with null
     * when no user, otherwise cached and/or network data.
     */
    public void loadClassCircleList(final Context context, final ClassCircleListListener listener) {
        if (listener == null) {
            return;
        }
        if (App.getUserInfo() == null) {
            listener.onClassCircleListLoaded(null);
            return;
        }
        cachedClassCircle = getCachedClassCircle();//优先从内存取数据
        // Memory cache is skipped when it is null, has no data or has zero circles, and always
        // when the user role is 1, so that role goes through disk and network on every call.
        if (cachedClassCircle == null || cachedClassCircle.data == null || ListUtils.size(cachedClassCircle.data.circles) <= 0 || App.getAppType() == 1) {
            // Reassigning the field here means the network callbacks below test the disk copy, not
            // the memory copy, when deciding whether to report null.
            cachedClassCircle = CacheUtils.readCache(context, getClassCircleCacheKey(), ClassCircleListResult.class);
            // A non-empty disk copy is delivered at once; the network result may then reach the
            // same listener a second time.
            if (cachedClassCircle != null && cachedClassCircle.data != null && ListUtils.size(cachedClassCircle.data.circles) > 0) {
                listener.onClassCircleListLoaded(cachedClassCircle);
            }
            //load from network
            ClassCircleListRequest request = new ClassCircleListRequest();
            RequestManager.getInstance().request(context, ApiUrls.CLASS_CIRCLE_LIST, request, ClassCircleListResult.class, new ResponseCallback<ClassCircleListResult>() {
                @Override
                public void onSuccess(ClassCircleListResult result) throws Exception {
                    // Only a list with at least one circle is cached and delivered; an empty or
                    // null result leaves both caches as they were.
                    if (result != null && result.data != null && ListUtils.size(result.data.circles) >= 1) {
                        cacheClassCircle(result);
                        CacheUtils.saveCache(context, getClassCircleCacheKey(), result);
                        listener.onClassCircleListLoaded(result);
                    } else {
                        // Tests only for null, so a disk copy with null data or no circles still
                        // gets no callback here, while onError does report null for that case.
                        if (cachedClassCircle == null) {
                            listener.onClassCircleListLoaded(null);
                        }
                    }
                }

                @Override
                public void onError(int errorType, Object code) {
                    if (code != null && code instanceof String) {
                        String msg = (String) code;
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                    // Null is reported only when no usable disk copy was already delivered, so the
                    // listener never gets a cached list and then null.
                    if (cachedClassCircle == null || cachedClassCircle.data == null || ListUtils.size(cachedClassCircle.data.circles) < 1) {
                        listener.onClassCircleListLoaded(null);
                    }
                }
            }, false);
        } else {
            listener.onClassCircleListLoaded(cachedClassCircle);
        }
    }

    //得到班级圈的缓存key
    public String getClassCircleCacheKey() {
        // Key joins school_id and class_id with no separator, then user_id after an underscore.
        // With no user it falls back to the bare prefix, shared by everyone.
        return App.getUserInfo() != null ? "class_circle_list_" + App.getUserInfo().school_id + App.getUserInfo().class_id + "_" + App.getUserInfo().user_id : "class_circle_list_";
    }

    //拿到班级圈缓存
    public ClassCircleListResult getCachedClassCircle() {
        return (ClassCircleListResult) MemoryCache.getInstance().get(getClassCircleCacheKey());
    }

    //缓存班级圈数据
    public void cacheClassCircle(ClassCircleListResult result) {
        MemoryCache.getInstance().put(getClassCircleCacheKey(), result);
    }

    //获取顶级班级列表数据
    public void loadTopClassList(final Context context, FragmentManager manager, final ClassListListener listener) {
        // listener is dereferenced here before the null checks that follow.
        if (!UserSessionManager.getInstance().checkLoggedIn(context, false)) {
            listener.onClassListLoaded(null);
            return;
        }
        ClassListResult topClassListResult = getCachedTopClassList();
        // A cached result is used only with a non-null listener; with a null listener the request
        // is still sent and its result cached.
        if (topClassListResult != null && listener != null) {
            listener.onClassListLoaded(topClassListResult);
        } else {
            final LoadingDialog loadingDialog = LoadingDialog.newInstance();
            // The dialog is dismissed in both callbacks; exceptions from dismissal are ignored so
            // the listener is still notified.
            loadingDialog.showDialog(manager, "loading");
            SchoolTopClassRequest request = new SchoolTopClassRequest();
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            RequestManager.getInstance().request(context, ApiUrls.SCHOOL_TOP_CLASS_LIST, request, ClassListResult.class, new ResponseCallback<ClassListResult>() {
                @Override
                public void onSuccess(ClassListResult result) {
                    try {
                        loadingDialog.dismissDialog();
                    } catch (Exception e) {
                    }
                    if (listener != null) {
                        listener.onClassListLoaded(result);
                    }
                    // Cached with -1L after the listener runs; a null result is passed to put as
                    // well.
                    cacheTopClassList(result);
                }

                @Override
                public void onError(int errorType, Object code) {
                    try {
                        loadingDialog.dismissDialog();
                    } catch (Exception e) {
                    }
                    if (listener != null) {
                        listener.onClassListLoaded(null);
                    }
                }
            });
        }
    }

    //根据类型，获取顶级班级列表数据
    public void loadTopClassListByType(final Context context, FragmentManager manager, final int type, final ClassListListener listener) {
        // Same flow as loadTopClassList, but the request carries type and the cache key ends with
        // the type value.
        if (!UserSessionManager.getInstance().checkLoggedIn(context, false)) {
            listener.onClassListLoaded(null);
            return;
        }
        ClassListResult topClassListResult = getCachedTopClassListByType(type);
        if (topClassListResult != null && listener != null) {
            listener.onClassListLoaded(topClassListResult);
        } else {
            final LoadingDialog loadingDialog = LoadingDialog.newInstance();
            loadingDialog.showDialog(manager, "loading");
            SchoolTopClassRequest request = new SchoolTopClassRequest();
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            request.type = type;
            RequestManager.getInstance().request(context, ApiUrls.SCHOOL_TOP_CLASS_LIST_BY_TYPE, request, ClassListResult.class, new ResponseCallback<ClassListResult>() {
                @Override
                public void onSuccess(ClassListResult result) {
                    try {
                        loadingDialog.dismissDialog();
                    } catch (Exception e) {
                    }
                    if (listener != null) {
                        listener.onClassListLoaded(result);
                    }
                    cacheTopClassListByType(type, result);
                }

                @Override
                public void onError(int errorType, Object code) {
                    try {
                        loadingDialog.dismissDialog();
                    } catch (Exception e) {
                    }
                    if (listener != null) {
                        listener.onClassListLoaded(null);
                    }
                }
            });
        }
    }

    private ClassListResult getCachedTopClassList() {
        // These keys append "ClassListResult" to user_id with no separator; the typed form adds
        // the type, e.g. user 12 and type 3 give "12ClassListResult3".
        return (ClassListResult) MemoryCache.getInstance().get(App.getUserInfo().user_id + "ClassListResult");
    }


    private ClassListResult getCachedTopClassListByType(int type) {
        return (ClassListResult) MemoryCache.getInstance().get(App.getUserInfo().user_id + "ClassListResult" + type);
    }

    public void cacheTopClassList(ClassListResult classListResult) {
        MemoryCache.getInstance().put(App.getUserInfo().user_id + "ClassListResult", classListResult, -1L);
    }


    public void cacheTopClassListByType(int type, ClassListResult classListResult) {
        MemoryCache.getInstance().put(App.getUserInfo().user_id + "ClassListResult" + type, classListResult, -1L);
    }

    /**
     * Drops the typed entry so the next loadTopClassListByType for this type goes to the network.
     */
    public void removeCachedTopClassListByType(int type) {
        MemoryCache.getInstance().remove(App.getUserInfo().user_id + "ClassListResult" + type);
    }
}
