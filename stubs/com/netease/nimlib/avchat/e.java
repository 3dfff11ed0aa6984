// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat;

import java.util.HashMap;
import java.util.Map;

/**
 * 通话记录的存储（按通话 id）。
 */
public final class e {

    static final Map<Long, j> records = new HashMap<>();

    /** 存下或更新 */
    public static synchronized void a(j record) {
        records.put(record.getChatId(), record);
    }

    /** 通话结束：把记录交给观察者 */
    public static void b(j record) {
        com.netease.nimlib.i.a_2.a(AVChatObserver.class.getSimpleName() + "/observeCallRecord", record);
    }

    /** 同步来的记录：已有的不覆盖 */
    public static synchronized void c(j record) {
        if (!records.containsKey(record.getChatId())) {
            records.put(record.getChatId(), record);
        }
    }
}
