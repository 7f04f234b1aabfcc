/*
 * fail throws an IllegalStateException with no message every time it is called.
 */
package unnamed;

public final class Failures {
    public static void fail() {
        throw new IllegalStateException();
    }
}
