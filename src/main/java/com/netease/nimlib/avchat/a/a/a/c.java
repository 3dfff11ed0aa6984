package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.m_2;
import com.netease.nimlib.avchat.e;
import com.netease.nimlib.avchat.j;
import com.netease.nimlib.c.b.i_2;
import com.netease.nimlib.c.e_2;

import java.util.ArrayList;
import java.util.List;

public final class c extends i_2 {

    /**
     * Stores one record per member and collects each member's e(12) value. The attach request is
     * sent only when at least one member was listed, so an empty list sends nothing.
     */
    @Override
    public final void a(com.netease.nimlib.c.d.a_2 response) {
        if (response.n()) {
            m_2 members = (m_2) response;
            List<Long> attachAccounts = new ArrayList<>(members.a().size());
            for (com.netease.nimlib.m.d.b.c user : members.a()) {
                j callRecord = j.a(user.c(10));
                e.c(callRecord);
                attachAccounts.add(user.e(12));
            }

            if (!attachAccounts.isEmpty()) {
                com.netease.nimlib.c.c.d.a_2 attachRequest = new com.netease.nimlib.c.c.d.a_2();
                attachRequest.a((byte) 9);
                attachRequest.b((byte) 11);
                attachRequest.a(attachAccounts);
                e_2.a().a(attachRequest, com.netease.nimlib.c.f.a_2.d);
            }
        }
    }
}
