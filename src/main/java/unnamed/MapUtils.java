package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    /**
     * Keeps the pairs' order; a later pair with the same key replaces the earlier value.
     */
    public static Map mapOf(PendingFileRequest[] pairs) {
        LinkedHashMap map = new LinkedHashMap(pairs.length * 2);
        for (PendingFileRequest pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
