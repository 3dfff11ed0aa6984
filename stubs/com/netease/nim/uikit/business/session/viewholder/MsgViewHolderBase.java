// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 一种消息在会话界面里的显示：子类给出内容布局，找到其中的视图，再把消息填进去。
 * leftBackground / rightBackground 是别人的和自己的消息的背景色。
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected int leftBackground() {
        return Color.WHITE;
    }

    protected int rightBackground() {
        return Color.rgb(0xD6, 0xEC, 0xFF);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected View inflate(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getContentResId(), parent, false);
    }

    /**
     * Each call inflates and binds a new view, so nothing is reused, unlike the UIKit's holders,
     * which a RecyclerView recycles.
     */
    public View getView(Context context, IMMessage message, ViewGroup parent) {
        this.context = context;
        this.message = message;
        view = inflate(parent);
        inflateContentView();
        bindContentView();
        boolean mine = message.getFromAccount() != null && message.getFromAccount().equals(NimUIKit.getAccount());
        view.setBackgroundColor(mine ? rightBackground() : leftBackground());
        return view;
    }
}
