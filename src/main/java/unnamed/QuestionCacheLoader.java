/*
 * Loads Question objects for one label and a list of ids through the DataPrefetcher base: it reads
 * the key-value cache, asks the server with a blocking or callback-based request, and writes
 * results back to the store. Every path lines its results up with the ids array, so slot i holds
 * the question for ids[i], or null when none was found. When questions reach storeDatas, the base
 * class handles them first, then each non-null one is announced with a GotQuestionEvent. The
 * static helpers let other loaders read and write the same question cache directly.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.storage.table.KvBean;
import com.vallenix.android.uni.storage.table.QuestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据题目id初始化,过滤出需要在服务器加载的数据
 * 先缓存读取, 没有的话服务器请求, 再存入缓存, 返回
 * 2种方式:
 * 1 等待返回Question[]
 * 2 监听GotQuestionEvent事件
 * sync 不要在UI线程使用
 */
public class QuestionCacheLoader extends DataPrefetcher<Question> {

    public QuestionCacheLoader(int labelId, int[] ids) {
        // The initial array is sized to ids, so ids must not be null.
        super(labelId, ids, new Question[ids.length]);
    }

    @Override
    protected Question[] loadFromCache(int labelId, int[] ids) {
        // 缓存读取
        List<Question> cachedDatas = queryCachedQuestions(labelId, ids);
        // The store may return fewer questions than keys, in its own order, so they are indexed by
        // id first; with duplicate ids, both slots get the same question.
        Map<Integer, Question> loaded = new HashMap<Integer, Question>();
        for (Question data : cachedDatas) {
            loaded.put(data.getId(), data);
        }
        Question[] result = new Question[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (loaded.containsKey(ids[i])) {
                result[i] = loaded.get(ids[i]);
            }
        }
        return result;
    }

    public static List<Question> queryCachedQuestions(int labelId, int[] ids) {
        KvStore questionStore = new KvStore(QuestionBean.class);
        ArrayList<String> questionKeys = new ArrayList<String>();
        for (int id : ids) {
            // Keys combine label and question id, so the same id under another label is a separate
            // entry.
            questionKeys.add(QuestionBean.genUniqKey(labelId, id));
        }
        return questionStore.getObjects(questionKeys, Question.class);
    }

    @Override
    protected void saveToCache(int labelId, int[] ids, Question[] data) {
        saveQuestions(labelId, data);
    }

    public static void saveQuestionList(int labelId, List<Question> questions) {
        // A null or empty list writes nothing.
        if (questions == null || questions.size() == 0)
            return;
        saveQuestions(labelId, questions.toArray(new Question[0]));
    }

    public static void saveQuestions(int labelId, Question[] questions) {
        List<KvBean> qbs = new ArrayList<KvBean>();
        for (Question d : questions) {
            // Null slots, from ids the server or cache did not return, are skipped rather than
            // stored.
            if (d != null) {
                qbs.add(new QuestionBean(labelId, d));
            }
        }
        new KvStore(QuestionBean.class).putAll(qbs);
    }

    @Override
    protected Question[] fetchFromNetwork(int labelId, int[] ids)
            throws CancelException, ApiCallException {
        QuestionListRequest request = new QuestionListRequest(labelId, ids);
        // syncCall blocks the calling thread until the list arrives or an exception propagates.
        List<Question> data = request.syncCall(null);
        // Like loadFromCache and the callback, this array is realigned to ids.
        Map<Integer, Question> loadedMap = new HashMap<Integer, Question>();
        for (Question q : data) {
            loadedMap.put(q.getId(), q);
        }
        Question[] result = new Question[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = loadedMap.get(ids[i]);
        }
        return result;
    }

    @Override
    protected int getPrefetchWindow() {
        return 150;
    }

    @Override
    protected void requestFetch(final int labelId, final int[] ids) {
        // Returns at once; the results arrive later through QuestionFetchCallback, which aligns
        // them to ids before calling storeDatas.
        new QuestionListRequest(labelId, ids, new QuestionFetchCallback(ids))
                .call(null);
    }

    public class QuestionFetchCallback extends EmptyCallback<List<Question>> {
        /**
         * Kept so the callback can line the server's list up with the ids it asked for.
         */
        private int[] questionIds;

        public QuestionFetchCallback(int[] questionIds) {
            this.questionIds = questionIds;
        }

        @Override
        public void onSuccess(List<Question> data) {
            super.onSuccess(data);
            Map<Integer, Question> loadedMap = new HashMap<Integer, Question>();
            for (Question q : data) {
                loadedMap.put(q.getId(), q);
            }
            Question[] loaded = new Question[questionIds.length];
            for (int i = 0; i < questionIds.length; i++) {
                if (loadedMap.containsKey(questionIds[i])) {
                    loaded[i] = loadedMap.get(questionIds[i]);
                }
            }
            storeDatas(questionIds, loaded);
        }
    }

    @Override
    protected void storeDatas(int[] ids, Question[] loaded) {
        // The base handling runs before any event is broadcast.
        super.storeDatas(ids, loaded);
        for (Question q : loaded) {
            if (q != null) {
                // One event per non-null question, carrying only its id.
                GotQuestionEvent event = new GotQuestionEvent(q.getId());
                AppSessionManager manager = (AppSessionManager) AppSessionManager.getInstance();
                manager.broadcastIntent(event);
            }
        }
    }
}
