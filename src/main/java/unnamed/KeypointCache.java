/*
 * Serves keypoint data for the current course by combining offline API caches, synchronous API
 * calls, the in-memory cache store and database tables reached through UserDataComponent. Keypoint
 * trees come from KeypointListRequest, either from its offline cache or forced from the network,
 * and findKeypoint searches them depth-first. Details, user answers and keypoint question ids
 * follow a read-local, fetch-and-save pattern: the fetch methods call the API and write the result
 * back so the matching get methods find it later. Tree state keys come from buildTreeCacheKey, and
 * saveKeypointIds and loadKeypointIds move a list adapter's active ids into and out of the common
 * data table under such a key.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.api.ListCategoriesApi.Filter;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.KeypointDetail;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class KeypointCache extends UserDataComponent {
    private static KeypointCache instance;

    public static KeypointCache getInstance() {
        if (instance == null) {
            synchronized (KeypointCache.class) {
                if (instance == null) {
                    instance = new KeypointCache();
                }
            }
        }
        return instance;
    }

    private KeypointCache() {
    }

    /**
     * Searches the roots in list order and returns the first match. Returns null when nothing is
     * cached or no node has the id.
     */
    public QKeypoint findKeypoint(int episode, Filter filter, int keyPointId) {
        List<QKeypoint> qKeypoints = getCachedKeypoints(episode, filter);
        if (qKeypoints != null) {
            Iterator it = qKeypoints.iterator();
            while (it.hasNext()) {
                QKeypoint findResult = findInTree((QKeypoint) it.next(), keyPointId);
                if (findResult != null) {
                    return findResult;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first pre-order: a node is tested before its children, and the first matching subtree
     * wins. Recursion goes as deep as the tree.
     */
    private QKeypoint findInTree(QKeypoint root, int keyPointId) {
        if (root.getId() == keyPointId) {
            return root;
        }
        if (root.getChildren() != null) {
            QKeypoint[] children = root.getChildren();
            int length = children.length;
            int i = 0;
            while (i < length) {
                QKeypoint findResult = findInTree(children[i], keyPointId);
                if (findResult == null) {
                    i++;
                } else {
                    return findResult;
                }
            }
        }
        return null;
    }

    public List<QKeypoint> getCachedKeypoints(int episode, Filter filter) {
        // Offline cache only, with no request. It can be null, which is why findKeypoint checks
        // for it.
        return (List) new KeypointListRequest(episode, filter).getOffilneCache();
    }

    public List<QKeypoint> fetchKeypoints(int episode, Filter filter) throws CancelException, ApiCallException {
        // FORCE_NETWORK skips the cache, and the call blocks until the response arrives or an
        // exception is thrown.
        return (List) new KeypointListRequest(episode, filter).syncCall(null, AbstractApi.CacheType.FORCE_NETWORK);
    }

    public KeypointDetail getKeypointDetail(int episode, int keypointId) {
        // Memory is checked first, then the database. A database hit is returned without being
        // copied into memory.
        KeypointDetail detail = getCacheStore().getKeypointDetail(episode, keypointId);
        if (detail == null) {
            return getDataCenter().getKeypointDetailTable().getKeypointDetail(episode, keypointId);
        }
        return detail;
    }

    /**
     * Null details are ignored. Otherwise the detail is written to both memory and database, so
     * getKeypointDetail finds it in either.
     */
    public void saveKeypointDetail(int episode, int keypointId, KeypointDetail detail) {
        if (detail != null) {
            getCacheStore().putKeypointDetail(episode, keypointId, detail);
            getDataCenter().getKeypointDetailTable().setKeypointDetail(episode, keypointId, detail);
        }
    }

    public UserAnswer[] getUserAnswers(int episode, int[] questionIds) {
        return getDataCenter().getUserAnswerTable().get(getCourseId(), episode, questionIds);
    }

    public UserAnswer[] fetchUserAnswers(int episode, int[] questionIds) throws CancelException, ApiCallException {
        List<UserAnswer> answers = new ArrayList();
        // Answers are requested in batches of 150 question ids.
        for (int startIdx = 0; startIdx < questionIds.length; startIdx += 150) {
            answers.addAll((List) new UserAnswerRequest(episode, Arrays.copyOfRange(questionIds, startIdx, startIdx + 150 < questionIds.length ? startIdx + 150 : questionIds.length)).syncCall(null));
        }
        saveUserAnswers(episode, answers);
        return answers.toArray(new UserAnswer[0]);
    }

    public void saveUserAnswers(int episode, List<UserAnswer> answers) {
        // Only the question ids are logged, not the answers.
        AppLogger.debug("cache", String.format("saveUserAnswer: %s", Arrays.toString(CollectionUtils.mapToIntArray(answers, new CollectionUtils.IdExtractor<UserAnswer>() {
            @Override
            public int extractId(UserAnswer userAnswer) {
                return userAnswer.getQuestionId();
            }
        }))));
        getDataCenter().getUserAnswerTable().set(getCourseId(), episode, answers);
    }

    public List<Keypoint> fetchCategories(int episode, Filter filter) throws CancelException, ApiCallException {
        return (List) new ListCategoriesApi(episode, filter).syncCall(getCurrentActivity());
    }

    public int[] getKeypointQuestionIds(int episode, int keypointId) throws CancelException, ApiCallException {
        // Any stored array, even an empty one, counts as found. Only null leads to a network
        // fetch.
        int[] questionIds = getGiantQuestionIds(episode, keypointId);
        if (questionIds == null) {
            return fetchKeypointQuestionIds(episode, keypointId);
        }
        return questionIds;
    }

    public int[] fetchKeypointQuestionIds(int episode, int keypointId) throws CancelException, ApiCallException {
        int[] questionIds = CollectionUtil.toIntArray((List) new GiantsRequest(episode, keypointId).syncCall(getCurrentActivity()));
        // Saving the fetched ids lets the next getGiantQuestionIds answer from the database.
        saveGiantQuestionIds(episode, keypointId, questionIds);
        return questionIds;
    }

    public int[] getGiantQuestionIds(int episode, int keypointId) {
        return getQuestionIds(episode, Filter.GIANT, keypointId);
    }

    public void saveGiantQuestionIds(int episode, int keypointId, int[] questionIds) {
        saveQuestionIds(episode, Filter.GIANT, keypointId, questionIds);
    }

    public int[] getQuestionIds(int episode, Filter filter, int keypointId) {
        return getDataCenter().getKeypointQuestionTable().getKeypointQuestionIds(episode, getCourseId(), filter, keypointId);
    }

    public void saveQuestionIds(int episode, Filter filter, int keypointId, int[] questionIds) {
        // A null array is not stored, so the next read still returns null.
        if (questionIds != null) {
            getDataCenter().getKeypointQuestionTable().setKeypointQuestionIds(episode, getCourseId(), filter, keypointId, questionIds);
        }
    }

    public void deleteTreeState(String key) {
        UserDataManager.getTypedInstance().getUserDataTable().delete(key);
    }

    public static String buildTreeCacheKey(String category, int episode) {
        int userId = 0;
        try {
            // If no user id is available, the exception is logged and 0 is used. Category "x",
            // user 7 and episode 3 give "x_keypoint_tree_7_3".
            userId = UserManager2.getInstance().getUserIdOrThrow();
        } catch (DefaultApplication e) {
            AppLogger.error("genTreeStateCacheKey", e);
        }
        return category + "_keypoint_tree_" + userId + "_" + episode;
    }

    public static String buildTreeCacheKeyWithExtra(String category, int episode, int extraID) {
        // An extraID of 0 or below gives the same key as buildTreeCacheKey. An extraID of 5
        // appends "_5".
        if (extraID > 0) {
            return buildTreeCacheKey(category, episode) + "_" + extraID;
        }
        return buildTreeCacheKey(category, episode);
    }

    public void saveKeypointIds(String key, KeypointListAdapter adapter) {
        List<Integer> ids = adapter.getActiveIds();
        // An empty selection deletes the key instead of storing an empty list, so loadKeypointIds
        // later reads null and clears the selection.
        if (ids.isEmpty()) {
            UserDataManager.getTypedInstance().getCommonDataTable().delete(key);
        } else {
            UserDataManager.getTypedInstance().getCommonDataTable().setListData(key, ids, new TypeToken<List<Integer>>() {
            });
        }
    }

    public void loadKeypointIds(String key, KeypointListAdapter adapter) {
        List<Integer> ids = UserDataManager.getTypedInstance().getCommonDataTable().getListData(key, new TypeToken<List<Integer>>() {
        });
        // With no stored list the adapter's selection is cleared. Otherwise the stored ids are
        // handed to hideItems as a set.
        if (ids == null) {
            adapter.clearSelection();
        } else {
            adapter.hideItems(new HashSet(ids));
        }
    }
}
