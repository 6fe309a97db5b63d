package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import app.channel.map.Pair2;
import kotlin.collections.MapsKt;

// Stands in for kotlin's MapsKt (mapOf, mapCapacity) over the repo's own Pair2.
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * Keys keep the order of the pairs; a later pair with the same key replaces the value.
     */
    public static Map mapOf(Pair2... pairs) {
        // With no pairs this still makes a new LinkedHashMap, whereas Kotlin's mapOf gives its
        // shared empty map.
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (Pair2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
