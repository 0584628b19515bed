/*
 * Keeps question-related data (question metas, notes, keypoint details, collect entries and a
 * banner flag) in ExpiringCache instances owned by one lazily created object. Entries are keyed by
 * buildKey as "id-userId", so different users never share an entry. Metas and the banner flag are
 * put with a lifetime argument of -1, while notes and keypoint details are put with 240000.
 * onReset clears every cache except the question meta cache.
 */
package unnamed;

import com.vallenix.android.uni.data.Collect;
import com.vallenix.android.uni.data.KeypointDetail;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.data.question.solution.QuestionMeta;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class QuestionDataCache extends ServerTime {

	/**
	 * Only this cache is given a name. Each getType returns the Gson type of the map of CacheEntry
	 * values that the cache stores.
	 */
	private final ExpiringCache<String, QuestionMeta> questionMetaCache = new ExpiringCache<String, QuestionMeta>("question.meta") {
		@Override
        protected Type getType() {
			return new TypeToken<HashMap<String, CacheEntry<QuestionMeta>>>(){}.getType();
		}
    };

	private final ExpiringCache<String, Collect> collectCache = new ExpiringCache<String, Collect>() {
		@Override
        protected Type getType() {
			return new TypeToken<HashMap<String, CacheEntry<Boolean>>>(){}.getType();
		}
	};

	private final ExpiringCache<String, Note> noteCache = new ExpiringCache<String, Note>() {
		@Override
        protected Type getType() {
			return new TypeToken<HashMap<String,CacheEntry<Note>>>(){}.getType();
		}
	};

	private final ExpiringCache<String, KeypointDetail> keypointDetailCache = new ExpiringCache<String, KeypointDetail>(){
		@Override
        protected Type getType() {
			return new TypeToken<HashMap<String,CacheEntry<KeypointDetail>>>(){}.getType();
		}
	};
	/**
	 * No getType override, so it relies on ExpiringCache's own handling.
	 */
	private final ExpiringCache<String, Object> bannerCache = new ExpiringCache<String, Object>();

	private static QuestionDataCache instance;

    /**
     * Routed through getHostPrefs, which calls super.getPrefs, so this override does not call itself.
     */
    @Override
    protected HostPreferences getPrefs() {
        return getHostPrefs();
    }

    private QuestionDataCache() {
    }

	public static QuestionDataCache getInstance() {
		if(instance == null) {
			synchronized(QuestionDataCache.class) {
				if(instance == null) {
					instance = new QuestionDataCache();
				}
			}
		}
		return instance;
	}

	public ExpiringCache<String, QuestionMeta> getQuestionMetaCache() {
		return questionMetaCache;
	}

	/**
	 * 存储QuestionMeta
	 */
	public boolean putQuestionMeta(int userId, int id, QuestionMeta value) {
		// Example: userId 7 and id 42 give the key "42-7".
		String cacheKey = buildKey(userId, id);
		return questionMetaCache.put(cacheKey, value, -1);
	}

	/**
	 * 查询QuestionMeta
	 */
	public QuestionMeta getQuestionMeta(int userId, int id) {
		String cacheKey = buildKey(userId, id);
		CacheResult<QuestionMeta> cacheResult = questionMetaCache.get(cacheKey);
		// Returns null unless the result is marked valid. The note and keypoint getters below
		// return the value field without checking valid.
		return cacheResult.valid ? cacheResult.value : null;
	}

	/**
	 * 存储笔记
	 */
	public boolean putNote(int userId, Note note) {
		String key = buildKey(userId, note.getQuestionId());
		// 4 * 60 * 1000 = 240000, the same lifetime used for keypoint details.
		return noteCache.put(key, note, 4 * 60 * 1000);
	}

	/**
	 * 查询笔记
	 */
	public Note getNote(int userId, int questionId) {
		String key = buildKey(userId, questionId);
		CacheResult<Note> r = noteCache.get(key);
		return r.value;
	}

	/**
	 * 查询考点信息
	 */
	public KeypointDetail getKeypointDetail(int userId, int keypointId) {
		String key = buildKey(userId, keypointId);
		CacheResult<KeypointDetail> r = keypointDetailCache.get(key);
		return r.value;
	}

	/**
	 * 保存考点信息
	 */
	public void putKeypointDetail(int userId, int keypointId, KeypointDetail keypointDetail){
		String key = buildKey(userId, keypointId);
		keypointDetailCache.put(key, keypointDetail, 4 * 60 * 1000);
	}

	public boolean isBannerClosed() {
		CacheResult<Object> result = bannerCache.get("banner.close");
		// A missing result or value reads as false. A stored true is read back through toString as
		// "true".
		return result != null && result.value != null ? Boolean.valueOf(result.value.toString()) : false;
	}

	public void closeBanner() {
		bannerCache.put("banner.close", true, -1);
	}

	/**
	 * Runs the parent reset first, then clears four of the caches. Cached question metas survive a
	 * reset.
	 */
	@Override
    public void onReset() {
		super.onReset();
		collectCache.clear();
		noteCache.clear();
		keypointDetailCache.clear();
		bannerCache.clear();
	}

    protected HostPreferences getHostPrefs() {
        return (HostPreferences)super.getPrefs();
    }

    /**
     * The question or keypoint id comes first and the user id second.
     */
    private static String buildKey(int userId, int id) {
        return id + "-" + userId;
    }
}
