// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会话界面的定制：“+”面板的操作、标题栏右边的按钮、是否能发贴图，界面返回结果的处理。
 */
public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions;

    public ArrayList<OptionsButton> buttons;

    public boolean withSticker;

    /** 会话界面收到 onActivityResult 时调用 */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** 选中贴图时建贴图消息的附件 */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    /**
     * 标题栏右边的按钮。
     */
    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
