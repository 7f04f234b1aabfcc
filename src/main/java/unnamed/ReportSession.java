/*
 * The middle link of the chain: a session holding the ReportEngine below it.
 */
package unnamed;

public final class ReportSession {
    public final ReportEngine engine;

    public ReportSession(ReportEngine engine) {
        this.engine = engine;
    }
}
