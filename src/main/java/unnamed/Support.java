/*
 * A factory that wraps a value in a new AtomicSlot.
 */
package unnamed;

public final class Support {
    public static AtomicSlot slotOf(Object value) {
        return new AtomicSlot(value);
    }
}
