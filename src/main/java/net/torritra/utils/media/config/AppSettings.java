package net.torritra.utils.media.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes booleans in the "AppGlobalSetting" preferences file, opened in mode 0 (private)
 * on every call.
 */
public class AppSettings {
    private Context context;

    public AppSettings(Context a_ctx) {
        this.context = a_ctx;
    }

    public boolean readBoolean(String a_strName, boolean a_boolDefaultValue) {
        SharedPreferences prefrences = context.getSharedPreferences(
                "AppGlobalSetting", 0);

        return prefrences.getBoolean(a_strName, a_boolDefaultValue);
    }

    /**
     * commit() writes synchronously and blocks the calling thread until the value is on disk.
     */
    public void writeBoolean(String a_strName, boolean a_boolValue) {
        SharedPreferences prefrences = context.getSharedPreferences(
                "AppGlobalSetting", 0);

        SharedPreferences.Editor editor = prefrences.edit();
        editor.putBoolean(a_strName, a_boolValue);
        editor.commit();
    }
}
