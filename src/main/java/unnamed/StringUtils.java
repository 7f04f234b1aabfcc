/*
 * Shorter names come back unchanged, and a null name throws.
 */
package unnamed;

public final class StringUtils {
    /** The platform takes trace names of at most 127 characters. */
    public static String toTraceName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
