// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Map;

/**
 * 提示消息（如撤回）：居中的一行字，没有气泡。没有文字时用远程扩展里的 "content"。
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    private TextView tipView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** 内容是代码建的 TextView，没有布局 */
    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View inflate(ViewGroup parent) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    @Override
    protected void inflateContentView() {
        tipView = (TextView) view;
    }

    @Override
    protected void bindContentView() {
        String text = message.getContent();
        Map<String, Object> ext = message.getRemoteExtension();
        if (text == null && ext != null && ext.get("content") != null) {
            text = ext.get("content").toString();
        }
        tipView.setText(text);
    }

    @Override
    protected int leftBackground() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int rightBackground() {
        return Color.TRANSPARENT;
    }
}
