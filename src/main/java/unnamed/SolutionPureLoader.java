/*
 * Loads SolutionPure entries for one label and a list of ids through the DataPrefetcher base. It
 * reads the solution key-value store first and asks the server with a blocking or callback-based
 * request. Every path lines results up with ids and leaves null where a solution was not found;
 * the callback path hands the aligned array to storeDatas.
 */
package unnamed;

import com.vallenix.android.uni.data.question.solution.SolutionPure;
import com.vallenix.android.uni.storage.table.KvBean;
import com.vallenix.android.uni.storage.table.QuestionBean;
import com.vallenix.android.uni.storage.table.SolutionPureBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存读取,  或者 请求服务器, 完成存储到缓存, 回调更新
 */
public class SolutionPureLoader extends DataPrefetcher<SolutionPure> {
    public SolutionPureLoader(int labelId, int[] ids) {
        // The initial array is sized to ids, so ids must not be null.
        super(labelId, ids, new SolutionPure[ids.length]);
    }

    @Override
    protected SolutionPure[] loadFromCache(int labelId, int[] ids) {
        KvStore solutionStore = new KvStore(SolutionPureBean.class);
        ArrayList<String> solutionKeys = new ArrayList<>();
        for (int id : ids) {
            // Keys are built with QuestionBean.genUniqKey, the same label-and-id form the question
            // cache uses, but they are read from the SolutionPureBean table.
            solutionKeys.add(QuestionBean.genUniqKey(labelId, id));
        }
        List<SolutionPure> cachedDatas = solutionStore.getObjects(solutionKeys, SolutionPure.class);
        // The store may return fewer entries than keys, so results are indexed by id and placed
        // back at each id's position.
        Map<Integer, SolutionPure> cache = new HashMap<Integer, SolutionPure>();
        for (SolutionPure sp : cachedDatas) {
            cache.put(sp.getId(), sp);
        }
        SolutionPure[] result = new SolutionPure[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (cache.containsKey(ids[i])) {
                result[i] = cache.get(ids[i]);
            }
        }
        return result;
    }

    @Override
    protected void saveToCache(int labelId, int[] ids, SolutionPure[] data) {
        ArrayList<KvBean> beans = new ArrayList<>();
        for (SolutionPure sol : data) {
            // Null slots are skipped, and the ids argument is not used, since each bean is built
            // from the solution itself.
            if (sol != null) {
                beans.add(new SolutionPureBean(labelId, sol));
            }
        }
        KvStore store = new KvStore(SolutionPureBean.class);
        store.putAll(beans);
    }

    @Override
    protected SolutionPure[] fetchFromNetwork(int labelId, int[] ids)
            throws CancelException, ApiCallException {
        SolutionRequest request = new SolutionRequest(labelId, ids);
        // Realigned to ids by id; a solution the server left out stays null.
        List<SolutionPure> data = request.syncCall(null);
        Map<Integer, SolutionPure> byId = new HashMap<Integer, SolutionPure>();
        for (SolutionPure sp : data) {
            byId.put(sp.getId(), sp);
        }
        SolutionPure[] result = new SolutionPure[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = byId.get(ids[i]);
        }
        return result;
    }

    @Override
    protected void requestFetch(int labelId, int[] ids) {
        // Returns at once; SolutionPureFetchCallback later aligns the response to ids and calls
        // storeDatas.
        new SolutionRequest(labelId, ids, new SolutionPureFetchCallback(ids)).call(null);
    }

    public class SolutionPureFetchCallback extends EmptyCallback<List<SolutionPure>> {

        /**
         * The requested ids, kept so the response can be placed in request order.
         */
        private int[] pureIds;

        public SolutionPureFetchCallback(int[] pureIds) {
            this.pureIds = pureIds;
        }

        @Override
        public void onSuccess(List<SolutionPure> data) {
            super.onSuccess(data);
            Map<Integer, SolutionPure> cached = new HashMap<Integer, SolutionPure>();
            for (SolutionPure entity : data) {
                cached.put(entity.getId(), entity);
            }
            SolutionPure[] sps = new SolutionPure[pureIds.length];
            for (int i = 0; i < pureIds.length; i++) {
                if (cached.containsKey(pureIds[i])) {
                    sps[i] = cached.get(pureIds[i]);
                }
            }
            storeDatas(pureIds, sps);
        }
    }
}
