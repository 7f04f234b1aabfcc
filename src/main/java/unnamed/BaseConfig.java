/*
 * The copy is a fresh HashMap wrapped read-only, so later changes to the builder never reach the
 * config.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its own copy of the builder's entries; equal entries make equal configs.
 */
public abstract class BaseConfig {
    public final Map<OptionKey, SettingEntry> entries;

    public BaseConfig(BaseSettings builder) {
        this.entries = Collections.unmodifiableMap(new HashMap<>(builder.entries));
    }

    @Override
    public boolean equals(Object other) {
        // The classes must match exactly, and OptionKey keeps identity equality, so equal configs
        // must share the same key objects.
        return other != null && getClass() == other.getClass() && entries.equals(((BaseConfig) other).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
