// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.business.session.actions;

import java.io.Serializable;

/**
 * 聊天界面“+”面板里的一个操作。这里的会话定制给的操作列表都是空的。
 */
public abstract class BaseAction implements Serializable {
}
