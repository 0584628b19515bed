package com.vallenix.android.essay.data.question;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * A question of a paper with its solution texts. A question may hold sub-questions, which then
 * carry the parent's content in parentContent.
 */
public class QuestionSolution extends BaseData {
    private long id;
    private String content;
    private String parentContent;
    private List<AccessoriesEntity> accessories;
    private List<SolutionAccessory> solutionAccessories;
    private List<QuestionSolution> subQuestions;

    /**
     * The answer limits of a question: wordCount is the word limit of the answer.
     */
    public static class AccessoriesEntity extends BaseData {
        private int wordCount;

        public int getWordCount() {
            return wordCount;
        }
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public List<AccessoriesEntity> getAccessories() {
        return accessories;
    }

    public List<QuestionSolution> getSubQuestions() {
        return subQuestions;
    }

    /**
     * Returns the first solution accessory with the given label, or null.
     */
    public SolutionAccessory getSolutionAccessory(String label) {
        if (solutionAccessories != null) {
            for (SolutionAccessory accessory : solutionAccessories) {
                if (label.equals(accessory.getLabel())) {
                    return accessory;
                }
            }
        }
        return null;
    }
}
