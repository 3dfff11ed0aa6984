// Stand-in for the LeCloud player's JsConfig (served by no registry): readies the folder the player's
// web page lives in.
package com.lecloud.js.config;

import android.content.Context;

public class JsConfig {

    public static void init(Context context) {
        JsPath.dir(context).mkdirs();
    }
}
