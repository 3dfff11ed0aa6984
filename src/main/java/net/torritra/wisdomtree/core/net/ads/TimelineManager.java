package net.torritra.wisdomtree.core.net.ads;

import android.content.Context;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListRequest;
import net.torritra.wisdomtree.core.bean.gardennotice.NewSingleCommentLikeResult;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.WeiboDeleteRequest;

/**
 * Singleton that sends timeline and notice delete, shield and hide requests, reporting success to
 * a ProgressListener as onProgress(2).
 */
public class TimelineManager {
    private static TimelineManager instance = new TimelineManager();

    public static TimelineManager getInstance() {
        return instance;
    }

    private TimelineManager() {

    }

    //    删除动态
    public void deleteTimeline(final Context context, TimeLineResult.Condition condition, final ProgressListener listener) {
        // When not logged in, nothing is sent and the listener is never called.
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        WeiboDeleteRequest request = new WeiboDeleteRequest();
        // condition must be non-null; its fields are copied into the request as given.
        request.id = condition.id;
        request.user_id = App.getUserInfo().user_id;
        request.type = condition.type;
        request.mongo_timeline_id = condition.mongo_timeline_id;
        request.timeline_school_id = condition.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.DELETE_TIMELINE, request, BaseResult.class, new ResponseCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Toast.makeText(context, context.getString(R.string.delete_suc), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onProgress(2);
                }
            }

            // Failures are not reported to the listener, so callers waiting on progress get no
            // call.
            @Override
            public void onError(int errorType, Object code) {

            }
        });
    }

    //    删除园牌通知
    public void deleteGardenNotice(final Context context, GardenNoticeListPullResult.NoticeMsgDetail noticeMsgDetail, final ProgressListener listener) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        GardenNoticeListRequest request = new GardenNoticeListRequest();
        request.userId = App.getUserInfo().user_id;
        request.noticeId = noticeMsgDetail.noticeId;
        // The server receives the current role along with user and notice ids.
        request.role = App.getAppType();
        RequestManager.getInstance().request(context, ApiUrls.DELETE_GARDEN_NOTICE, request, NewSingleCommentLikeResult.class, new ResponseCallback<NewSingleCommentLikeResult>() {
            @Override
            public void onSuccess(NewSingleCommentLikeResult newSingleCommentLikeResult) {
                // A reply is treated as deleted only when data is present and delStatus is 1; any
                // other reply is silent.
                if ((newSingleCommentLikeResult.data != null) && (newSingleCommentLikeResult.data.delStatus == 1)) {
                    Toast.makeText(context, context.getString(R.string.delete_suc), Toast.LENGTH_SHORT).show();
                    if (listener != null)
                        listener.onProgress(2);
                }
                return;
            }

            @Override
            public void onError(int errorType, Object code) {

            }
        });
    }

    /**
     * Same request shape as deleteTimeline but sent to DELETE_TIMELINE_ITEM.
     */
    public void deleteTimelineItem(final Context context, TimeLineResult.Condition condition, final ProgressListener listener) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        WeiboDeleteRequest request = new WeiboDeleteRequest();
        request.id = condition.id;
        request.user_id = App.getUserInfo().user_id;
        request.type = condition.type;
        request.mongo_timeline_id = condition.mongo_timeline_id;
        request.timeline_school_id = condition.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.DELETE_TIMELINE_ITEM, request, BaseResult.class, new ResponseCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Toast.makeText(context, context.getString(R.string.delete_suc), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onProgress(2);
                }
            }

            @Override
            public void onError(int errorType, Object code) {

            }
        });
    }

    //    屏蔽时间线
    public void shieldTimeline(final Context context, TimeLineResult.Condition condition, final ProgressListener listener) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        WeiboDeleteRequest request = new WeiboDeleteRequest();
        request.id = condition.id;
        request.user_id = App.getUserInfo().user_id;
        request.type = condition.type;
        request.mongo_timeline_id = condition.mongo_timeline_id;
        request.timeline_school_id = condition.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.SHIELD_TIMELINE, request, BaseResult.class, new ResponseCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                Toast.makeText(context, context.getString(R.string.shield_suc), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onProgress(2);
                }
            }

            @Override
            public void onError(int errorType, Object code) {

            }
        });
    }

    /**
     * No toast is shown on success or on failure.
     */
    public void hideTimeline(final Context context, TimeLineResult.Condition condition, final ProgressListener listener) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        WeiboDeleteRequest request = new WeiboDeleteRequest();
        request.id = condition.id;
        request.user_id = App.getUserInfo().user_id;
        request.type = condition.type;
        request.mongo_timeline_id = condition.mongo_timeline_id;
        request.timeline_school_id = condition.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.HIDE_TIMELINE, request, BaseResult.class, new ResponseCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                if (listener != null) {
                    listener.onProgress(2);
                }
            }

            // the listener is notified on failure as well
            @Override
            public void onError(int errorType, Object code) {
                if (listener != null) {
                    listener.onProgress(2);
                }
            }
        });
    }
}
