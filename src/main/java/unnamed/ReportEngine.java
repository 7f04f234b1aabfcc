/*
 * Links a report session to the StateTracker that holds its records.
 */
package unnamed;

public final class ReportEngine {
    public final StateTracker tracker;

    public ReportEngine(StateTracker tracker) {
        this.tracker = tracker;
    }
}
