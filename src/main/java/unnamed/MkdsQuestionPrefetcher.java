/*
 * Question loader for jams backed by a local key-value store of MkdsQuestionBean entries keyed by
 * cache course id and question id. Cache reads and network results are both laid out in the order
 * of the requested ids. Network fetches build a QuestionRequest with the current jam data version
 * and the useLocalCache flag, retrying once with the flag off when the first try fails while
 * online. The static load and save helpers are also called directly by MkdsExerciseLoader.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.feature.mkds.storage.table.MkdsQuestionBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MkdsQuestionPrefetcher extends QuestionCacheLoader {
    protected int courseId;
    protected long provinceId;
    /**
     * Sent with each request; markFetched sets it back to true before every first try.
     */
    protected boolean useLocalCache = true;

    public MkdsQuestionPrefetcher(int courseId, long provinceId, int cacheCourseId, int[] questionIds) {
        super(cacheCourseId, questionIds);
        this.courseId = courseId;
        this.provinceId = provinceId;
    }

    public void setUseLocalCache(boolean useLocalCache) {
        this.useLocalCache = useLocalCache;
    }

    @Override
    protected Question[] loadFromCache(int cacheCourseId, int[] questionIds) {
        List cachedQuestions = loadCachedQuestions(cacheCourseId, questionIds);
        HashMap hashMap = new HashMap();
        Iterator iterator = cachedQuestions.iterator();
        while (iterator.hasNext()) {
            Question question = (Question) iterator.next();
            hashMap.put(question.getId(), question);
        }
        // One slot per requested id in request order; ids with no stored question stay null and
        // repeated ids get the same question. Example: ids [4, 9] with only 9 stored yield [null,
        // q9].
        Question[] questionArr = new Question[questionIds.length];
        for (int i = 0; i < questionIds.length; i++) {
            if (hashMap.containsKey(Integer.valueOf(questionIds[i]))) {
                questionArr[i] = (Question) hashMap.get(Integer.valueOf(questionIds[i]));
            }
        }
        return questionArr;
    }

    public static List<Question> loadCachedQuestions(int cacheCourseId, int[] questionIds) {
        KvStore kvStore = new KvStore(MkdsQuestionBean.class);
        ArrayList arrayList = new ArrayList();
        for (int questionId : questionIds) {
            // One store key per requested id, built from the cache course id.
            arrayList.add(MkdsQuestionBean.genUniqKey(cacheCourseId, questionId));
        }
        return kvStore.getObjects(arrayList, Question.class);
    }

    @Override
    protected void saveToCache(int cacheCourseId, int[] questionIds, Question[] questionArr) {
        saveQuestions(cacheCourseId, questionArr);
    }

    public static void saveQuestions(int cacheCourseId, List<Question> list) {
        // Null or empty lists are ignored; otherwise the list is handed to the array form.
        if (list != null && list.size() != 0) {
            saveQuestions(cacheCourseId, list.toArray(new Question[0]));
        }
    }

    public static void saveQuestions(int cacheCourseId, Question[] questionArr) {
        ArrayList arrayList = new ArrayList();
        for (Question question : questionArr) {
            arrayList.add(new MkdsQuestionBean(cacheCourseId, question));
        }
        // All beans are written in one putAll call.
        new KvStore(MkdsQuestionBean.class).putAll(arrayList);
    }

    @Override
    public Question[] fetchFromNetwork(int cacheCourseId, int[] questionIds) throws CancelException, ApiCallException {
        // The cacheCourseId argument is not used; the request is built from the fields set at
        // construction.
        return markFetched(questionIds);
    }

    protected QuestionRequest buildRequest(int[] questionIds, long provinceId, ApiCallback apiCallback) {
        // The data version read here is the one MkdsRunningJamsCache last stored, so requests
        // follow the latest running jams.
        return new QuestionRequest(this.courseId, provinceId, HostPreferences.getInstance().getMkdsDataVersion(), this.useLocalCache, apiCallback);
    }

    @Override
    protected void requestFetch(int cacheCourseId, final int[] questionIds) {
        // Runs on a new thread so the caller returns at once; results go to storeDatas, and on
        // failure the exception is printed and nothing is stored.
        new Thread("MkdsQuestionPrefetcher.getFromServerAsync") {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                super.run();
                try {
                    Question[] questions = MkdsQuestionPrefetcher.this.markFetched(questionIds);
                    MkdsQuestionPrefetcher.this.storeDatas(questionIds, questions);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }.start();
    }

    private Question[] markFetched(final int[] questionIds) throws CancelException, ApiCallException {
        try {
            // Reset first so each call starts with the flag on, even after an earlier fallback
            // turned it off.
            this.useLocalCache = true;
            return clearFetched(questionIds);
        } catch (Exception e) {
            // While online, retry once with the flag turned off
            if (!DeviceInfo.getInstance().isNetworkConnected()) {
                throw e;
            }
            this.useLocalCache = false;
            return clearFetched(questionIds);
        }
    }

    @NonNull
    private Question[] clearFetched(int[] questionIds) throws ApiCallException, CancelException {
        // The returned list is mapped by id and laid out in the order of questionIds, the same way
        // loadFromCache does.
        List list = (List) buildRequest(questionIds, this.provinceId, null).syncCall(null);
        HashMap hashMap = new HashMap();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Question question = (Question) iterator.next();
            hashMap.put(question.getId(), question);
        }
        Question[] questionArr = new Question[questionIds.length];
        for (int i = 0; i < questionIds.length; i++) {
            if (hashMap.containsKey(Integer.valueOf(questionIds[i]))) {
                questionArr[i] = (Question) hashMap.get(Integer.valueOf(questionIds[i]));
            }
        }
        return questionArr;
    }
}
