/*
 * Adds to a table a callback taking course, user and ids.
 */
package com.vallenix.android.uni.storage.proto;

public interface INoteSensitiveTable extends ITable {

    void onNoteUpdate(int courseId, int userId, int[] ids);
}
