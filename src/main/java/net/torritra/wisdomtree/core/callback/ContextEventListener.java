package net.torritra.wisdomtree.core.callback;

import android.content.Context;

public interface ContextEventListener {

    /**
     * Generic event carrying a code and untyped data that receivers must cast.
     */
    void onEvent(Context context, int code, Object data);

}
