/*
 * One volatile reference, changed atomically through a shared field updater. The updater finds the
 * field by the name value, so renaming the field makes class initialization throw.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicSlot {
    public static final AtomicReferenceFieldUpdater<AtomicSlot, Object> updater =
            AtomicReferenceFieldUpdater.newUpdater(AtomicSlot.class, Object.class, "value");
    public volatile Object value;

    public AtomicSlot(Object value) {
        this.value = value;
    }

    public boolean compareAndSet(Object expect, Object update) {
        return updater.compareAndSet(this, expect, update);
    }
}
