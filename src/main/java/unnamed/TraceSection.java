/*
 * Starts Android trace sections, replacing names of 124 or more characters with their first 124
 * plus "...".
 */
package unnamed;

import android.os.Trace;

public abstract class TraceSection implements AutoCloseable {
    public static String truncateName(String s) {
        return s.length() < 124 ? s : s.substring(0, 124).concat("...");
    }

    public static void beginSection(String name) {
        Trace.beginSection(StringUtils.toTraceName(truncateName(name)));
    }
}
