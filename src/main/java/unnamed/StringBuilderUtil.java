/*
 * Appends the int and the suffix to the caller's builder, changing it, and returns the builder's
 * whole contents.
 */
package unnamed;

public final class StringBuilderUtil {
    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
