package com.lorvelia.videoplayer.util;

public class TimeFormatter {
    /**
     * Milliseconds below one second are dropped. Example: 3725000 gives 3725 s, which is 1 h, 2
     * min, 5 s, shown as "01:02:05". Under one hour, hours are left out: 65000 gives "01:05".
     */
    public static String format(int mills) {
        int second = mills / 1000;
        int seconds = second % 60;
        int minutes = (second / 60) % 60;
        int hours = second / 3600;
        if (hours > 0) {
            // Ten hours or more print without padding, so 36000000 gives "10:00:00"; hours are
            // never wrapped.
            if (hours > 9) {
                StringBuilder sb = new StringBuilder();
                sb.append(hours).append(":");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                // Minutes and seconds are always padded to two digits. Negative input gives values
                // like "0-1", since no sign handling exists.
                sb2.append(minutes > 9 ? Integer.valueOf(minutes) : "0" + minutes);
                sb.append(sb2.toString()).append(":");
                StringBuilder sb3 = new StringBuilder();
                sb3.append("");
                sb3.append(seconds > 9 ? Integer.valueOf(seconds) : "0" + seconds);
                return sb.append(sb3.toString()).toString();
            }
            StringBuilder sb4 = new StringBuilder();
            sb4.append("0").append(hours).append(":");
            StringBuilder sb5 = new StringBuilder();
            sb5.append("");
            sb5.append(minutes > 9 ? Integer.valueOf(minutes) : "0" + minutes);
            sb4.append(sb5.toString()).append(":");
            StringBuilder sb6 = new StringBuilder();
            sb6.append("");
            sb6.append(seconds > 9 ? Integer.valueOf(seconds) : "0" + seconds);
            return sb4.append(sb6.toString()).toString();
        }
        StringBuilder sb7 = new StringBuilder();
        sb7.append("").append(minutes > 9 ? Integer.valueOf(minutes) : "0" + minutes).append(":");
        StringBuilder sb8 = new StringBuilder();
        sb8.append("");
        Object valueOf = seconds > 9 ? Integer.valueOf(seconds) : "0" + seconds;
        sb8.append(valueOf);
        return sb7.append(sb8.toString()).toString();
    }


}
