// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat;

/**
 * 音视频通话的观察：它的类名是观察者总线（com.netease.nimlib.i.a_2）上通话事件的键的前缀，
 * 如 "AVChatObserver/observeHangUpNotification"。
 */
public interface AVChatObserver {
}
