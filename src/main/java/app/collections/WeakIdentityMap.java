/*
 * Map whose keys are held weakly and matched by identity rather than by equals. Each key is
 * wrapped in a WeakKey registered with the shared queue. Once the garbage collector clears a key,
 * its wrapper is placed on the queue, and expungeStaleEntries removes that entry from the backing
 * HashMap. Most operations drain the queue first, so sizes and lookups skip collected keys. keySet
 * and entrySet return unmodifiable snapshots of the live referents, while values returns the
 * backing map's own view.
 */
package app.collections;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class WeakIdentityMap implements Map {
    public final ReferenceQueue queue = new ReferenceQueue();
    public final HashMap map = new HashMap();

    /**
     * Polls until the queue is empty. Each polled reference is the same WeakKey object that is
     * stored in the map, so removal finds it through WeakKey's self-equality check even though its
     * referent is gone.
     */
    public final synchronized void expungeStaleEntries() {
        for (Reference reference = queue.poll(); reference != null; reference = queue.poll()) {
            WeakKey weakKey = (WeakKey) reference;
            map.remove(weakKey);
        }
    }

    @Override
    public final void clear() {
        // Draining after the clear discards queued references whose entries were just removed.
        map.clear();
        expungeStaleEntries();
    }

    @Override
    public final boolean containsKey(Object key) {
        expungeStaleEntries();
        return map.containsKey(new WeakKey(key));
    }

    @Override
    public final boolean containsValue(Object value) {
        expungeStaleEntries();
        return map.containsValue(value);
    }

    @Override
    public final Set entrySet() {
        expungeStaleEntries();
        HashSet set = new HashSet();

        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = ((WeakKey) entry.getKey()).get();
            Object value = entry.getValue();
            set.add(new SnapshotEntry(key, value));
        }

        return Collections.unmodifiableSet(set);
    }

    @Override
    public final boolean equals(Object other) {
        // Two maps are equal when their backing maps hold the same referents, compared by
        // identity, with equal values.
        return other instanceof WeakIdentityMap && map.equals(((WeakIdentityMap) other).map);
    }

    @Override
    public final Object get(Object key) {
        expungeStaleEntries();
        return map.get(new WeakKey(key));
    }

    @Override
    public final int hashCode() {
        expungeStaleEntries();
        return map.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        expungeStaleEntries();
        return map.isEmpty();
    }

    @Override
    public final Set keySet() {
        expungeStaleEntries();
        HashSet set = new HashSet();

        for (WeakKey weakKey : (Set<WeakKey>) map.keySet()) {
            set.add(weakKey.get());
        }

        return Collections.unmodifiableSet(set);
    }

    @Override
    public final Object put(Object key, Object value) {
        expungeStaleEntries();
        // A new WeakKey is built on each call. If an identical referent is already present,
        // HashMap keeps the existing key object, replaces only the value and returns the old
        // value.
        return map.put(new WeakKey(key), value);
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object key) {
        expungeStaleEntries();
        return map.remove(new WeakKey(key));
    }

    @Override
    public final int size() {
        expungeStaleEntries();
        return map.size();
    }

    @Override
    public final Collection values() {
        expungeStaleEntries();
        return map.values();
    }

    public final class SnapshotEntry implements Map.Entry {
        public final Object key;
        public final Object value;

        public SnapshotEntry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final Object getKey() {
            return key;
        }

        @Override
        public final Object getValue() {
            return value;
        }

        @Override
        public final Object setValue(Object value) {
            throw new UnsupportedOperationException();
        }
    }

    // Keys compare by the identity of their referents.
    public final class WeakKey extends WeakReference {
        /**
         * Computed once from the referent's identity hash, so the entry keeps its bucket after the
         * referent is cleared.
         */
        public final int hash;

        public WeakKey(Object referent) {
            super(referent, WeakIdentityMap.this.queue);
            hash = System.identityHashCode(referent);
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            WeakKey weakKey = (WeakKey) other;
            return get() == weakKey.get();
        }

        @Override
        public final int hashCode() {
            return hash;
        }
    }
}
