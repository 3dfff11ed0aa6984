/*
 * Each public getter only picks a MIME type and hands it to viewIntent, so every intent gets the
 * same action, category, flags and data handling. The caller still has to start the returned
 * intent.
 */
package net.torritra.wisdomtree.core.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Builds "open this local file" intents for the document types DocDownloader hands out: each is an
 * ACTION_VIEW intent on the file's uri with the matching mime type, started in a new task so it
 * works from any context.
 */
public class OpenFileUtils {

    public static final String MIME_WORD = "application/msword";
    public static final String MIME_PPT = "application/vnd.ms-powerpoint";
    public static final String MIME_PDF = "application/pdf";
    public static final String MIME_EXCEL = "application/vnd.ms-excel";
    /**
     * The wildcard type matches any activity that views files, so the system can offer every such
     * app.
     */
    public static final String MIME_ANY = "*/*";

    private OpenFileUtils() {
    }

    public static Intent getWordFileIntent(String path) {
        return viewIntent(path, MIME_WORD);
    }

    public static Intent getPptFileIntent(String path) {
        return viewIntent(path, MIME_PPT);
    }

    public static Intent getPdfFileIntent(String path) {
        return viewIntent(path, MIME_PDF);
    }

    public static Intent getExcelFileIntent(String path) {
        return viewIntent(path, MIME_EXCEL);
    }

    /**
     * Any other file: the system chooser offers every app that views files.
     */
    public static Intent getGenericFileIntent(String path) {
        return viewIntent(path, MIME_ANY);
    }

    private static Intent viewIntent(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant covers the intent's data uri for the receiving app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Data and type are set in one call because setData clears a type set earlier and setType
        // clears the data. Uri.fromFile builds a file uri from the path and does not check that
        // the file exists.
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        return intent;
    }
}
