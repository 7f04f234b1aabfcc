/*
 * An immutable holder for a single int type code.
 */
package unnamed;

public final class ReportAction {
    public final int type;

    public ReportAction(int type) {
        this.type = type;
    }
}
