/*
 * The solution counterpart of ForecastQuestionCache. It stores SolutionPure objects in a KvStore
 * table of ForecastSolutionPureBean, keyed by apiVersion and solution id. It also builds
 * JamSolutionRequest calls that carry the forecast data version from HostPreferences.
 */
package unnamed;

import com.vallenix.android.uni.data.question.solution.SolutionPure;
import com.vallenix.android.uni.feature.forecast.storage.table.ForecastSolutionPureBean;
import com.vallenix.android.uni.storage.table.KvBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预测试卷的solution缓存
 */
public class ForecastSolutionCache extends MkdsSolutionPrefetcher {

    public ForecastSolutionCache(int provineId, long userId, int apiVersion, int[] reqIds) {
        super(provineId, userId, apiVersion, reqIds);
    }

    @Override
    protected SolutionPure[] loadFromCache(int apiVersion, int[] ids) {
        KvStore store = new KvStore(ForecastSolutionPureBean.class);
        // One key is built per requested id from apiVersion, so entries saved under another
        // apiVersion are not found.
        ArrayList<String> keys = new ArrayList<String>();
        for (int i : ids) {
            keys.add(ForecastSolutionPureBean.genUniqKey(apiVersion, i));
        }
        List<SolutionPure> pureCaches = store.getObjects(keys, SolutionPure.class);
        HashMap<Integer, SolutionPure> solutionPureMap = new HashMap<Integer, SolutionPure>();
        for (SolutionPure p : pureCaches) {
            solutionPureMap.put(p.getId(), p);
        }
        // The output lines up with ids, and a slot stays null when no cached solution has that id.
        // For example, ids {3, 4} with only 3 cached yields {p3, null}.
        SolutionPure[] pures = new SolutionPure[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            if (solutionPureMap.containsKey(ids[i])) {
                pures[i] = solutionPureMap.get(ids[i]);
            }
        }
        return pures;
    }


    @Override
    protected void saveToCache(int apiVersion, int[] ids, SolutionPure[] pureArray) {
        List<KvBean> beans = new ArrayList<KvBean>();
        // Each solution is stored under apiVersion and its own id, and all of them go to one
        // putAll call.
        for (SolutionPure pure : pureArray) {
            beans.add(new ForecastSolutionPureBean(apiVersion, pure));
        }
        new KvStore(ForecastSolutionPureBean.class).putAll(beans);
    }

    @Override
    protected JamSolutionRequest buildRequest(int[] ids, long userId, SolutionPureLoader.SolutionPureFetchCallback cb) {
        // The data version is HostPreferences' forecast data version for the current course, or -1
        // when unset.
        return new JamSolutionRequest(courseId, userId, HostPreferences.getInstance().getForecastDataVersion(), useLocalCache, cb);
    }
}
