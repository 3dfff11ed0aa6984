package net.torritra.wisdomtree.core.net.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.CookLineResult;
import net.torritra.wisdomtree.core.bean.DiaryPraiseRequest;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult;
import net.torritra.wisdomtree.core.bean.gardennotice.NewSingleCommentLikeResult;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeRequest;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeResult;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.LikeRequest;
import net.torritra.wisdomtree.net.bean.LikeResult;
import net.torritra.wisdomtree.net.bean.UnLikeResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Singleton holding per-item praise state changes for timeline posts, diaries, notices and
 * recipes. The praiseIndex and commentIndex fields are shared across calls, so overlapping
 * unpraiseWithComment callbacks reuse the same two slots.
 */
public class PraiseManager {
    private static PraiseManager instance = new PraiseManager();
    private int praiseIndex = 0;
    private int commentIndex = 0;

    public static PraiseManager getInstance() {
        return instance;
    }

    private PraiseManager() {
    }

    /**
     * Optimistic praise: the current user is put at the head of praise_user and the count is
     * raised before the request is sent. The listener fires at once so the UI updates immediately,
     * then fires again on the outcome.
     */
    public void praiseTimeline(final Context context, int userId, final TimeLineResult.Condition condition, final ProgressListener listener) {
        if (condition.praise_user == null) {
            condition.praise_user = new ArrayList<>();
        }
        // A null list is created first so the insert at index 0 cannot fail for an item nobody has
        // praised yet.
        condition.praise_user.add(0, App.getUserInfo());
        condition.praise_count = condition.praise_count + 1;
        if (listener != null) {
            listener.onFinish();
        }
        LikeRequest request = new LikeRequest();
        request.status_id = condition.id;
        request.user_id = userId;
        request.type = condition.type;
        request.mongo_timeline_id = condition.mongo_timeline_id;
        request.timeline_school_id = condition.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.TIMELINE_PRAISE, request, LikeResult.class, new ResponseCallback<LikeResult>() {
            @Override
            public void onSuccess(LikeResult result) {
                // The listener is called only when the server reports no error text. A non-empty
                // error is not rolled back here.
                if (result != null && TextUtils.isEmpty(result.error)) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }

            @Override
            public void onError(int error, Object msg) {
                // roll back the praise that was shown before the request
                if (condition.praise_user != null && App.getUserInfo() != null) {
                    UserInfo userInfo = null;
                    for (UserInfo praise : condition.praise_user) {
                        if (praise.user_id == App.getUserInfo().user_id) {
                            userInfo = praise;
                            break;
                        }
                    }
                    if (userInfo != null) {
                        condition.praise_count = condition.praise_count - 1;
                        condition.praise_user.remove(userInfo);
                    }
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, false);
    }

    /**
     * Optimistic unpraise: the current user's first entry is removed and the count lowered before
     * the request. If the user is not in the list, nothing changes but the request is still sent.
     */
    public void unpraiseTimeline(Context context, int userId, final TimeLineResult.Condition condition, final ProgressListener listener) {

        if (condition.praise_user != null && App.getUserInfo() != null) {
            UserInfo userInfo = null;
            for (UserInfo praise : condition.praise_user) {
                if (praise.user_id == App.getUserInfo().user_id) {
                    userInfo = praise;
                    break;
                }
            }
            if (userInfo != null) {
                condition.praise_count--;
                condition.praise_user.remove(userInfo);
            }
        }

        if (listener != null) {
            listener.onFinish();
        }

        LikeRequest request = new LikeRequest();
        request.status_id = condition.id;
        request.user_id = userId;
        request.type = condition.type;
        request.timeline_school_id = condition.timeline_school_id;
        request.mongo_timeline_id = condition.mongo_timeline_id;
        RequestManager.getInstance().request(context, ApiUrls.TIMELINE_UNPRAISE, request, UnLikeResult.class, new ResponseCallback<UnLikeResult>() {
            @Override
            public void onSuccess(UnLikeResult result) {
            }

            @Override
            public void onError(int error, Object msg) {
                // On failure the user is re-added at the end, not at the original position. The
                // count is raised even if nothing was removed before the request.
                if (condition.praise_user == null) {
                    condition.praise_user = new ArrayList<>();
                }
                condition.praise_count = condition.praise_count + 1;
                condition.praise_user.add(App.getUserInfo());
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, false);
    }

    //日常点赞
    public void praiseDiary(Context context, int userId, final TimeLineResult.Condition condition, final ProgressListener listener) {
        if (condition.praise_user == null) {
            condition.praise_user = new ArrayList<>();
        }
        condition.praise_user.add(0, App.getUserInfo());
        condition.praise_count = condition.praise_count + 1;
        if (listener != null) {
            listener.onFinish();
        }
        DiaryPraiseRequest request = new DiaryPraiseRequest();
        request.status_id = condition.id;
        request.user_id = userId;
        request.source = 1;
        request.mongo_timeline_id = condition.mongo_timeline_id;
        request.timeline_school_id = condition.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.DIARY_PRAISE, request, LikeResult.class, new ResponseCallback<LikeResult>() {
            @Override
            public void onSuccess(LikeResult result) {
            }

            @Override
            public void onError(int error, Object msg) {
                if (condition.praise_user != null && App.getUserInfo() != null) {
                    UserInfo userInfo = null;
                    for (UserInfo praise : condition.praise_user) {
                        if (praise.user_id == App.getUserInfo().user_id) {
                            userInfo = praise;
                            break;
                        }
                    }
                    if (userInfo != null) {
                        condition.praise_count = condition.praise_count - 1;
                        condition.praise_user.remove(userInfo);
                    }
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, false);
    }

    //日常取消点赞
    public void unpraiseDiary(Context context, int userId, final TimeLineResult.Condition condition, final ProgressListener listener) {

        if (condition.praise_user != null && App.getUserInfo() != null) {
            UserInfo userInfo = null;
            for (UserInfo praise : condition.praise_user) {
                if (praise.user_id == App.getUserInfo().user_id) {
                    userInfo = praise;
                    break;
                }
            }
            if (userInfo != null) {
                condition.praise_count--;
                condition.praise_user.remove(userInfo);
            }
        }

        if (listener != null) {
            listener.onFinish();
        }

        // Unlike the diary praise request, mongo_timeline_id is not set for the unpraise request.
        DiaryPraiseRequest request = new DiaryPraiseRequest();
        request.status_id = condition.id;
        request.user_id = userId;
        request.source = 1;
        request.timeline_school_id = condition.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.DIARY_UNPRAISE, request, UnLikeResult.class, new ResponseCallback<UnLikeResult>() {
            @Override
            public void onSuccess(UnLikeResult result) {
            }

            @Override
            public void onError(int error, Object msg) {
                if (condition.praise_user == null) {
                    condition.praise_user = new ArrayList<>();
                }
                condition.praise_count = condition.praise_count + 1;
                condition.praise_user.add(App.getUserInfo());
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, false);
    }

    /**
     * Non-optimistic praise: nothing changes locally until the server confirms. The view is made
     * unclickable during the request to block repeated taps.
     */
    public void praiseWithComment(Context context, final View view, final ArrayList<TimeLineResult.Comment> commentList, final TimeLineResult.Condition conditions, final CommentSelectListener listener) {
        if (conditions == null) {
            return;
        }
        if (view != null) {
            view.setClickable(false);
        }

        LikeRequest request = new LikeRequest();
        request.status_id = conditions.id;
        // App.getUserInfo() is dereferenced without a null check here and in the callbacks.
        request.user_id = App.getUserInfo().user_id;
        request.type = conditions.type;
        request.mongo_timeline_id = conditions.mongo_timeline_id;
        request.timeline_school_id = conditions.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.TIMELINE_PRAISE, request, LikeResult.class, new ResponseCallback<LikeResult>() {
            @Override
            public void onError(int errorCode, Object cause) {
                // The view tag appears to be used as a flag: true is set whenever the praise did
                // not take effect, false after it succeeds.
                if (view != null) {
                    view.setClickable(true);
                    view.setTag(true);
                }
            }

            @Override
            public void onSuccess(LikeResult result) {
                if (result == null || !TextUtils.isEmpty(result.error)) {
                    if (view != null) {
                        view.setClickable(true);
                        view.setTag(true);
                    }
                    return;
                }
                if (conditions.praise_user == null) {
                    conditions.praise_user = new ArrayList<>();
                }

                // The outer TimeLineResult exists only to build the inner Comment instance, which
                // needs an enclosing object.
                TimeLineResult timeLineResult = new TimeLineResult();
                TimeLineResult.Comment comment = timeLineResult.new Comment();
                comment.user_id = App.getUserInfo().user_id;
                comment.user_name = App.getUserInfo().name;
                UserInfo userInfo = new UserInfo();
                userInfo.user_id = App.getUserInfo().user_id;
                userInfo.avatar = App.getUserInfo().avatar;
                userInfo.is_member = App.getUserInfo().is_member;
                userInfo.sex = App.getUserInfo().sex;
                userInfo.type = App.getUserInfo().type;
                comment.from_user = userInfo;
                // The new like entry goes to the head of commentList, and the same UserInfo is
                // added to praise_user below, so the two lists hold one shared object.
                commentList.add(0, comment);

                conditions.praise_count = conditions.praise_count + 1;
                //添加点赞数据
                conditions.praise_user.add(0, userInfo);
                if (view != null) {

                    view.setClickable(true);
                    view.setTag(false);
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }


    /**
     * Notice praise only toggles the view and notifies the listener. commentList and conditions
     * are not changed.
     */
    public void praiseNoticeComment(Context context, final View view, final ArrayList<NoticeDetailCommenLikeResult.DetailCommentLike> commentList, final GardenNoticeListPullResult.NoticeMsgDetail conditions, final CommentSelectListener listener) {
        if (conditions == null) {
            return;
        }
        if (view != null) {
            view.setClickable(false);
        }

        NoticeDetailCommenLikeRequest request = new NoticeDetailCommenLikeRequest();
        request.noticeId = conditions.noticeId;
        request.userId = App.getUserInfo().user_id;

        RequestManager.getInstance().request(context, ApiUrls.NOTICE_PRAISE, request, NewSingleCommentLikeResult.class, new ResponseCallback<NewSingleCommentLikeResult>() {

            @Override
            public void onError(int errorCode, Object cause) {
                if (view != null) {
                    view.setClickable(true);
                    view.setTag(true);
                }
            }

            @Override
            public void onSuccess(NewSingleCommentLikeResult result) {
                // result.data is read without a null check, so a response with no data object
                // throws here instead of restoring the view.
                if (result == null || result.data.status != 0) {
                    if (view != null) {
                        view.setClickable(true);
                        view.setTag(true);
                    }
                    return;
                }
                // This is always true after the early return above. It is kept as the success
                // branch, and the tag false marks the item as now praised.
                if (result.data.status == 0) {
                    if (view != null) {
                        view.setClickable(true);
                        view.setTag(false);
                    }
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });
    }


    /**
     * Unlike praiseWithComment, there is no null check on conditions, so a null value throws when
     * the request is built.
     */
    public void unpraiseWithComment(Context context, final View view, final ArrayList<TimeLineResult.Comment> commentList, final TimeLineResult.Condition conditions, final CommentSelectListener listener) {
        if (view != null) {
            view.setClickable(false);
        }

        LikeRequest request = new LikeRequest();
        request.status_id = conditions.id;
        request.user_id = App.getUserInfo().user_id;
        request.type = conditions.type;
        request.timeline_school_id = conditions.timeline_school_id;
        request.mongo_timeline_id = conditions.mongo_timeline_id;
        RequestManager.getInstance().request(context, ApiUrls.TIMELINE_UNPRAISE, request, UnLikeResult.class, new ResponseCallback<UnLikeResult>() {

            @Override
            public void onError(int errorCode, Object cause) {
                if (view != null) {
                    view.setClickable(true);
                    view.setTag(false);
                }

            }

            @Override
            public void onSuccess(UnLikeResult result) {
                if (result == null || !TextUtils.isEmpty(result.error)) {
                    if (view != null) {
                        view.setClickable(true);
                        view.setTag(false);
                    }
                    return;
                }
                if (conditions.praise_user != null && App.getUserInfo() != null) {
                    UserInfo userInfoC = null;
                    // Both indexes are reset before searching so a previous call's positions are
                    // never reused when the current user is not found.
                    commentIndex = 0;
                    praiseIndex = 0;
                    for (int i = 0; i < ListUtils.size(commentList); i++) {
                        if (commentList.get(i).user_id == App.getUserInfo().user_id) {
                            userInfoC = commentList.get(i).from_user;
                            commentIndex = i;
                            break;
                        }
                    }
                    UserInfo userInfoP = null;
                    for (int i = 0; i < ListUtils.size(conditions.praise_user); i++) {
                        if (conditions.praise_user.get(i).user_id == App.getUserInfo().user_id) {
                            userInfoP = conditions.praise_user.get(i);
                            praiseIndex = i;
                            break;
                        }
                    }
                    // Removal happens only when the user is found in both lists, so the comment
                    // list and the praise list stay in step. If either is missing, neither list is
                    // changed.
                    if (userInfoC != null && userInfoP != null) {
                        // The count is floored at zero here, unlike the other unpraise paths,
                        // which decrement without a check.
                        if (conditions.praise_count > 0) {
                            conditions.praise_count = conditions.praise_count - 1;
                        }
                        // Removal is by index, so this relies on neither list having been modified
                        // between the searches above and these calls.
                        conditions.praise_user.remove(praiseIndex);
                        commentList.remove(commentIndex);
                    }
                }
                if (view != null) {
                    view.setClickable(true);
                    view.setTag(true);
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Notice unpraise, like notice praise, does not edit any list. The tag false means still
     * praised on failure, and true means unpraised after success.
     */
    public void unpraiseNoticeComment(Context context, final View view, final ArrayList<NoticeDetailCommenLikeResult.DetailCommentLike> commentList, final GardenNoticeListPullResult.NoticeMsgDetail conditions, final CommentSelectListener listener) {
        if (view != null) {
            view.setClickable(false);
        }

        NoticeDetailCommenLikeRequest request = new NoticeDetailCommenLikeRequest();
        request.noticeId = conditions.noticeId;
        request.userId = App.getUserInfo().user_id;
        RequestManager.getInstance().request(context, ApiUrls.NOTICE_UNPRAISE, request, NewSingleCommentLikeResult.class, new ResponseCallback<NewSingleCommentLikeResult>() {

            @Override
            public void onError(int errorCode, Object cause) {
                if (view != null) {
                    view.setClickable(true);
                    view.setTag(false);
                }

            }

            @Override
            public void onSuccess(NewSingleCommentLikeResult result) {
                if (result == null || result.data.status != 0) {
                    if (view != null) {
                        view.setClickable(true);
                        view.setTag(false);
                    }
                    return;
                }
                if (view != null) {
                    view.setClickable(true);
                    view.setTag(true);
                }

                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Recipe praise uses the timeline praise endpoint with the recipe's fields and follows the
     * same optimistic pattern and rollback as praiseTimeline.
     */
    public void praiseRecipe(final Context context, int userId, final CookLineResult.Recipes conditions, final ProgressListener listener) {
        if (conditions.praise_user == null) {
            conditions.praise_user = new ArrayList<>();
        }
        conditions.praise_user.add(0, App.getUserInfo());
        conditions.praise_count = conditions.praise_count + 1;
        if (listener != null) {
            listener.onFinish();
        }
        LikeRequest request = new LikeRequest();
        request.status_id = conditions.id;
        request.user_id = userId;
        request.type = conditions.type;
        request.mongo_timeline_id = conditions.mongo_timeline_id;
        request.timeline_school_id = conditions.timeline_school_id;
        RequestManager.getInstance().request(context, ApiUrls.TIMELINE_PRAISE, request, LikeResult.class, new ResponseCallback<LikeResult>() {
            @Override
            public void onSuccess(LikeResult result) {
            }

            @Override
            public void onError(int error, Object msg) {
                if (conditions.praise_user != null && App.getUserInfo() != null) {
                    UserInfo userInfo = null;
                    for (UserInfo praise : conditions.praise_user) {
                        if (praise.user_id == App.getUserInfo().user_id) {
                            userInfo = praise;
                            break;
                        }
                    }
                    if (userInfo != null) {
                        conditions.praise_count = conditions.praise_count - 1;
                        conditions.praise_user.remove(userInfo);
                    }
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, false);
    }

    /**
     * Optimistic recipe unpraise. On failure, the user is re-appended at the end of praise_user.
     */
    public void unpraiseRecipe(Context context, int userId, final CookLineResult.Recipes conditions, final ProgressListener listener) {
        if (conditions.praise_user != null && App.getUserInfo() != null) {
            UserInfo userInfo = null;
            for (UserInfo praise : conditions.praise_user) {
                if (praise.user_id == App.getUserInfo().user_id) {
                    userInfo = praise;
                    break;
                }
            }
            if (userInfo != null) {
                conditions.praise_count--;
                conditions.praise_user.remove(userInfo);
            }
        }

        if (listener != null) {
            listener.onFinish();
        }

        LikeRequest request = new LikeRequest();
        request.status_id = conditions.id;
        request.user_id = userId;
        request.type = conditions.type;
        request.timeline_school_id = conditions.timeline_school_id;
        request.mongo_timeline_id = conditions.mongo_timeline_id;
        RequestManager.getInstance().request(context, ApiUrls.TIMELINE_UNPRAISE, request, UnLikeResult.class, new ResponseCallback<UnLikeResult>() {
            @Override
            public void onSuccess(UnLikeResult result) {
            }

            @Override
            public void onError(int error, Object msg) {
                if (conditions.praise_user == null) {
                    conditions.praise_user = new ArrayList<>();
                }
                conditions.praise_count = conditions.praise_count + 1;
                conditions.praise_user.add(App.getUserInfo());
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, false);
    }

    /**
     * Recipe-info praise works on praise_info and praise_num, which are separate from the
     * praise_user and praise_count fields used by praiseRecipe. The isDetal parameter is not read.
     */
    public void praiseRecipeInfo(final Context context, int userId, final CookLineResult.Recipes conditions, final ProgressListener listener, Boolean isDetal) {
        if (conditions.praise_info == null) {
            conditions.praise_info = new ArrayList<>();
        }
        UserInfo userInfo = App.getUserInfo();
        // App.getUserInfo() is the object placed into praise_info, so appending call here changes the
        // shared user's name. The contains check keeps repeated praises from appending call more
        // than once.
        if (!userInfo.name.contains(App.getUserInfo().call)) {
            userInfo.name = App.getUserInfo().name + App.getUserInfo().call;
        }
        conditions.praise_info.add(0, userInfo);
        // praise_num is raised from its own previous value.
        conditions.praise_num = conditions.praise_num + 1;
        if (listener != null) {
            listener.onFinish();
        }
        LikeRequest request = new LikeRequest();
        request.recipeDateId = conditions.recipeDateId;
        request.userId = App.getUserInfo().user_id;
        request.childId = AppConfig.childId;
        RequestManager.getInstance().request(context, ApiUrls.RECIPE_PRAISE, request, UnLikeResult.class, new ResponseCallback<UnLikeResult>() {
            @Override
            public void onSuccess(UnLikeResult result) {
            }

            @Override
            public void onError(int error, Object msg) {
                // The rollback on failure undoes the optimistic praise_info and praise_num change.
                if (conditions.praise_info != null && App.getUserInfo() != null) {
                    UserInfo praised = null;
                    for (UserInfo praise : conditions.praise_info) {
                        if (praise.user_id == App.getUserInfo().user_id) {
                            praised = praise;
                            break;
                        }
                    }
                    if (praised != null) {
                        conditions.praise_num = conditions.praise_num - 1;
                        conditions.praise_info.remove(praised);
                    }
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, false);
    }

    /**
     * Optimistic removal from praise_info, matched by user_id. The count is lowered only when a
     * matching entry exists.
     */
    public void unpraiseRecipeInfo(Context context, int userId, final CookLineResult.Recipes conditions, final ProgressListener listener, Boolean isDetal) {
        if (conditions.praise_info != null && App.getUserInfo() != null) {
            UserInfo userInfo = null;
            for (UserInfo praise : conditions.praise_info) {
                if (praise.user_id == App.getUserInfo().user_id) {
                    userInfo = praise;
                    break;
                }
            }
            if (userInfo != null) {
                conditions.praise_num = conditions.praise_num - 1;
                conditions.praise_info.remove(userInfo);
            }
        }

        if (listener != null) {
            listener.onFinish();
        }

        LikeRequest request = new LikeRequest();
        request.recipeDateId = conditions.recipeDateId;
        request.userId = App.getUserInfo().user_id;
        request.childId = AppConfig.childId;
        RequestManager.getInstance().request(context, ApiUrls.RECIPE_UNPRAISE, request, UnLikeResult.class, new ResponseCallback<UnLikeResult>() {
            @Override
            public void onSuccess(UnLikeResult result) {
            }

            @Override
            public void onError(int error, Object msg) {
                // The failure path restores the praise_info and praise_num fields that were
                // decremented above.
                if (conditions.praise_info == null) {
                    conditions.praise_info = new ArrayList<>();
                }
                conditions.praise_num = conditions.praise_num + 1;
                conditions.praise_info.add(App.getUserInfo());
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, false);
    }
}
