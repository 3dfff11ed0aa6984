/*
 * Popup menu with a praise button and a comment button. show stores the user and item it is opened
 * for, relabels and tags the praise button, and positions the menu left of the anchor. A click
 * dismisses it and sends the stored user and item to the listener. One instance can be reused for
 * different items, since each show overwrites the stored state.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.TimeLineActionListener;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 动态条目上“评论”按钮弹出的小菜单：赞（或取消赞）、评论。
 * 赞的按钮 tag 为 true 表示点赞、false 表示取消，交给 onUserClick；评论交给 onUserAction。
 */
public class CommentPopup extends PopupWindow implements View.OnClickListener {

    /**
     * May be null; clicks still dismiss the popup.
     */
    private final TimeLineActionListener listener;

    private final TextView praiseView;

    private UserInfo user;

    private TimeLineResult.Condition condition;

    public CommentPopup(TimeLineActionListener listener, Context context) {
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_timeline_comment, null);
        praiseView = (TextView) contentView.findViewById(R.id.tv_popup_praise);
        praiseView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_popup_comment).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets the back key and a touch outside the menu
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 在 anchor 左侧弹出
     *
     * @param canPraise 当前用户还没赞过
     */
    public void show(View anchor, UserInfo user, TimeLineResult.Condition condition, boolean canPraise) {
        this.user = user;
        this.condition = condition;
        praiseView.setText(canPraise ? "赞" : "取消");
        // Stored as a Boolean, so the listener can tell praise from undo from the clicked view
        // alone.
        praiseView.setTag(canPraise);
        // The content has to be measured before it is shown, because its size is needed to compute
        // the offsets.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = getContentView().getMeasuredWidth();
        int height = getContentView().getMeasuredHeight();
        // A drop-down sits below the anchor's bottom-left corner; -width moves it fully left of
        // the anchor, and the y offset centres it vertically: with an anchor 40 high and a popup
        // 60 high the offset is -50, so the popup's centre lands 20 above the anchor's bottom, at
        // the anchor's centre.
        showAsDropDown(anchor, -width, -(anchor.getHeight() + height) / 2);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the menu always closes, even with no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_popup_praise) {
            listener.onUserClick(v, user, condition);
        } else {
            listener.onUserAction(v, user, condition, 0);
        }
    }
}
