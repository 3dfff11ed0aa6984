package com.torritra.wangyilibrary.utils;

import android.content.Context;

public interface WyActionListener {
    int GO_GE_CIRCLE_MAIN = 101;
    int GO_BURY_POINT = 102;
    int GO_ANNOUNCEMENT_ACT = 103;
    int IM_SEND_MSG_RESPONSE = 104;
    void appAction(Context context, int what, Object obj);
}
