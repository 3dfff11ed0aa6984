package com.netease.nimlib.avchat.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.avchat.a.b.a.h;
import com.netease.nimlib.avchat.a.c.a.f;
import com.netease.nimlib.avchat.a.c.a.i;
import com.netease.nimlib.avchat.a.c.a.k;
import com.netease.nimlib.avchat.a.c.a.n;
import com.netease.nimlib.avchat.e;
import com.netease.nimlib.avchat.g;
import com.netease.nimlib.avchat.j;
import com.netease.nimlib.c.b.i_2;
import com.netease.nimlib.c.e_2;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class d extends i_2 {

    /**
     * Dispatches on q(); values outside the listed cases are ignored.
     */
    @Override
    public final void a(com.netease.nimlib.c.d.a_2 response) {
        switch (response.q()) {
            case 1: {
                n call = (n) response;
                h data = (h) b(call);
                j record = new j();
                record.a(AVChatType.typeOfValue(data.e()));
                // The local account k() is listed first, then the others from data.d().
                List<String> members = new ArrayList<>();
                members.add(com.netease.nimlib.b_2.k());
                members.addAll(data.d());
                record.a(members);
                record.b(System.currentTimeMillis());
                record.a(AVChatRecordState.Missed);
                com.netease.nimlib.avchat.c info = null;
                // When n() is false, or data.g() holds and a d request is sent instead, info stays
                // null, but the record is still stored as Missed.
                if (call.n()) {
                    if (data.g()) {
                        e_2.a().a(new com.netease.nimlib.avchat.a.b.a.d(call.b()));
                    } else {
                        info = new com.netease.nimlib.avchat.c();
                        info.b(call.a());
                        info.c(call.d());
                        info.a(call.b());
                        info.c(call.g());
                        info.a(call.c());
                        info.a(call.e());
                        info.b(call.f());
                        info.a(false);
                        info.b(false);

                        record.b(call.a());
                        record.c(call.b());
                    }
                }

                a(call, info);
                e.a(record);

                break;
            }
            case 2: {
                //incoming call
                com.netease.nimlib.avchat.a.c.a.b_2 incoming = (com.netease.nimlib.avchat.a.c.a.b_2) response;
                // If b_2.a(14) is false, the call is answered with a d request and no info or
                // record is kept.
                if (!com.netease.nimlib.avchat.b.b_2.a(14)) {
                    e_2.a().a(new com.netease.nimlib.avchat.a.b.a.d(incoming.d()));
                } else {
                    com.netease.nimlib.avchat.c info = new com.netease.nimlib.avchat.c();
                    info.b(incoming.e());
                    info.a(AVChatType.typeOfValue(incoming.c()));
                    info.a(incoming.d());
                    info.a(incoming.b());
                    info.c(incoming.f());
                    info.c(incoming.a());
                    info.a(incoming.g());
                    info.b(incoming.h());
                    info.a(incoming.i());
                    info.a(true);
                    info.b(false);

                    // The posted call runs on the main thread, and only when o() is false; the
                    // Missed record below is stored either way.
                    if (!incoming.o()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                com.netease.nimlib.avchat.i.a(info);
                            }
                        });

                        com.netease.nimlib.j.b_2.c("AVChatResponseHandler", "receive an online incoming call");
                    }

                    j record = new j();
                    record.a(AVChatRecordState.Missed);
                    record.a(AVChatType.typeOfValue(incoming.c()));
                    record.c(incoming.d());
                    record.b(incoming.e());
                    // Here the caller comes first, then the local account.
                    List<String> members = new ArrayList<>();
                    members.add(incoming.b());
                    members.add(com.netease.nimlib.b_2.k());
                    record.a(members);
                    e.a(record);
                }
                break;
            }
            case 3: {
                i hangup = (i) response;
                g info = null;
                if (hangup.n()) {
                    info = new g(hangup.a());
                }
                a(hangup, info);
                break;
            }
            // These types share one path and always pass null info.
            case 4:
            case 6:
            case 8:
            case 10:
                a((com.netease.nimlib.avchat.a.c.a.d) response, null);
                break;
            case 5: {
                //on callee ack
                com.netease.nimlib.avchat.a.c.a.c ack = (com.netease.nimlib.avchat.a.c.a.c) response;

                AVChatCalleeAckEvent event = new AVChatCalleeAckEvent(
                        ack.d() ? AVChatEventType.CALLEE_ACK_AGREE : AVChatEventType.CALLEE_ACK_REJECT,
                        new com.netease.nimlib.avchat.c(ack.c(), ack.a(), AVChatType.typeOfValue(ack.b()))
                );

                // The event is published before the record changes; the record update is skipped
                // when none exists for ack.c().
                com.netease.nimlib.i.a_2.a(com.netease.nimlib.avchat.AVChatObserver.class.getSimpleName() + "/observeCalleeAckNotification", event);

                j record = com.netease.nimlib.avchat.d.a(ack.c());
                if (record != null) {
                    if (ack.d()) {
                        record.a(AVChatRecordState.Success);
                        record.d(System.currentTimeMillis());
                    } else {
                        record.a(AVChatRecordState.Rejected);
                    }
                    e.a(record);
                }

                break;
            }
            case 7: {
                //on hang up
                com.netease.nimlib.avchat.a.c.a.g hangup = (com.netease.nimlib.avchat.a.c.a.g) response;

                AVChatCommonEvent event = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, new com.netease.nimlib.avchat.c(hangup.b(), hangup.a(), AVChatType.UNKNOWN, hangup.c()));

                com.netease.nimlib.i.a_2.a(com.netease.nimlib.avchat.AVChatObserver.class.getSimpleName() + "/observeHangUpNotification", event);

                j record = com.netease.nimlib.avchat.d.a(hangup.b());
                // Duration is filled only once, while it is still 0, e() is false and c() is
                // positive. The difference is divided by 1000 and truncated: 65,900 gives 65.
                if (record != null && record.getDuration() == 0) {
                    if (!record.e() && record.c() > 0L) {
                        record.a((int) ((hangup.c() - record.c()) / 1000L));
                        e.a(record);
                        e.b(record);
                    }
                }

                break;
            }
            case 9: {
                //on control
                com.netease.nimlib.avchat.a.c.a.e control = (com.netease.nimlib.avchat.a.c.a.e) response;

                AVChatControlEvent event = new AVChatControlEvent(
                        AVChatEventType.CONTROL_NOTIFICATION,
                        new com.netease.nimlib.avchat.c(control.c(), control.a(), AVChatType.UNKNOWN),
                        control.b()
                );

                com.netease.nimlib.i.a_2.a(com.netease.nimlib.avchat.AVChatObserver.class.getSimpleName() + "/observeControlNotification", event);

                break;
            }
            case 12: {
                //on online ack
                k onlineAck = (k) response;

                AVChatOnlineAckEvent event = new AVChatOnlineAckEvent(
                        onlineAck.d() ? AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT,
                        new com.netease.nimlib.avchat.c(onlineAck.b(), null, AVChatType.typeOfValue(onlineAck.c()), onlineAck.a()),
                        onlineAck.e()
                );

                com.netease.nimlib.i.a_2.a(com.netease.nimlib.avchat.AVChatObserver.class.getSimpleName() + "/observeOnlineAckNotification", event);

                //处理通话记录
                j record = com.netease.nimlib.avchat.d.a(onlineAck.b());
                // Same rule as for the callee ack: agreement sets Success with the current time,
                // rejection sets Rejected.
                if (record != null) {
                    if (onlineAck.d()) {
                        //accept success
                        record.a(AVChatRecordState.Success);
                        record.d(System.currentTimeMillis());
                    } else {
                        //rejected
                        record.a(AVChatRecordState.Rejected);
                    }
                    e.a(record);
                }

                break;
            }
            case 13: {
                f feedback = (f) response;
                com.netease.nimlib.avchat.b_2 info = new com.netease.nimlib.avchat.b_2();
                info.a(feedback.a());
                a(feedback, info);
                break;
            }
            case 14: {
                com.netease.nimlib.avchat.a.c.a.h ack = (com.netease.nimlib.avchat.a.c.a.h) response;
                com.netease.nimlib.avchat.a.b.a.e data = (com.netease.nimlib.avchat.a.b.a.e) b(ack);

                com.netease.nimlib.avchat.c info = null;
                // info is built only when n() holds and data.e() is false; otherwise null is
                // passed on.
                if (ack.n() && !data.e()) {
                    info = new com.netease.nimlib.avchat.c();
                    info.b(ack.a());
                    // The map from ack.c() must hold an entry for the local account k(); a missing
                    // one makes the unboxing throw NullPointerException.
                    info.c(((Long) ack.c().get(com.netease.nimlib.b_2.k())).longValue());
                    info.a(ack.b());
                    info.c(ack.d());
                    info.a(ack.c());
                    info.b(ack.e());
                    info.c(ack.d());
                    info.e(ack.f());
                    info.a(false);
                    info.b(true);
                }

                a(ack, info);
                break;
            }
            case 15:
                //AccountUid映射关系
                com.netease.nimlib.avchat.a.c.a.a_2 uidMappings = (com.netease.nimlib.avchat.a.c.a.a_2) response;
                // The mapping is published unchanged as the event payload.
                Map map = uidMappings.a();
                com.netease.nimlib.i.a_2.a(com.netease.nimlib.avchat.AVChatObserver.class.getSimpleName() + "/observeUserAccountUidMappingNotification", map);
                break;
        }
    }
}
