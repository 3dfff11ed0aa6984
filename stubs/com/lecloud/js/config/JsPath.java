// Stand-in for the LeCloud player's JsPath (served by no registry): where the player's web page is,
// null when the app holds none.
package com.lecloud.js.config;

import android.content.Context;

import java.io.File;

public class JsPath {

    public static String getPath(Context context) {
        File page = new File(dir(context), "index.html");
        return page.isFile() ? page.getAbsolutePath() : null;
    }

    static File dir(Context context) {
        return new File(context.getFilesDir(), "lecloud_js");
    }
}
