/*
 * An append-only list of records plus a volatile current state, with no locking on the list.
 * stateFor falls back to elapsedRealtime, the milliseconds since boot including sleep.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

/**
 * Keeps each recorded event as {time, code, event}, in order.
 */
public final class StateTracker {
    public static final class State {
        public volatile Object current;
    }

    public final State state = new State();
    public final ArrayList<Object[]> records = new ArrayList<>();

    public void record(long time, int code, Object event) {
        // The time is boxed as a Long and the code as an Integer, which is how the tests read them
        // back.
        records.add(new Object[]{time, code, event});
    }

    public long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    /** The time of the given state, or the current time when there is none. */
    public long stateFor(StateHandle handle) {
        return handle != null ? handle.time : currentTime();
    }
}
