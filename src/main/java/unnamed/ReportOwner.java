/*
 * The root of the owner, session, engine chain that leads to a StateTracker.
 */
package unnamed;

public final class ReportOwner {
    public final ReportSession session;

    public ReportOwner(ReportSession session) {
        this.session = session;
    }
}
