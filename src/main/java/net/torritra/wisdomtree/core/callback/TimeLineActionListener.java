package net.torritra.wisdomtree.core.callback;

import android.view.View;

import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * @desp 时间线相关操作监听
 */
public interface TimeLineActionListener {

    /**
     * Callbacks for timeline entries: taps on the entry and its user, and user actions whose kind
     * is set by type.
     */
    void onConditionClick(View view, TimeLineResult.Condition condition);

    void onUserClick(View view, UserInfo user, TimeLineResult.Condition condition);

    void onUserAction(View view, UserInfo user, TimeLineResult.Condition condition, int type);

    /**
     * Action is a code for what was done to the comment at position.
     */
    void onCommentAction(View view, int position, int action, TimeLineResult.Comment comment, TimeLineResult.Condition condition);

}
