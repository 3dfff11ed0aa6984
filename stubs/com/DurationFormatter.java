// Stand-in for the Qupai SDK's com.DurationFormatter (served by no registry): a length in seconds as a
// label.
package com;

import java.util.Locale;

public class DurationFormatter {

    /** e.g. 75 gives 1'15", 9 gives 9". */
    public static String formatDuration(int seconds) {
        if (seconds < 60) {
            return seconds + "\"";
        }
        return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
    }
}
