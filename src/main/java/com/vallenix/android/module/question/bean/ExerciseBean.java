/*
 * Persists an Exercise as one row of the exercise key-value table, keyed per user and prefix, with
 * the exercise serialized to JSON through the shared Gson.
 */
package com.vallenix.android.module.question.bean;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.storage.table.KvBean;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GsonHolder;
import unnamed.UserManager2;

@DatabaseTable(tableName = "exercise")
public class ExerciseBean extends KvBean {

    public ExerciseBean() {}

    public ExerciseBean(String prefix, Exercise exercise) {
        key = genUniKey(prefix, exercise.getId());
        value = GsonHolder.getGson().toJson(exercise);
    }

    /**
     * User id 7, prefix "done" and exercise id 42 give the key "7_done_42".
     */
    public static String genUniKey(String prefix, int exerciseId) {
        return String.format("%s_%s_%s", UserManager2.getInstance().getUserId(), prefix, exerciseId);
    }

}
