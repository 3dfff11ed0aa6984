// Stand-in for the Qupai live SDK's IOUtil (served by no registry).
package com.duanqu.qupai.logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class IOUtil {

    /** The application's boolean meta-data name, or def when it has none. */
    public static boolean readBooleanMetaData(Context context, String name, boolean def) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? def : info.metaData.getBoolean(name, def);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }
}
