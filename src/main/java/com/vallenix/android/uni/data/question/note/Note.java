/*
 * Holds a user's note on a question: owner and question ids, text content, NoteAccessary
 * attachments and an update time. emptyNote builds a blank note for one question, and isEmpty
 * tells whether a note has neither text nor attachments.
 */
package com.vallenix.android.uni.data.question.note;

import com.vallenix.android.common.data.BaseData;
import com.blankj.utilcode.util.ObjectUtils;

/**
 * 题目笔记：文字和图片附件。
 */
public class Note extends BaseData {
    private int id;
    private int userId;
    private int questionId;
    private String content;
    private NoteAccessary[] accessories;
    private long updatedTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NoteAccessary[] getAccessories() {
        return accessories;
    }

    public void setAccessories(NoteAccessary[] accessories) {
        this.accessories = accessories;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * A note of the question with no text and no attachment; saving it clears the note.
     */
    public static Note emptyNote(int questionId) {
        Note note = new Note();
        note.setQuestionId(questionId);
        // Uses an empty array rather than null, so callers can loop over the attachments without a
        // null check; isEmpty still counts it as empty because its length is 0.
        note.setAccessories(new NoteAccessary[0]);
        return note;
    }

    public boolean isEmpty() {
        // True only when content is null or empty and accessories is null or has no elements. A
        // note from emptyNote passes, while one with any text or a single attachment does not.
        return ObjectUtils.isEmpty(content) && (accessories == null || accessories.length == 0);
    }
}
