package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.j;
import com.netease.nimlib.avchat.i;
import com.netease.nimlib.c.b.i_2;

public final class a_2 extends i_2 {

    /**
     * Forwards only responses where n() holds and q() is 12; everything else is ignored.
     */
    @Override
    public final void a(com.netease.nimlib.c.d.a_2 response) {
        if (response.n()) {
            switch (response.q()) {
                case 12:
                    j ackResponse = (j) response;
                    i.a(ackResponse.a(), ackResponse.d(), ackResponse.b(), ackResponse.c());
                    break;
            }
        }
    }
}
