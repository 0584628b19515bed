/*
 * Adds to a table a callback taking a user id and quiz id.
 */
package com.vallenix.android.uni.storage.proto;

public interface ILastCommitSensitiveTable extends ITable {

    void onLastCommitUpdate(int userId, int quizId);
}
