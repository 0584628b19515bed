/*
 * Cache row holding a question's keypoint id/name list as JSON, keyed by
 * "userId_solutionId_questionId". getQuestionIdFromKey reads the question id back out of such a
 * key.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.uni.logic.SolutionKeypointPrefetcher;
import com.google.gson.Gson;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GsonUtils;
import unnamed.StringUtils2;

@DatabaseTable(tableName = "solution_keypoints")
public class SolutionKeypointBean extends KvBean {
    public SolutionKeypointBean() {
    }

    /**
     * The question id in the key comes from the keypoints object, while the user and solution ids
     * come from the arguments.
     */
    public SolutionKeypointBean(int userId, int solutionId, SolutionKeypointPrefetcher.SolutionKeypoints keypoints) {
        this.key = genUniqKey(userId, solutionId, keypoints.getQuestionId());
        final Gson gson = GsonUtils.getDoubleAdapterGson();
        this.value = gson.toJson(keypoints.getIdNameList());
    }

    /**
     * Example: user 5, solution 12, question 340 give "5_12_340".
     */
    public static String genUniqKey(int userId, int solutionId, int questionId) {
        return String.format("%s_%s_%s", userId, solutionId, questionId);
    }

    /**
     * Returns 0 for an empty key or one that does not split into exactly three parts; a
     * non-numeric third part makes Integer.valueOf throw NumberFormatException. Example:
     * "5_12_340" gives 340.
     */
    public static int getQuestionIdFromKey(String key) {
        int result = 0;
        if (!StringUtils2.isEmpty(key)) {
            final String[] splits = key.split("_");
            if (splits.length == 3) {
                result = Integer.valueOf(splits[2]);
            }
        }
        return result;
    }
}
