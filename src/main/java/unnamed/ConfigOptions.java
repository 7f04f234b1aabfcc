/*
 * Holds a fixed set of options copied from a SessionSettings builder, on top of what BaseConfig
 * keeps, and gives them value equality. The constructor copies seven builder flags into seven
 * booleans and keeps the builder's two sparse arrays by reference, so later changes to those
 * arrays through the builder show through here. equals compares the superclass state, then the
 * booleans, then the keys of enabledKeys, then extras map by map. hashCode mixes only the
 * superclass hash and the booleans.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class ConfigOptions extends BaseConfig {
    /**
     * Sparse map from int key to a Map keyed by OptionKey; equals casts each value to Map and each
     * key to OptionKey, so any other type stored here makes equals throw ClassCastException, and a
     * null value makes it throw NullPointerException.
     */
    public final SparseArray extras;
    public final SparseBooleanArray enabledKeys;
    public final boolean audioEnabled;
    public final boolean videoEnabled;
    public final boolean dataEnabled;
    public final boolean screenShareEnabled;
    public final boolean retryEnabled;
    public final boolean logEnabled;
    public final boolean debugEnabled;

    public static final ConfigOptions DEFAULT;

    public ConfigOptions(SessionSettings builder) {
        super(builder);
        this.extras = builder.mapsByKey;
        this.enabledKeys = builder.flags;
        this.audioEnabled = builder.allowBatch;
        this.videoEnabled = builder.allowRetry;
        this.dataEnabled = builder.allowCache;
        this.screenShareEnabled = builder.allowSync;
        this.retryEnabled = builder.allowPrefetch;
        this.logEnabled = builder.allowLogging;
        this.debugEnabled = builder.allowMetrics;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            // The superclass state is compared first; the cast below cannot fail because
            // getClass() already matched.
            if (!super.equals(other)) {
                return false;
            } else {
                ConfigOptions that = (ConfigOptions) other;
                if (this.audioEnabled != that.audioEnabled) {
                    return false;
                } else if (this.videoEnabled != that.videoEnabled) {
                    return false;
                } else if (this.dataEnabled != that.dataEnabled) {
                    return false;
                } else if (this.screenShareEnabled != that.screenShareEnabled) {
                    return false;
                } else if (this.retryEnabled != that.retryEnabled) {
                    return false;
                } else if (this.logEnabled != that.logEnabled) {
                    return false;
                } else if (this.debugEnabled != that.debugEnabled) {
                    return false;
                } else {
                    SparseBooleanArray otherKeys = that.enabledKeys;
                    SparseBooleanArray ownKeys = this.enabledKeys;
                    // Two flag arrays match when they have the same size and every key of this one
                    // is found in the other; with equal sizes and distinct keys this means the
                    // same key set, so keys {3, 7} against {3, 9} fail at key 7.
                    int keyCount = ownKeys.size();
                    if (otherKeys.size() != keyCount) {
                        return false;
                    } else {
                        int i;
                        for(i = 0; i < keyCount; ++i) {
                            if (otherKeys.indexOfKey(ownKeys.keyAt(i)) < 0) {
                                return false;
                            }
                        }

                        SparseArray otherExtras = that.extras;
                        SparseArray ownExtras = this.extras;
                        int extraCount = ownExtras.size();
                        if (otherExtras.size() != extraCount) {
                            return false;
                        } else {
                            for(i = 0; i < extraCount; ++i) {
                                int otherIndex = otherExtras.indexOfKey(ownExtras.keyAt(i));
                                if (otherIndex < 0) {
                                    return false;
                                }

                                // Pairs this map with the other array's map stored under the same
                                // key; both must be non-null Maps.
                                Map ownMap = (Map)ownExtras.valueAt(i);
                                Map otherMap = (Map)otherExtras.valueAt(otherIndex);
                                int mapSize = ownMap.size();
                                if (otherMap.size() != mapSize) {
                                    return false;
                                }

                                // Checking only this map's entries is enough because the sizes
                                // already match, so equal sizes plus every key being found means
                                // the same key set; Objects.equals also counts two null values as
                                // equal.
                                Iterator iterator = ownMap.entrySet().iterator();

                                while(iterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry)iterator.next();
                                    OptionKey key = (OptionKey)entry.getKey();
                                    if (!otherMap.containsKey(key)
                                            || !Objects.equals(entry.getValue(), otherMap.get(key))) {
                                        return false;
                                    }
                                }
                            }

                            return true;
                        }
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Leaves out extras and enabledKeys, and objects that are equal still hash alike because
     * equals requires the superclass state and all seven booleans to match.
     */
    @Override
    public final int hashCode() {
        // 961 = 31^2 and 28629151 = 31^5: skipped hash slots between the flags.
        int result = (super.hashCode() + 31) * 31 + (this.audioEnabled ? 1 : 0);
        // Example: with super.hashCode() 0 and only audioEnabled true, the first step gives
        // 31*31+1 = 962 and this step 962*961 = 924482; int overflow wraps silently and still
        // yields a usable hash.
        result = result * 961 + (this.videoEnabled ? 1 : 0);
        result = result * 961 + (this.dataEnabled ? 1 : 0);
        result = result * 28629151 + (this.screenShareEnabled ? 1 : 0);
        result = result * 31 + (this.retryEnabled ? 1 : 0);
        result = result * 31 + (this.logEnabled ? 1 : 0);
        result = result * 961 + (this.debugEnabled ? 1 : 0);
        return result * 31;
    }

    static {
        // Runs once, at class initialization, so DEFAULT is set before any code can read it.
        SessionSettings defaults = new SessionSettings();
        DEFAULT = new ConfigOptions(defaults);
    }
}
