/*
 * Installs a shared chat room session customization in NimUIKit whose action list is empty, so
 * chat rooms get no extra input actions.
 */
package com.torritra.wangyilibrary.viewholder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

public class ChatRoomSessionHelper {

    public static void init() {

        // set options
        NimUIKit.setCommonChatRoomSessionCustomization(getChatRoomSessionCustomization());
    }

    private static ChatRoomSessionCustomization customization;

    private static ChatRoomSessionCustomization getChatRoomSessionCustomization() {
        // The customization is built once and cached in a static field, so repeated init calls
        // hand NimUIKit the same object.
        if (customization == null) {
            customization = new ChatRoomSessionCustomization();

            ArrayList<BaseAction> actionList = new ArrayList<BaseAction>();

            customization.actions = actionList;

        }

        return customization;
    }

}
