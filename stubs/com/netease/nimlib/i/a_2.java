// Stand-in for the NetEase IM SDK (not served by any registry): its observer bus, called by the
// tree's com/netease/nimlib/avchat handlers as a_2.a(name, event).
package com.netease.nimlib.i;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观察者登记和分发：键是 "观察接口名/方法名"，如 "MsgServiceObserve/observeReceiveMessage"。
 */
public final class a_2 {

    private static final Map<String, List<Observer>> observers = new HashMap<>();

    /** register 为 true 登记，false 注销 */
    public static synchronized void a(String name, Observer observer, boolean register) {
        List<Observer> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(name, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    /** 把事件在主线程交给该键下登记的每个观察者 */
    @SuppressWarnings("unchecked")
    public static void a(String name, final Object event) {
        final List<Observer> list;
        synchronized (a_2.class) {
            List<Observer> found = observers.get(name);
            list = found == null ? new ArrayList<Observer>() : new ArrayList<>(found);
        }
        NimStore.post(new Runnable() {
            @Override
            public void run() {
                for (Observer observer : list) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
