/*
 * Read-only List view over an int array that boxes values on get. It keeps the caller's array
 * rather than a copy, so later writes to that array show through.
 */
package unnamed;

import java.util.RandomAccess;

public final class IntArrayView extends ArrayViewBase implements RandomAccess {

    @Override
    public Object get(int index) {
        return this.values[index];
    }

    @Override
    public int getSize() {
        return this.values.length;
    }

    @Override
    public boolean isEmpty() {
        return this.values.length == 0;
    }

    /**
     * Only Integer elements can match: contains(5L) is false even when 5 is stored.
     */
    @Override
    public boolean contains(Object element) {
        boolean found;
        if (element instanceof Integer) {

            boolean present = IntArrays.contains(((Number) element).intValue(), this.values);
            found = present;
            return found;
        }
        found = false;
        return found;
    }

    @Override
    public int indexOf(Object element) {
        int index = -1;
        if (element instanceof Integer) {
            int position = IntArrays.indexOf(((Number) element).intValue(), this.values);
            index = position;
        }
        return index;
    }

    /**
     * Scans from the end, so for {3, 7, 3} lastIndexOf(3) returns 2; a non-Integer argument or no
     * match gives -1.
     */
    @Override
    public int lastIndexOf(Object element) {
        if (element instanceof Integer) {
            int value = ((Number) element).intValue();
            int[] values = this.values;
            for (int i = values.length - 1; i >= 0; i--) {
                if (value == values[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    public IntArrayView(int[] values) {
        super(0);
        this.values = values;
    }

    public final int[] values;
}
