/*
 * Provides the solution keypoint lists for each question of one exercise in one course, built on
 * the DataPrefetcher base. Cached lists are read from and written to a KvStore, one entry per
 * question, under a key built from course, exercise and question. Network lists come from
 * IdNameListRequest, either blocking in fetchFromNetwork or through a callback in requestFetch
 * that hands the results to the base's storeDatas. Every returned array is positional and matches
 * the questions array slot for slot. Uncached questions are left as null slots, but network
 * results always yield an object for each question.
 */
package com.vallenix.android.uni.logic;

import android.support.annotation.NonNull;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.network.IJsonable;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.storage.table.KvBean;
import com.vallenix.android.uni.storage.table.SolutionKeypointBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.DataPrefetcher;
import unnamed.EmptyCallback;
import unnamed.GsonUtils;
import unnamed.IdNameListRequest;
import unnamed.KvStore;

public class SolutionKeypointPrefetcher extends DataPrefetcher<SolutionKeypointPrefetcher.SolutionKeypoints> {
    
    /**
     * Used only to build cache keys; the network request is sent without it.
     */
    private int courseId;
    
    public SolutionKeypointPrefetcher(int courseId, int exerciseId, int[] questions) {
        // The base class receives an empty array with exactly one slot per question.
        super(exerciseId, questions, new SolutionKeypoints[questions.length]);
        this.courseId = courseId;
    }
    
    @Override
    public SolutionKeypoints[] loadFromCache(int exerciseId, int[] questions) {
        KvStore store = new KvStore(SolutionKeypointBean.class);
        List<String> keys = new ArrayList<String>();
        for (int question : questions) {
            // One key per question, so a single getAll call reads all of the cached entries.
            keys.add(SolutionKeypointBean.genUniqKey(this.courseId, exerciseId, question));
        }
        // The store may return fewer beans than keys, and the code does not rely on their order,
        // so each bean is matched back to its question through the id parsed from its key.
        List<KvBean> beans = store.getAll(keys);
        Map<Integer, SolutionKeypoints> pointsOfQuestion = new HashMap<Integer, SolutionKeypoints>();
        for (KvBean bean : beans) {
            Integer questionId = SolutionKeypointBean.getQuestionIdFromKey(bean.getKey());
            // The TypeToken keeps the generic element type, so Gson builds IdName objects instead
            // of plain maps.
            Type listType = new TypeToken<List<IdName>>(){}.getType();
            List<IdName> points = GsonUtils.getGson().fromJson(bean.getValue(), listType);
            pointsOfQuestion.put(questionId, new SolutionKeypoints(questionId, points));
        }
        SolutionKeypoints[] result = new SolutionKeypoints[questions.length];
        // Realigns the cached entries to the question order. For questions {5, 7, 9} with only 7
        // cached, the result is [null, keypoints of 7, null]. A question id that appears twice
        // gets the same object in both slots.
        for (int i = 0; i < questions.length; i++) {
            if (pointsOfQuestion.containsKey(questions[i])) {
                result[i] = pointsOfQuestion.get(questions[i]);
            }
        }
        return result;
    }
    
    @Override
    public void saveToCache(int exerciseId, int[] questions, SolutionKeypoints[] results) {
        List<KvBean> beans = new ArrayList<KvBean>();
        for (SolutionKeypoints points : results) {
            // One bean is written for every entry in results, keyed by the course held in this
            // prefetcher.
            SolutionKeypointBean bean = new SolutionKeypointBean(courseId, exerciseId, points);
            beans.add(bean);
        }
        KvStore store = new KvStore(SolutionKeypointBean.class);
        store.putAll(beans);
    }
    
    @Override
    public SolutionKeypoints[] fetchFromNetwork(int exerciseId, int[] questions) throws CancelException, ApiCallException {
        IdNameListRequest req = new IdNameListRequest(exerciseId, questions, null);
        // With no callback the call blocks. CancelException and ApiCallException pass straight to
        // the caller.
        List<List<IdName>> keypoints = req.syncCall(null);
        return buildKeypoints(questions, keypoints);
    }
    
    @Override
    public void requestFetch(final int exerciseId, final int[] questions) {
        IdNameListRequest request = new IdNameListRequest(exerciseId, questions, 
                new EmptyCallback<List<List<IdName>>>() {
            
            @Override
            public void onSuccess(List<List<IdName>> result) {
                super.onSuccess(result);
                // The base class receives the results through storeDatas; nothing is returned from
                // this asynchronous path.
                SolutionKeypointPrefetcher.this.storeDatas(questions, buildKeypoints(questions, result));
            }
        });
        request.call(null);
    }
    
    @NonNull
    private SolutionKeypoints[] buildKeypoints(final int[] questions, List<List<IdName>> keypoints) {
        SolutionKeypoints[] result = new SolutionKeypoints[questions.length];
        for (int i = 0; i < questions.length; i++) {
            List<IdName> kp = null;
            if (i < keypoints.size()) {
                kp = keypoints.get(i);
            }
            result[i] = new SolutionKeypoints(questions[i], kp);
        }
        return result;
    }
    
    /**
     * Keypoints for one question. The no-argument constructor leaves questionId at 0 and the list
     * null.
     */
    public static class SolutionKeypoints extends BaseData {
        private int questionId;
        
        public SolutionKeypoints() {
        }
        
        public SolutionKeypoints(int questionId, List<IdName> points) {
            this.questionId = questionId;
            this.idNameList = points;
        }
        
        private List<IdName> idNameList;

        public List<IdName> getIdNameList() {
            return idNameList;
        }

        public void setIdNameList(List<IdName> idNameList) {
            this.idNameList = idNameList;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }
    }


}
