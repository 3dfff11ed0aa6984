// Stand-in for the channel reader behind the shrunk call com.d.a.a.g.a(context, default) (served by no
// registry): the channel the package carries, as an entry META-INF/channel_NAME in the APK or else as
// the application's meta-data CHANNEL; the default when it carries neither.
package com.d.a.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class g {
    private static final String PREFIX = "META-INF/channel_";

    public static String a(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.sourceDir != null && new java.io.File(info.sourceDir).isFile()) {
                ZipFile apk = new ZipFile(info.sourceDir);
                try {
                    for (Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                            return name.substring(PREFIX.length());
                        }
                    }
                } finally {
                    apk.close();
                }
            }
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (Exception e) {
            // unreadable package: no channel
        }
        return defaultChannel;
    }
}
