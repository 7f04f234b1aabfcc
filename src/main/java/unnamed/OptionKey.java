/*
 * A key tagged with an int type and compared by identity, so two keys of one type are never equal.
 */
package unnamed;

public final class OptionKey {
    public final int type;

    public OptionKey(int type) {
        this.type = type;
    }
}
