/*
 * Loads the Episode videos attached to questions, keyed by label and question id. It reads a
 * key-value cache and asks the server for a map from question id to episode. Both the cache path
 * and selectEpisodesById place results in the order of the ids array, with null where no episode
 * exists. The base is built with no label, ids or data array.
 */
package unnamed;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.uni.storage.table.KvBean;
import com.vallenix.android.uni.storage.table.QuestionBean;
import com.vallenix.android.uni.storage.table.SolutionVideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 针对Episode进行预加载  先缓存读取, 然后网络请求, 选择, 存储, 覆盖
 */
public class SolutionVideoLoader extends DataPrefetcher<Episode> {


    protected SolutionVideoLoader() {
        super(0, null, null);
    }

    @Override
    protected Episode[] loadFromCache(int labelId, int[] ids) {
        KvStore store = new KvStore(SolutionVideoBean.class);
        ArrayList<String> keys = new ArrayList<>();
        for (int id : ids) {
            keys.add(QuestionBean.genUniqKey(labelId, id));
        }
        // getObjectMap returns entries by key string, so each id's key is rebuilt to look its
        // episode up.
        Map<String, Episode> episodes = store.getObjectMap(keys, Episode.class);
        Episode[] result = new Episode[ids.length];
        int index = 0;
        for (int id : ids) {
            result[index++] = episodes.get(QuestionBean.genUniqKey(labelId, id));
        }
        return result;
    }

    @Override
    protected void saveToCache(int labelId, int[] ids, Episode[] data) {
        // Writes only when there is one entry per id; each bean pairs ids[i] with data[i], null
        // episodes included.
        if (data != null && data.length == ids.length) {
            ArrayList<KvBean> beans = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                beans.add(new SolutionVideoBean(labelId, ids[i], data[i]));
            }
            new KvStore(SolutionVideoBean.class).putAll(beans);
        }
    }

    @Override
    protected Episode[] fetchFromNetwork(int labelId, int[] ids) throws CancelException, ApiCallException {
        // The request also carries the current prefix from KeCourseSetManager.
        HashMap<Integer, Episode> episodes = new QuestionEpisodesRequest(
                KeCourseSetManager.getInstance().getPrefix(), labelId, ids).syncCall(null);
        return selectEpisodesById(ids, episodes);
    }

    @Override
    protected void requestFetch(int labelId, int[] ids) {
        new QuestionEpisodesRequest(KeCourseSetManager.getInstance().getPrefix(), labelId, ids,
                new ErrorCodeCallback<HashMap<Integer, Episode>>() {

                    // Errors are ignored, so nothing is stored or broadcast when the request
                    // fails.
                    @Override
                    public void onCodedError(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(HashMap<Integer, Episode> data) {
                        storeDatas(ids, selectEpisodesById(ids, data));
                    }

                }).call(null);
    }

    public static Episode[] selectEpisodesById(int[] ids, Map<Integer, Episode> episodes) {
        Episode[] result = new Episode[ids.length];
        // A null or empty map yields an array of nulls; for example, ids [5, 9] with the map {9:
        // E} give [null, E].
        if (episodes != null && episodes.size() != 0) {
            for (int index = 0; index < ids.length; index++) {
                int id = ids[index];
                if (episodes.containsKey(id)) {
                    result[index] = episodes.get(id);
                }
            }
        }
        return result;
    }

}
