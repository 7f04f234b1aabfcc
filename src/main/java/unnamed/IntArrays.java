/*
 * A linear search that starts at index 0 and stops at the first match. contains is true when
 * indexOf finds a match; an empty array gives -1, and a null array throws.
 */
package unnamed;

public final class IntArrays {
    public static boolean contains(int value, int[] values) {
        return indexOf(value, values) >= 0;
    }

    /** The lowest index holding the value, or -1. */
    public static int indexOf(int value, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
