/*
 * Solution loader for jams backed by JamSolutionPureBean entries in a key-value store keyed by
 * cache course id and question id. Cache reads and network results are both laid out as one slot
 * per requested id, in request order, with null where nothing matched. Synchronous fetches call
 * the solution request directly, while requestFetch sends it asynchronously with a
 * SolutionPureFetchCallback for the same ids.
 */
package unnamed;

import com.vallenix.android.uni.data.question.solution.SolutionPure;
import com.vallenix.android.uni.feature.mkds.storage.table.JamSolutionPureBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MkdsSolutionPrefetcher extends SolutionPureLoader {
    protected int courseId;
    protected long provinceId;
    /**
     * Sent with each request; MkdsQuestionSolutionPrefetcher turns it off for its retry.
     */
    protected boolean useLocalCache = true;

    public MkdsSolutionPrefetcher(int courseId, long provinceId, int cacheCourseId, int[] questionIds) {
        super(cacheCourseId, questionIds);
        this.courseId = courseId;
        this.provinceId = provinceId;
    }

    public void setUseLocalCache(boolean useLocalCache) {
        this.useLocalCache = useLocalCache;
    }

    @Override
    protected void saveToCache(int cacheCourseId, int[] questionIds, SolutionPure[] solutionPureArr) {
        ArrayList arrayList = new ArrayList();
        for (SolutionPure solutionPure : solutionPureArr) {
            arrayList.add(new JamSolutionPureBean(cacheCourseId, solutionPure));
        }
        // All beans are written in one putAll call.
        new KvStore(JamSolutionPureBean.class).putAll(arrayList);
    }

    @Override
    protected SolutionPure[] loadFromCache(int cacheCourseId, int[] questionIds) {
        KvStore kvStore = new KvStore(JamSolutionPureBean.class);
        ArrayList arrayList = new ArrayList();
        for (int questionId : questionIds) {
            arrayList.add(JamSolutionPureBean.genUniqKey(cacheCourseId, questionId));
        }
        List<SolutionPure> objects = kvStore.getObjects(arrayList, SolutionPure.class);
        HashMap hashMap = new HashMap();
        for (SolutionPure solutionPure : objects) {
            hashMap.put(solutionPure.getId(), solutionPure);
        }
        // Example: ids [4, 9] with only the solution for 4 stored yield [s4, null].
        SolutionPure[] solutionPureArr = new SolutionPure[questionIds.length];
        for (int i = 0; i < questionIds.length; i++) {
            if (hashMap.containsKey(Integer.valueOf(questionIds[i]))) {
                solutionPureArr[i] = (SolutionPure) hashMap.get(Integer.valueOf(questionIds[i]));
            }
        }
        return solutionPureArr;
    }

    @Override
    protected SolutionPure[] fetchFromNetwork(int cacheCourseId, int[] questionIds) throws CancelException, ApiCallException {
        // Passing a null callback and calling syncCall returns the list directly to this thread.
        List list = (List) buildRequest(questionIds, this.provinceId, null).syncCall(null);
        HashMap hashMap = new HashMap();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            SolutionPure solutionPure = (SolutionPure) iterator.next();
            hashMap.put(solutionPure.getId(), solutionPure);
        }
        SolutionPure[] solutionPureArr = new SolutionPure[questionIds.length];
        for (int i = 0; i < questionIds.length; i++) {
            if (hashMap.containsKey(Integer.valueOf(questionIds[i]))) {
                solutionPureArr[i] = (SolutionPure) hashMap.get(Integer.valueOf(questionIds[i]));
            }
        }
        return solutionPureArr;
    }

    @Override
    protected void requestFetch(int cacheCourseId, int[] questionIds) {
        // Uses call rather than syncCall, so this returns at once and the callback receives the
        // result for these ids.
        buildRequest(questionIds, this.provinceId, new SolutionPureLoader.SolutionPureFetchCallback(questionIds)).call(null);
    }

    protected JamSolutionRequest buildRequest(int[] questionIds, long provinceId, SolutionPureLoader.SolutionPureFetchCallback solutionPureFetchCallback) {
        return new JamSolutionRequest(this.courseId, provinceId, HostPreferences.getInstance().getMkdsDataVersion(), this.useLocalCache, solutionPureFetchCallback);
    }
}
