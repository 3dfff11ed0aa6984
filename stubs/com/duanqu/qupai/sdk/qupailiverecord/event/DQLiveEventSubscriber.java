// Stand-in for the Qupai live SDK's DQLiveEventSubscriber (served by no registry): gets the events of one
// kind.
package com.duanqu.qupai.sdk.qupailiverecord.event;

public interface DQLiveEventSubscriber {
    int getEvent();

    void onEvent(Object data);
}
