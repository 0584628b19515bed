/*
 * Caches values in a size-bounded LruCache and keeps each value that leaves it as a weak
 * reference, so get can still return it until the garbage collector clears it. Cleared references
 * arrive on refQueue, which put and get drain first to drop their map entries; public methods are
 * synchronized.
 */
package unnamed;

import android.support.v4.util.LruCache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * LRU cache, data are stored by both strong and weak reference, where values removed from the
 * strong LRU queue will attempt to be held in the weak reference queue.
 */
public class WeakLruCache<K, V> {
	private final HashMap<K, WeakEntry<K, V>> weakRefs = new HashMap<K, WeakEntry<K, V>>();
	private final LruCache<K, V> lruCache;
	private ReferenceQueue<V> refQueue = new ReferenceQueue<V>();

	static class WeakEntry<K, V> extends WeakReference<V> {
		K key;

		public WeakEntry(K key, V referent, ReferenceQueue<V> q) {
			super(referent, q);
			this.key = key;
		}
	}

	private void cleanupWeakRefs() {
		for (WeakEntry<K, V> entry = (WeakEntry<K, V>) refQueue.poll(); entry != null; entry = (WeakEntry<K, V>) refQueue.poll()) {
			weakRefs.remove(entry.key);
		}
	}

	public WeakLruCache(int maxSize) {
		lruCache = new LruCache<K, V>(maxSize) {
			@Override
			protected int sizeOf(K key, V value) {
				return WeakLruCache.this.sizeOf(key, value);
			}

			@Override
			protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
				// A null newValue means the entry left rather than being replaced, so only then is
				// the old value kept weakly.
				if (newValue == null) {
					weakRefs.put(key, new WeakEntry<K, V>(key, oldValue, refQueue));
				}
				WeakLruCache.this.onEntryRemoved(evicted, key, oldValue, newValue);
			}

			@Override
			protected V create(K key) {
				return WeakLruCache.this.createValue(key);
			}
		};
	}

	public synchronized V put(K key, V value) {
		cleanupWeakRefs();
		return lruCache.put(key, value);
	}

	public synchronized V get(K key) {
		cleanupWeakRefs();
		V val = lruCache.get(key);
		// A weak hit is returned but not put back into the LRU.
		if (val == null) {
			WeakEntry<K, V> ref = weakRefs.get(key);
			if (ref != null)
				return ref.get();
		}
		return val;
	}

	public synchronized void clear() {
		lruCache.evictAll();
		weakRefs.clear();
		// evictAll has just added weak entries through entryRemoved; the map is cleared, and a
		// fresh queue keeps the old references from being polled later.
		refQueue = new ReferenceQueue<V>();
	}

	protected int sizeOf(K key, V value) {
		return 1;
	}

	protected void onEntryRemoved(boolean evicted, K key, V oldValue, V newValue) {
	}

	protected V createValue(K key) {
		return null;
	}
}
