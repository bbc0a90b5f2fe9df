/*
 * Holds two insertion-ordered switch maps, one keyed by sink config and one by sink name, which
 * EventDispatcher.track consults before each delivery.
 */
package app.analytics;

import java.util.LinkedHashMap;

/** Per-dispatcher switches; an entry of FALSE keeps events from being dispatched. */
public class EnabledFlags {

    /**
     * A missing key counts as enabled; only an explicit FALSE, under either map, skips the sink.
     */
    public final FlagMap<AnalyticsConfig> byKey = new FlagMap<>();

    public final FlagMap<String> byName = new FlagMap<>();

    /**
     * containsValue and remove(key, value) return false for any non-Boolean argument without
     * looking at the map.
     */
    public static final class FlagMap<Key> extends LinkedHashMap<Key, Boolean> {
        @Override
        public final boolean containsValue(Object obj) {
            return !(obj instanceof Boolean) ? false : super.containsValue(obj);
        }

        @Override
        public final boolean remove(Object key, Object value) {
            if (!(value instanceof Boolean)) {
                return false;
            }
            return super.remove(key, (Boolean)value);
        }
    }
}
