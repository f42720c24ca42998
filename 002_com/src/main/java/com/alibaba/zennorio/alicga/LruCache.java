/*
 * A fixed-capacity cache that evicts the least recently used entry once the entry count exceeds
 * maxSize. An access-ordered LinkedHashMap keeps entries from least to most recently used. get and
 * put move the touched entry to the tail, and trimToSize removes entries from the head. Every
 * entry counts as size 1, so maxSize is a maximum entry count. Map access and the counters are
 * guarded by the instance lock.
 */
package com.alibaba.zennorio.alicga;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;

    private int size;
    /**
     * Assigned only in the constructor, so it stays the capacity for the cache's whole life.
     */
    private int maxSize;

    private int putCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // The true argument selects access order, which makes the head entry the eviction
        // candidate.
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    private int sizeOf(K key, V value) {
        if (key == null) {
            throw new IllegalArgumentException("key == null");
        }
        if (value == null) {
            throw new IllegalArgumentException("value == null");
        }
        return 1;
    }

    private void trimToSize(int maxSize) {
        while (true) {
            K key = null;
            V value = null;
            synchronized (this) {
                // size should equal the number of entries. A negative size, or a nonzero size for
                // an empty map, means the bookkeeping has diverged.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                if (size <= maxSize) {
                    break;
                }

                // In access order the first entry is the least recently used one
                Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
                Map.Entry<K, V> toEvict = iterator.hasNext() ? iterator.next() : null;

                if (toEvict == null) {
                    break;
                }

                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= sizeOf(key, value);
                evictionCount++;
            }
        }
    }

    public final void evictAll() {
        // -1 is below any possible size, so entries are removed until the map is empty.
        trimToSize(-1);
    }

    public final V get(K key) {
        if (key == null) {
            throw new IllegalArgumentException("key == null");
        }

        V mapValue;
        synchronized (this) {
            mapValue = map.get(key);
            if (mapValue != null) {
                hitCount++;
                return mapValue;
            }
            missCount++;
        }

        return null;
    }

    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new IllegalArgumentException("key == null || value == null");
        }

        V previous;
        synchronized (this) {
            putCount++;
            // Size is added before the put, and the replaced value's size is subtracted after it,
            // so replacing a key leaves size unchanged. With maxSize 2 and keys a then b present,
            // put(c) makes size 3 and evicts a, or evicts b if a was read after b was added.
            size += sizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= sizeOf(key, previous);
            }
        }

        // Trimming runs outside this lock and takes the lock again for each eviction, so other
        // threads can run between evictions.
        trimToSize(maxSize);
        return previous;
    }

    @Override
    public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Integer division rounds down, so 2 hits out of 3 accesses gives 66.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                maxSize, hitCount, missCount, hitPercent);
    }
}
