/*
 * Turns a count of seconds into a short string of day, hour, minute and second parts.
 */
package com.melroza.common.utils;

public class TimeUtils {

    /**
     * Zero parts are left out: 3725 gives 1h, 2m and 5s, so "1h 2m 5s", and 0 gives "". Negative
     * input also gives "", since every part is then below 1.
     */
    public static String getTimeFormatted(long totalSeconds) {
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / (60 * 60)) % 24;
        long days = totalSeconds / (60 * 60 * 24);
        StringBuilder sb = new StringBuilder();
        if (days >= 1) {
            sb.append(days).append("d ");
        }

        if (hours >= 1) {
            sb.append(hours).append("h ");
        }

        if (minutes >= 1) {
            sb.append(minutes).append("m ");
        }

        if (seconds >= 1) {
            sb.append(seconds).append("s ");
        }
        // Drop the trailing space, if anything was appended
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
