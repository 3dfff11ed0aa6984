package net.torritra.wisdomtree.core.generalparent.circle;

import android.os.Bundle;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.CommentListResult;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.WeiboDetailsRequest;

/**
 * @desc 朋友圈评论详情
 */
public class GeCircleDetailCommentsFrg extends BaseFrg {

    private InternalListView listView;

    /**
     * The ids come from the arguments bundle; with no bundle they stay 0. remindId, classId,
     * isEssence and the two timeline ids are stored but not sent with the request.
     */
    private int weiboId, remindId, classId;
    private int circleType;
    private int isEssence;
    private int userId;
    private String mongoTimelineId, timelineSchoolId;
    /**
     * The page starts at 0 and is incremented before every request, so the first load asks for
     * page 1.
     */
    private int page;
    private CircleCommentAdapter commentAdapter;

    @Override
    public int contentView() {
        return R.layout.frg_ge_circle_detail_comments;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 解析数据
        Bundle bundle = getArguments();
        if (null != bundle) {
            weiboId = bundle.getInt("weibo_id");
            remindId = bundle.getInt("remind_id");
            circleType = bundle.getInt("circle_type", 0);
            isEssence = bundle.getInt("is_essence", 0);
            userId = bundle.getInt("user_id");
            classId = bundle.getInt("class_id", 0);
            mongoTimelineId = bundle.getString("mongo_timeline_id");
            timelineSchoolId = bundle.getString("timeline_school_id");
        }

        listView = (InternalListView) findViewById(R.id.listView);
        commentAdapter = new CircleCommentAdapter(mContext);
        listView.setAdapter(commentAdapter);

        // The first page is loaded as soon as the views exist; the adapter has to be set before
        // the callback can fill it.
        loadComments();
    }

    // 加载评论
    public void loadComments() {
        // When no user is logged in the method returns before page is incremented, so the next
        // successful call still starts at page 1.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        page++;

        WeiboDetailsRequest params = new WeiboDetailsRequest();
        params.object_id = weiboId;
        params.user_id = userId;
        params.type = circleType;
        params.page = page;
        RequestManager.getInstance().request(mContext, ApiUrls.weiboDetailsUrl, (Object) params, CommentListResult.class, new ResponseCallback<CommentListResult>() {
            @Override
            public void onSuccess(CommentListResult data) {
                // Only the first status's comment_list is shown, and setItems replaces rather than
                // appends, so a later page overwrites the earlier one.
                commentAdapter.setItems(data.statuses.get(0).comment_list);
            }

            // Errors are ignored. The page counter has already moved on, so a retry asks for the
            // next page.
            @Override
            public void onError(int errorCode, Object error) {

            }
        });

    }

}
