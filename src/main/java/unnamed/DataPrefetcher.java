package unnamed;

import android.os.Bundle;

import com.vallenix.android.network.IJsonable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 管理数据的预加载
 *
 * 自己维护一份缓存copy
 *
 */
public abstract class DataPrefetcher<T extends IJsonable> {
	protected int category;
	/**
	 * ids and datas are parallel arrays: datas[i] is the entry for ids[i], or null while it is not
	 * loaded. idIndexMap maps each id back to its index i.
	 */
	private int[] ids;
	private T[] datas;
	private Map<Integer, Integer> idIndexMap;

	private static final String idsKey = "DataPrefetcher.ids";
	public final String datasKey = "DataPrefetcher.datas";

	/**
	 * 
	 * @param category
	 *            the category of this prefetcher
	 * @param ids
	 *            id array
	 * @param datas
	 *            initial loaded data
	 */
	public DataPrefetcher(int category, int[] ids, T[] datas) {
		// Field initializers, including the locks declared below, run before this body, so
		// rebuildIndex can already take writeLock here.
		this.category = category;
		this.ids = ids;
		this.datas = datas;
		rebuildIndex();
	}

	/**
	 * Must run after every change to ids. If an id appears twice, the map keeps its last index.
	 */
	private void rebuildIndex() {
		writeLock.lock();
		try {
			idIndexMap = null;

			idIndexMap = new HashMap<Integer, Integer>();
			for (int i = 0; i < ids.length; ++i) {
				idIndexMap.put(ids[i], i);
			}
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * fetchTimes is not saved, so after a restore every missing id can be fetched again straight
	 * away.
	 */
	public void saveState(Bundle outState) {
		readLock.lock();
		try {
			outState.putString(idsKey, GsonUtils.toJsonOrNull(ids));
			outState.putString(datasKey, GsonUtils.toJsonOrNull((Object) datas));
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Each key is restored only if it is present. A bundle that holds only one key leaves the
	 * other array unchanged, so both arrays must be saved together to stay parallel.
	 */
	public void restoreState(Bundle savedInstanceState, Class<T[]> arrayType) {
		writeLock.lock();
		try {
			if (savedInstanceState.containsKey(idsKey)) {
				ids = GsonUtils.fromJson(
						savedInstanceState.getString(idsKey), int[].class);

				rebuildIndex();
			}

			if (savedInstanceState.containsKey(datasKey)) {
				datas = GsonUtils.fromJson(
						savedInstanceState.getString(datasKey), arrayType);
			}
		} finally {
			writeLock.unlock();
		}
	}

	// ids around pos that are neither loaded nor recently fetched
	private int[] findUnfetchedIds(int pos) {
		readLock.lock();
		try {
			List<Integer> result = new LinkedList<Integer>();

			// The window is [pos - 20, pos + 20), clamped to the array. For example, pos = 5 with
			// 30 ids scans indices 0..24.
			int start = pos - getPrefetchWindow();
			if (start <= 0)
				start = 0;

			int end = pos + getPrefetchWindow();
			if (end >= ids.length)
				end = ids.length;

			for (int i = start; i < end; ++i) {
				if (datas[i] == null && !isRecentlyFetched(ids[i])) {
					result.add(ids[i]);
				}
			}

			return CollectionUtil.toIntArray(result);
		} finally {
			readLock.unlock();
		}
	}

	// 这个机制保证API在20s内不会被重复调用
	private Map<Integer, Long> fetchTimes = new HashMap<Integer, Long>();

	/**
	 * Reentrant. A thread holding writeLock may also take readLock, as prefetch does through
	 * isRangeLoaded. A thread holding only readLock must not take writeLock, or it deadlocks.
	 */
	private ReadWriteLock lock = new ReentrantReadWriteLock();
	private Lock readLock = lock.readLock();
	private Lock writeLock = lock.writeLock();

	private boolean isRecentlyFetched(int id) {
		readLock.lock();
		try {
			Long time = fetchTimes.get(id);
			// An id stays "recently fetched" for 20000 ms. A mark set at time t still blocks a
			// refetch at t + 19999.
			if (time != null
					&& System.currentTimeMillis() - time < 20000L)
				return true;
			else
				return false;
		} finally {
			readLock.unlock();
		}
	}

	private void markFetched(int[] ids) {
		writeLock.lock();
		try {
			for (int id : ids) {
				fetchTimes.put(id, System.currentTimeMillis());
			}
		} finally {
			writeLock.unlock();
		}
	}

	private void clearFetched(int[] ids) {
		writeLock.lock();
		try {
			for (int id : ids) {
				fetchTimes.remove(id);
			}
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * check whether data around pos is loaded
	 */
	private boolean isRangeLoaded(int pos) {
		// This checks the inclusive range pos - 3 .. pos + 3, at most 7 slots. With no ids, end
		// becomes -1 and the method returns true.
		readLock.lock();
		int start = pos - 3;
		if (start <= 0)
			start = 0;

		int end = pos + 3;
		try {
			if (end >= ids.length)
				end = ids.length - 1;

			for (int i = start; i <= end; ++i) {
				if (datas[i] == null)
					return false;
			}

			return true;
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * do prefetch for position pos. it should:
	 * 
	 * 1. if range data has been prepared, noop
	 * 
	 * 2. if unfetched data exists, load it; ids still missing are marked in
	 * fetchTimes and requested from provider
	 */
	public final void prefetch(int pos) {
		// The write lock is held across the check, the lookup and the request, so two threads
		// cannot issue requests for the same ids.
		writeLock.lock();
		try {
			if (isRangeLoaded(pos))
				return;

			int[] unfetchedIds = findUnfetchedIds(pos);
			if (CollectionUtil.isEmpty(unfetchedIds))
				return;

			fetchIds(unfetchedIds);
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * loadFromCache must return an array of the same length and order as ids, with null where nothing
	 * is stored locally.
	 */
	private void fetchIds(int[] ids) {
		if (ArrayUtil.isEmpty(ids))
			return;

		T[] fetched = loadFromCache(category, ids);
		List<Integer> fetchFromProvider = new LinkedList<Integer>();
		
		for (int i = 0; i < ids.length; ++i) {
			if (fetched[i] == null)
				fetchFromProvider.add(ids[i]);
		}

		// Skip fillDatas when loadFromCache returned nothing at all.
		if (fetchFromProvider.size() < ids.length) {
			fillDatas(ids, fetched);
		}

		if (fetchFromProvider.size() > 0) {
			int[] idsFromProvider = CollectionUtil.toIntArray(fetchFromProvider);
			// Mark the ids before requesting them, so prefetches within the next 20 s skip them.
			// storeDatas clears the marks when the results arrive.
			markFetched(idsFromProvider);
			
			requestFetch(category, idsFromProvider);
		}
	}

	private void fillDatas(int[] ids, T[] datas) {
		if (CollectionUtil.isEmpty(ids) && CollectionUtil.isEmpty(datas)) {
			return;
		}

		// Only when both arrays are empty is this call a no-op. Otherwise their lengths must
		// match.
		if (ids.length != datas.length) {
			throw new IllegalArgumentException(
					"id and object array size doesn't match");
		}

		writeLock.lock();
		try {
			for (int i = 0; i < ids.length; ++i) {
				int id = ids[i];
				T data = datas[i];

				if (data != null) {
					// Skip ids that are no longer in the current index.
					int realPos = indexOf(id);
					if (realPos >= 0)
						this.datas[realPos] = data;
				}
			}
		} finally {
			writeLock.unlock();
		}
	}

	public final int size() {
		readLock.lock();
		try {
			return ids.length;
		} finally {
			readLock.unlock();
		}
	}

	public void insertId(int pos, Class<T> clazz) {
		writeLock.lock();
		try {
			ids = CollectionUtil.removeRange(ids, pos, 1);
			datas = CollectionUtil.removeRange(datas, pos, 1, clazz);

			rebuildIndex();
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Out-of-range positions return 0 rather than throwing.
	 */
	public int getIdAt(int pos) {
		readLock.lock();
		try {
			if (pos < 0 || pos >= ids.length)
				return 0;

			return ids[pos];
		} finally {
			readLock.unlock();
		}
	}
	
	/**
	 * Returns a copy, so callers cannot change the internal array.
	 */
	public int[] getIds() {
		readLock.lock();
		try {
			int[] result = new int[ids.length];
			System.arraycopy(ids, 0, result, 0, ids.length);
			return result;
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Returns -1 for an id that is not in ids.
	 */
	public int indexOf(int id) {
		readLock.lock();
		try {
			Integer index = idIndexMap.get(id);
			if (index == null)
				return -1;
			else
				return index;
		} finally {
			readLock.unlock();
		}
	}

	public T getData(int pos) throws ApiCallException, CancelException {
		readLock.lock();
		try {
			// pos must be within 0..size()-1.
			if (datas[pos] != null) {
				return datas[pos];
			}
		} finally {
			readLock.unlock();
		}

		// The read lock is released first because a thread cannot upgrade from read to write.
		writeLock.lock(); 
		try {

			// retry before blocking
			int[] retryIds = findUnfetchedIds(pos);
			if (!CollectionUtil.isEmpty(retryIds)) {
				T[] retryDatas = loadFromCache(category, retryIds);

				// filter out null values
				for (int i = 0; i < retryIds.length; ++i) {
					int id = retryIds[i];
					T data = retryDatas[i];
					if (data != null) {
						int realPos = indexOf(id);
						datas[realPos] = data;
					}
				}
			}

			// if data still missing, block!!!
			int[] blockIds = findUnfetchedIds(pos);
			if (!CollectionUtil.isEmpty(blockIds)) {
				// If fetchFromNetwork throws, these marks remain for 20 s.
				markFetched(blockIds);

				T[] blockDatas = fetchFromNetwork(category, blockIds); 
				// storeDatas clears the marks for all blockIds, including ids that came back null.
				storeDatas(blockIds, blockDatas);
			}

			return datas[pos];
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Triggers a prefetch but never waits for the provider. Returns null until the entry is
	 * loaded.
	 */
	public T getLoaded(int pos) { 
		prefetch(pos);
		readLock.lock();
		try { 
			if (datas[pos] == null) {
				return null;
			} else
				return datas[pos];
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * saveToCache receives the array as given, nulls included.
	 */
	protected void storeDatas(int[] ids, T[] datas) {
		writeLock.lock();
		try {
			clearFetched(ids);

			fillDatas(ids, datas);
			saveToCache(category, ids, datas);
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Half-width of the window used by findUnfetchedIds. Subclasses may override it.
	 */
	protected int getPrefetchWindow() {
		return 20;
	}

	/**
	 * save datas
	 * 
	 * @param category
	 *            category of datas
	 * @param ids
	 *            id array
	 * @param datas
	 *            data array, including null values
	 */
	protected abstract void saveToCache(int category, int[] ids, T[] datas);

	/**
	 * load datas
	 * 
	 * @param category
	 *            category of datas
	 * @param ids
	 *            id array
	 * @return datas
	 */
	protected abstract T[] loadFromCache(int category, int[] ids);

	/**
	 * Blocking data fetch, return the datas got with the same order of ids.
	 * Return null if corresponding data cannot be got.
	 * 
	 * @param category
	 *            category of datas
	 * @param ids
	 *            id array
	 * @return blocking fetched datas
	 */
	protected abstract T[] fetchFromNetwork(int category, int[] ids)
			throws CancelException, ApiCallException;

	/**
	 * non-blocking data fetch. 
	 * 
	 * @param category
	 *            category of datas
	 * @param ids
	 *            id array
	 */
	protected abstract void requestFetch(int category, int[] ids);
}
