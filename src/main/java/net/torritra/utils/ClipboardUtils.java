/*
 * Copies text to the system clipboard through a lazily created shared instance; copyText and
 * copyToClipboard are aliases of copy.
 */
package net.torritra.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    private static ClipboardUtils instance;

    public static ClipboardUtils getInstance() {
        if (instance == null) {
            instance = new ClipboardUtils();
        }
        return instance;
    }

    /**
     * 把文字放到系统剪贴板
     */
    public void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with a null label.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public void copyText(String text, Context context) {
        copy(text, context);
    }

    public void copyToClipboard(String text, Context context) {
        copy(text, context);
    }
}
