/*
 * A forecast-question variant of MkdsQuestionPrefetcher. It stores questions in a KvStore table of
 * ForecastQuestionBean, keyed by genUniqKey over the first int argument and each question id. The
 * static load and save helpers are also called by ForecastExerciseLoader. Network requests carry
 * the forecast data version stored in HostPreferences.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.feature.forecast.storage.table.ForecastQuestionBean;
import com.vallenix.android.uni.storage.table.KvBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForecastQuestionCache extends MkdsQuestionPrefetcher {

    public ForecastQuestionCache(int provinceId, long userId, int apiVersion, int[] reqIds) {
        super(provinceId, userId, apiVersion, reqIds);
    }

    @Override
    protected Question[] loadFromCache(int apiVersion, int[] ids) {
        List<Question> questionCaches = loadForecastQuestions(apiVersion, ids);
        // Indexing by id lets stored questions come back in any order, and repeated ids in ids all
        // resolve to the same question.
        HashMap<Integer, Question> questionMap = new HashMap<Integer, Question>();
        for (Question q : questionCaches) {
            questionMap.put(q.getId(), q);
        }
        // The result lines up with ids: slot i holds the cached question for ids[i], or stays null
        // on a miss. For example, ids {5, 9} with only 9 cached gives {null, q9}.
        Question[] questions = new Question[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            if (questionMap.containsKey(ids[i])) {
                questions[i] = questionMap.get(ids[i]);
            }
        }
        return questions;
    }

    static public List<Question> loadForecastQuestions(int provinceId, int[] ids) {
        KvStore store = new KvStore(ForecastQuestionBean.class);
        ArrayList<String> keys = new ArrayList<String>();
        for (int i : ids) {
            keys.add(ForecastQuestionBean.genUniqKey(provinceId, i));
        }
        // Returns whatever getObjects finds for the built keys, one key per requested id.
        return store.getObjects(keys, Question.class);
    }

    @Override
    protected void saveToCache(int apiVersion, int[] ids, Question[] questions) {
        saveForecastQuestions(apiVersion, questions);
    }

    static public void saveForecastQuestions(int provinceId, List<Question> list) {
        // A null or empty list returns without touching the store.
        if (list == null || list.size() == 0) {
            return;
        }
        Question[] array = list.toArray(new Question[0]);
        saveForecastQuestions(provinceId, array);
    }

    static public void saveForecastQuestions(int provinceId, Question[] questions) {
        List<KvBean> beans = new ArrayList<KvBean>();
        // This overload iterates the array directly, so a null array throws NullPointerException.
        // Each question becomes one bean, and all of them go to a single putAll call.
        for (Question q : questions) {
            beans.add(new ForecastQuestionBean(provinceId, q));
        }
        new KvStore(ForecastQuestionBean.class).putAll(beans);
    }

    @Override
    protected QuestionRequest buildRequest(int[] ids, long userId, ApiCallback cb) {
        // The version sent is HostPreferences' forecast data version for the current course, or -1
        // when none was saved.
        return new QuestionRequest(courseId, userId, HostPreferences.getInstance().getForecastDataVersion(), useLocalCache, cb);
    }

}
