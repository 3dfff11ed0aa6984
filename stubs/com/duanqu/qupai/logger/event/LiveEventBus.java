// Stand-in for the Qupai live SDK's LiveEventBus (served by no registry): hands each event to the dispatcher
// specified, if any.
package com.duanqu.qupai.logger.event;

import com.duanqu.qupai.sdk.qupailiverecord.event.DQLiveEventDispatcher;

public class LiveEventBus {
    private static final LiveEventBus instance = new LiveEventBus();
    private DQLiveEventDispatcher dispatcher;

    public static LiveEventBus getInstance() {
        return instance;
    }

    public synchronized void specifyDispatcher(DQLiveEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized void unSpecifyDispatcher() {
        dispatcher = null;
    }

    public void dispatchEvent(int event, Object data) {
        DQLiveEventDispatcher target;
        synchronized (this) {
            target = dispatcher;
        }
        if (target != null) {
            target.dispatch(event, data);
        }
    }
}
