/*
 * A setting that holds the OptionKey it is stored under.
 */
package unnamed;

public final class SettingEntry {
    public final OptionKey key;

    public SettingEntry(OptionKey key) {
        this.key = key;
    }
}
