/*
 * Key-value row of the question_unsure table, relying entirely on the fields and key logic of
 * KvBean.
 */
package com.vallenix.android.uni.storage.table;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "question_unsure")
public class QuestionUnsureBean extends KvBean {
    public QuestionUnsureBean() {
    }
}
