/*
 * Lazily created singleton with two lookups of enroll-position metas for a jam: the last-enrolled
 * list and the single meta for a key. Each runs its request through syncCall and returns null, not
 * an empty list, when there is nothing to give.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.api.MkdsLastEnrollPositionApi;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;

import java.util.List;

public class LastEnrollPositionManager extends UserDataComponent {
    private static LastEnrollPositionManager instance;

    public static LastEnrollPositionManager getInstance() {
        if (instance == null) {
            // The lock is taken on the JamManager class object.
            synchronized (JamManager.class) {
                if (instance == null)
                    instance = new LastEnrollPositionManager();
            }
        }
        return instance;
    }

    /**
     * Returns null when the result is null or holds an empty list; otherwise the list itself.
     */
    public List<JamEnrollPositionMeta> getLastEnrollPositionMetas(int jamId) throws ApiCallException, CancelException {
        MkdsLastEnrollPositionApi.Result result = (MkdsLastEnrollPositionApi.Result) new MkdsLastEnrollPositionApi(jamId).syncCall(null);
        return result == null ? null : (result.getMetas().size() > 0 ? result.getMetas() : null);
    }

    /**
     * Null result, null list or empty list all give null; otherwise only the first meta, e.g. a
     * list of three gives its element at index 0.
     */
    public JamEnrollPositionMeta getEnrollPositionMeta(int jamId, String key) throws ApiCallException, CancelException {
        JamEnrollPositionMetaListRequest.JamEnrollPositionMetaListResult result = (JamEnrollPositionMetaListRequest.JamEnrollPositionMetaListResult) new JamEnrollPositionMetaListRequest(jamId, key).syncCall(null);
        return (result == null || result.getMetas() == null) ? null : (result.getMetas().size() > 0 ? result.getMetas().get(0) : null);
    }
}
