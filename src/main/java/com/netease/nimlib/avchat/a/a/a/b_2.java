package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.l;
import com.netease.nimlib.avchat.e;
import com.netease.nimlib.avchat.j;
import com.netease.nimlib.c.b.i_2;

public final class b_2 extends i_2 {

    /**
     * Ignored unless n() holds; the cast assumes only l responses reach this handler.
     */
    @Override
    public final void a(com.netease.nimlib.c.d.a_2 response) {
        if (response.n()) {
            j callRecord = j.a(((l) response).a().c(10));
            callRecord.d();
            e.a(callRecord);
        }
    }
}
