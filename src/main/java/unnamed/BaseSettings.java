/*
 * A mutable map from OptionKey to SettingEntry. track removes every entry whose key has the
 * matching type, even several keys of one type. applyOptions copies in a config's entries and
 * overwrites any that share a key.
 */
package unnamed;

import java.util.HashMap;

/**
 * Builder side of BaseConfig: the entries by key.
 */
public abstract class BaseSettings {
    public final HashMap<OptionKey, SettingEntry> entries;

    public BaseSettings() {
        this.entries = new HashMap<>();
    }

    public BaseSettings(int initialCapacity) {
        this.entries = new HashMap<>(initialCapacity);
    }

    /** Drops the entries whose key has the given type. */
    public void track(int type) {
        entries.keySet().removeIf(key -> key.type == type);
    }

    public void applyOptions(BaseConfig config) {
        entries.putAll(config.entries);
    }
}
