/*
 * Shows the teacher-review timeline on top of CircleBaseFrg. This class supplies the list url,
 * adapter, cache key and type values, and it handles callbacks for user, post and comment actions.
 * Comments are posted through CommentDialog2, posts are hidden through TimelineManager after
 * confirmation, and deleted comments are removed on the server first and then from the adapter's
 * in-memory list. Titles and statistics events depend on App.getAppType().
 */
package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.AnchorPopupHelper;
import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ReviewTimeLineAdapter;
import net.torritra.wisdomtree.core.adpater.TimeLineAdapter3;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.CommentDialog2;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 老师点评
 */
public class ReviewFrg extends CircleBaseFrg {
    /**
     * Created in initView and re-anchored to the tapped view in onUserAction, so it is usable only
     * after initView has run.
     */
    AnchorPopupHelper popupHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getListUrl() {
        return ApiUrls.REVIEW_LIST;
    }

    @Override
    protected TimeLineAdapter3 createAdapter() {
        TimeLineAdapter3 adapter = new ReviewTimeLineAdapter(App.getUserInfo(), mContext, this);
        // Avatar-type tag, passed to the adapter as it stands.
        adapter.setAvatarType("LSDP");
        return adapter;
    }

    @Override
    protected void setupViews() {
        // App type 1 always gets the fixed teacher-review title. Other types use a non-empty
        // "title" argument when one is given, and the review-performance string otherwise.
        if (App.getAppType() == 1) {
            initTitleBar(R.string.teacher_review, true);
        } else {

            BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(this.getArguments());
            if (paramsBean != null) {
                String reportName = paramsBean.getStrParam("title");
                if (!TextUtils.isEmpty(reportName)) {
                    initTitleBar(reportName, true);
                } else {
                    initTitleBar(R.string.review_performance, true);
                }
            } else {
                initTitleBar(R.string.review_performance, true);
            }
        }
        if (App.getAppType() == 2) {
            // 老师点评
            TabStatManager.getInstance().logEvent("YouErYuan-YouErDianPing-YouErDianPing-P", "load");
        } else if (App.getAppType() == 1) {
            // 老师点评
            TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_LaoShiDianPing_P", "load");
        }
        SCHelperUtil.getInstance().track_app_browse(mContext, "老师点评", "", "", "", "");

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        listView.setDividerHeight(0);
        popupHelper = new AnchorPopupHelper(getContentView(), listView, mContext);
    }

    @Override
    protected boolean shouldLoadUnread() {
        return false;
    }

    @Override
    public String getCacheKey() {
        // Scopes the cache to one user: user_id 42 gives "Reviews_42", and with no logged-in user
        // the key is always "Reviews_-1".
        return "Reviews_" + (App.getUserInfo() != null ? App.getUserInfo().user_id : -1);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getCircleId() {
        return 0;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public CircleBaseHeadView createHeadView() {
        return null;
    }

    @Override
    public void onUserAction(View view, UserInfo userInfo, TimeLineResult.Condition condition, int position) {
        // The popup helper is re-anchored to the tapped view before the comment dialog opens; the
        // dialog posts to REVIEW_COMMENT for the given condition and position.
        popupHelper.setAnchor(view);
        new CommentDialog2(mContext, this, ApiUrls.REVIEW_COMMENT, userInfo, condition, position).show();

        if (App.getAppType() == 2) {
            // 老师点评
            TabStatManager.getInstance().logEvent("YouErYuan-YouErDianPing-YouErDianPing-PingLun", "click");
        } else if (App.getAppType() == 1) {
            // 老师点评
            TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_LaoShiDianPing_PL", "click");
        }
    }

    @Override
    public void onConditionClick(View view, final TimeLineResult.Condition condition) {
        // Asks for confirmation first; the listener's onShow then has TimelineManager hide the
        // post, with this fragment passed along.
        YesNoDialogV2.newInstance(null, getString(R.string.delete_this_weibo), new StateListener() {
            @Override
            public void onShow() {
                TimelineManager.getInstance().hideTimeline(getActivity(), condition, ReviewFrg.this);
            }

            @Override
            public void onHide() {

            }
        }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");
    }

    @Override
    public void onCommentAction(View view, final int groupPosition, final int childPosition, final TimeLineResult.Comment comment, final TimeLineResult.Condition condition) {
        if (comment == null || condition == null) {
            return;
        }
        // Because && binds tighter than ||, the check below reads: type 3 may always delete; type
        // 2 may delete unless the post author or the comment author is type 3; type 1 may delete
        // only comments whose author has its own user_id; any other type passes both clauses. For
        // example, a type 1 user with id 5 tapping a comment by user 7 gets no dialog.
        final UserInfo currentUserInfo = App.getUserInfo();
        // 管理员有删除评论权限
        if (currentUserInfo.type == 3
                || (currentUserInfo.type != 2
                || condition.from_user.type != 3 && comment.from_user.type != 3)
                && (currentUserInfo.type != 1
                || comment.from_user.user_id == currentUserInfo.user_id)) {

            String deleteComment;
            // Long comments are shortened for the prompt: a 12-character comment shows its first
            // 10 characters plus "...", while one of 10 or fewer is shown whole.
            if (comment.comment_content.length() > 10) {
                String simpleConent = comment.comment_content.substring(0, 10) + "...";
                deleteComment = String.format(getString(R.string.delete_this_weibo_format2), simpleConent);
            } else {
                deleteComment = String.format(getString(R.string.delete_this_weibo_format2), comment.comment_content);
            }
            YesNoDialogV2.newInstance(null, deleteComment, new StateListener() {
                @Override
                public void onShow() {
                    // A comment_id of 0 is never sent to the server; a toast is shown instead.
                    if (comment.comment_id == 0) {
                        Toast.makeText(mContext, R.string.unpost_comment, Toast.LENGTH_SHORT).show();
                    } else {
                        CommentDeleteRequest request = new CommentDeleteRequest();
                        request.comment_id = comment.comment_id;
                        request.status_id = condition.id;
                        request.user_id = currentUserInfo.user_id;
                        request.type = condition.type;
                        request.mongo_timeline_id = condition.mongo_timeline_id;
                        request.timeline_school_id = condition.timeline_school_id;

                        RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_DELETE, request, BaseResult.class, new ResponseCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult baseResultModel) {
                                // The local list changes only after the server confirms the
                                // delete. The group and child positions captured at the tap are
                                // bounds-checked first, so a list that has shrunk since then is
                                // left untouched rather than indexed out of range. A request error
                                // leaves the list as it was.
                                ArrayList<TimeLineResult.Condition> conditionsList = adapter.getConditions();
                                if (ListUtils.size(conditionsList) > groupPosition) {
                                    TimeLineResult.Condition mCondition = conditionsList.get(groupPosition);
                                    if (mCondition != null
                                            && ListUtils.size(mCondition.comment_list) >= 1
                                            && ListUtils.size(mCondition.comment_list) > childPosition) {
                                        mCondition.comment_list.remove(childPosition);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorType, Object errorObj) {
                            }
                        });
                    }
                }

                @Override
                public void onHide() {

                }
            }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo_comment");
        }
    }

    @Override
    public void onUserClick(View v, UserInfo userInfo, TimeLineResult.Condition condition) {
        // Logs a click event for app type 1 only, then always hands the click to the base class.
        if (App.getAppType() == 1) {
            // 老师点评   点赞
            TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_LaoShiDianPing_DZ", "click");
        }
        super.onUserClick(v, userInfo, condition);
    }

}
