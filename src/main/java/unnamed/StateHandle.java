/*
 * Holds a single final time value, which StateTracker.stateFor returns.
 */
package unnamed;

/** A state the tracker has reached, with the time it was reached. */
public final class StateHandle {
    public final long time;

    public StateHandle(long time) {
        this.time = time;
    }
}
