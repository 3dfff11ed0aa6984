// Stand-in for the Qupai live SDK's DQLiveEventDispatcher (served by no registry): hands each event to the
// subscribers of its kind.
package com.duanqu.qupai.sdk.qupailiverecord.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DQLiveEventDispatcher {
    private final List<DQLiveEventSubscriber> subscribers = new CopyOnWriteArrayList<DQLiveEventSubscriber>();

    public void subscribe(DQLiveEventSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    /** Drops every subscriber of that kind of event. */
    public void unSubscribe(int event) {
        for (DQLiveEventSubscriber subscriber : subscribers) {
            if (subscriber.getEvent() == event) {
                subscribers.remove(subscriber);
            }
        }
    }

    public void dispatch(int event, Object data) {
        for (DQLiveEventSubscriber subscriber : subscribers) {
            if (subscriber.getEvent() == event) {
                subscriber.onEvent(data);
            }
        }
    }
}
