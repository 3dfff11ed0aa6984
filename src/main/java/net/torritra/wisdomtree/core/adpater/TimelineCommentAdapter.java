package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.TimeLineActionListener;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Comment row built on top of the parent adapter's row. It overwrites the comment counter and
 * wires the comment button for the condition at this position.
 */
public class TimelineCommentAdapter extends CircleParentAdapter {

	private Context context7;
	private TimeLineActionListener commentListener;
	
	public TimelineCommentAdapter(UserInfo userInfo, Context context,TimeLineActionListener commentListener) {
		super(userInfo, context, commentListener);
		this.commentListener = commentListener;
		this.context7 = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent builds or recycles the row. Both lookups below may return null for layouts
		// without these views, so each one is guarded.
		View view = super.getView(position, convertView, parent);
		LinearLayout ll_popup_comment = (LinearLayout) view.findViewById(R.id.ll_popup_comment);
		TextView popupComment = (TextView) view.findViewById(R.id.popup_comment);
		final TimeLineResult.Condition condition = getCondition(position);
		if (null != popupComment) {
			popupComment.setText(condition.comment_count + "");
		}
		if (ll_popup_comment != null) {
			// A new listener is set on every bind, so a recycled row always reports the condition
			// it currently shows.
			ll_popup_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onUserAction(v, condition.from_user, condition, 0);
                    }
                }
            });
		}
		return view;
	}
}
