/*
 * A subclass supplies getSize and element access, and size simply forwards to getSize. The
 * constructor seeds AbstractList's modCount, which its iterators compare against.
 */
package unnamed;

import java.util.AbstractList;

/**
 * A read-only list whose size comes from getSize().
 */
public abstract class ArrayViewBase extends AbstractList<Object> {
    public ArrayViewBase(int modCount) {
        this.modCount = modCount;
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
