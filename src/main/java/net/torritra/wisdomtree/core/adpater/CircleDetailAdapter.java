package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.timeline.CircleBaseAdapter;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 圈子详情
 */
public class CircleDetailAdapter extends CircleBaseAdapter {
    private Context context;

    public CircleDetailAdapter(UserInfo mUserInfo, Context context, int type,
                               ViewActionListener listener) {
        super(mUserInfo, context, listener);
        this.layoutId = R.layout.item_circle_detail;
        this.context = context;
        // The caller passes the class whose circle is shown; rows from other classes lose their operation bar.
        classId = type;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        // The base adapter builds and binds the row first. Everything below only adjusts that
        // bound view, so it must run after this call.
        itemView = super.getView(position, itemView, parent);
        // The first row gets a smaller top gap (15dp) than the rest (22.5dp). Padding is set on
        // both branches because a recycled view keeps its old padding.
        if (position == 0) {
            itemView.setPadding(DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 15),
                    DensityUtils.dpToPx(context, 12), 0);
        } else {
            itemView.setPadding(DensityUtils.dpToPx(context, 12),
                    DensityUtils.dpToPx(context, 22.5f), DensityUtils.dpToPx(context, 12), 0);
        }

        TimeLineResult.Condition condition = items.get(position);
        ((AvatarView) itemView.findViewById(R.id.avatar)).disableClick();
        View comment_layout = itemView.findViewById(R.id.comment_layout);
        // Only some layouts contain the comment area. The block is shown when there is at least
        // one comment or one praise user.
        if (comment_layout != null) {
            if (ListUtils.size(condition.comment_list) > 0 || ListUtils.size(condition.praise_user) > 0) {
                comment_layout.setVisibility(View.VISIBLE);
            } else {
                comment_layout.setVisibility(View.GONE);
            }

            View stub_layout = itemView.findViewById(R.id.time_line_comment_stub_layout);
            // The comment stub depends on comments alone. A row with praises but no comments keeps
            // comment_layout visible and hides this stub.
            if (ListUtils.size(condition.comment_list) > 0) {
                stub_layout.setVisibility(View.VISIBLE);
            } else {
                stub_layout.setVisibility(View.GONE);
            }
        }

        // 隐藏日期
        TextView tvDate = itemView.findViewById(R.id.tv_date);
        if (tvDate != null) {
            tvDate.setVisibility(View.GONE);
        }
        //隐藏查看更多文字
        View more_post_tv = itemView.findViewById(R.id.more_post_tv);
        if (more_post_tv != null) {
            more_post_tv.setVisibility(View.GONE);
        }

        // 隐藏分享
        View view = itemView.findViewById(R.id.share_timeline_panel);
        view.setVisibility(View.GONE);
        // 隐藏点赞评论按钮
        itemView.findViewById(R.id.item_cook_operation).setVisibility(View.GONE);
        // 隐藏更多
        TextView tv_delete = itemView.findViewById(R.id.weibo_delete);
        if (tv_delete != null) {
            // Without a logged-in user or a sender, the delete view keeps whatever visibility the
            // recycled row had.
            if (App.getUserInfo() != null && condition.from_user != null) {
                try {
                    // Both user_id and child_id must match the current user. The same account
                    // under a different child id does not get the more icon.
                    if (condition.from_user.user_id == App.getUserInfo().user_id && condition.from_user.child_id == App
                            .getUserInfo()
                            .child_id) { // 发布这条分享的人才能删除
                        tv_delete.setVisibility(View.VISIBLE);
                        // The text is cleared so that only the more icon drawable shows on the
                        // left.
                        tv_delete.setText("");
                        tv_delete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_more_new, 0, 0, 0);
                        tv_delete.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View pView) {
                                if (listener != null) {
                                    // Action code 8 is passed to the listener to identify this
                                    // more-icon click.
                                    listener.onViewAction(pView, position, 8);
                                }
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the slot's space, so row layout does
                        // not shift between own and others' posts.
                        tv_delete.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        }
        return itemView;
    }
}
