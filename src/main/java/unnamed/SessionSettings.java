/*
 * Settings object built in one of two ways: with every flag true and empty collections, or copied
 * from ConfigOptions. The copy constructor takes the base options and the seven flags from the
 * source. It copies each extras map into a new HashMap and clones the enabled-key flags, so adding
 * or removing entries in the source's collections does not reach this object.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

public final class SessionSettings extends BaseSettings {
    public final SparseArray mapsByKey;
    public final SparseBooleanArray flags;
    public final boolean allowBatch;
    public final boolean allowRetry;
    public final boolean allowCache;
    public final boolean allowSync;
    public final boolean allowPrefetch;
    public final boolean allowLogging;
    public final boolean allowMetrics;

    /**
     * The entry's key type is tracked in the base class before the entry is stored in entries
     * under its key.
     */
    public final void addEntry(SettingEntry entry) {
        super.track(entry.key.type);
        entries.put(entry.key, entry);
    }

    /**
     * Records type 2 through the same tracking call that addEntry uses.
     */
    public final void invalidate() {
        super.track(2);
    }

    public SessionSettings() {
        this.mapsByKey = new SparseArray();
        this.flags = new SparseBooleanArray();
        this.allowBatch = true;
        this.allowRetry = true;
        this.allowCache = true;
        this.allowSync = true;
        this.allowPrefetch = true;
        this.allowLogging = true;
        this.allowMetrics = true;
    }

    public SessionSettings(ConfigOptions source) {
        super(0);
        super.applyOptions(source);
        this.allowBatch = source.audioEnabled;
        this.allowRetry = source.videoEnabled;
        this.allowCache = source.dataEnabled;
        this.allowSync = source.screenShareEnabled;
        this.allowPrefetch = source.retryEnabled;
        this.allowLogging = source.logEnabled;
        this.allowMetrics = source.debugEnabled;
        ConfigOptions options = source;
        SparseArray extras = source.extras;
        SparseArray deepCopy = new SparseArray();
        int i = 0;
        for (int keyCount = extras.size(); i < keyCount; i++) {
            int key = extras.keyAt(i);
            Map map = (Map) extras.valueAt(i);
            // Each map is copied only one level deep: the new HashMap holds the same value objects
            // as the source map.
            deepCopy.put(key, new HashMap(map));
        }
        this.mapsByKey = deepCopy;
        this.flags = options.enabledKeys.clone();
    }
}
