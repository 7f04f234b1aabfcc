/*
 * Runnable that records one event on the tracker of the owner's session engine, with kind choosing
 * the event code and payload. The constructors keep only owner and kind; the ids, timestamps,
 * route and status arguments are accepted but not stored. Kinds 0, 1, 2 and any other value stamp
 * the event with the tracker's current time. Kinds 3 and 4 use the state derived from the
 * tracker's current handle.
 */
package unnamed;

public final class StateReporter implements Runnable {

    /**
     * This overload and the next differ only in parameter order: (int, long) yields kind 3 and
     * (long, int) yields kind 4.
     */
    public StateReporter(ReportOwner owner, int id, long timestamp) {
        this.kind = 3;
        this.owner = owner;
    }

    public StateReporter(ReportOwner owner, long timestamp, int id) {
        this.kind = 4;
        this.owner = owner;
    }

    /**
     * The caller picks the kind directly; extra is not used, and any kind above 4 records code
     * 1015.
     */
    public StateReporter(ReportOwner owner, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public StateReporter(ReportOwner owner, String route, long statusCode, long reason) {
        this.kind = 0;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                ReportSession session = this.owner.session;
                StateTracker tracker = session.engine.tracker;
                tracker.record(tracker.currentTime(), 1016, new ReportEvent(12));
                break;
            }
            case 1: {
                ReportSession session = this.owner.session;
                StateTracker tracker = session.engine.tracker;
                // Kind 1 is the only one that records a ReportAction instead of a ReportEvent.
                tracker.record(tracker.currentTime(), 1030, new ReportAction(24));
                break;
            }
            case 2: {
                ReportSession session = this.owner.session;
                StateTracker tracker = session.engine.tracker;
                tracker.record(tracker.currentTime(), 1019, new ReportEvent(2));
                break;
            }
            case 3: {
                ReportSession session = this.owner.session;
                StateTracker tracker = session.engine.tracker;
                tracker.record(tracker.stateFor((StateHandle) tracker.state.current), 1018, new ReportEvent(19));
                break;
            }
            case 4: {
                ReportSession session = this.owner.session;
                StateTracker tracker = session.engine.tracker;
                tracker.record(tracker.stateFor((StateHandle) tracker.state.current), 1021, new ReportEvent(20));
                break;
            }
            default: {
                ReportSession session = this.owner.session;
                StateTracker tracker = session.engine.tracker;
                tracker.record(tracker.currentTime(), 1015, new ReportEvent(29));
                break;
            }
        }
    }

    public final int kind;
    public final ReportOwner owner;
}
