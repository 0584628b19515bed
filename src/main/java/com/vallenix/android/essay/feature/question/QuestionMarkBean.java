/*
 * ORMLite entity stored in table question_mark that declares no fields of its own.
 */
package com.vallenix.android.essay.feature.question;

import com.j256.ormlite.table.DatabaseTable;

import unnamed.BaseQuestionMark;

@DatabaseTable(tableName = "question_mark")
public class QuestionMarkBean extends BaseQuestionMark {
}
