/*
 * An immutable holder for a single int event type.
 */
package unnamed;

public final class ReportEvent {
    public final int type;

    public ReportEvent(int type) {
        this.type = type;
    }
}
