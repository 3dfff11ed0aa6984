/*
 * A Robolectric test that feeds incoming packets through a handler and checks what an observer and
 * a read-back record see. It gives 42L to a new record, registers an Observer, then dispatches one
 * ack packet and two later packets, all carrying 42L. It then checks the delivered event type and
 * the duration on the object read back for 42L.
 */
package com.netease.nimlib.avchat.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.avchat.j;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tree's AVChat response handler: a callee's answer and the peer's hang-up update the call record.
 */
@RunWith(RobolectricTestRunner.class)
public class AVChatResponseTest {

    @Test
    public void agreedCallGetsItsDurationOnceFromTheHangUp() {
        j record = new j();
        record.c(42L);
        com.netease.nimlib.avchat.e.a(record);
        final List<Object> acks = new ArrayList<>();
        // Registered before any packet is dispatched, because the test reads the first delivered
        // event right afterwards.
        com.netease.nimlib.i.a_2.a("AVChatObserver/observeCalleeAckNotification", new Observer<Object>() {
            @Override
            public void onEvent(Object event) {
                acks.add(event);
            }
        }, true);

        com.netease.nimlib.avchat.a.c.a.c ack = new com.netease.nimlib.avchat.a.c.a.c("callee", 1, 42L, true);
        ack.cmd = 5;
        new d().a(ack);
        // acks.get(0) throws if nothing was delivered, so this also checks that at least one event
        // arrived.
        assertTrue(acks.get(0) instanceof AVChatCalleeAckEvent);
        j stored = com.netease.nimlib.avchat.d.a(42L);

        // 65.9 s after the answer: whole seconds, truncated; a second hang-up changes nothing. Without
        // the answer (no accept time) there would be no duration at all.
        long hangUpTime = stored.c() + 65900;
        com.netease.nimlib.avchat.a.c.a.g hangUp = new com.netease.nimlib.avchat.a.c.a.g("callee", 42L, hangUpTime);
        hangUp.cmd = 7;
        new d().a(hangUp);
        assertEquals(65, stored.getDuration());
        // Ten seconds later. If it were counted, 75900 ms would give 75, so an unchanged 65 shows
        // that the first value is kept.
        com.netease.nimlib.avchat.a.c.a.g late = new com.netease.nimlib.avchat.a.c.a.g("callee", 42L, hangUpTime + 10000);
        late.cmd = 7;
        new d().a(late);
        assertEquals(65, stored.getDuration());
    }
}
