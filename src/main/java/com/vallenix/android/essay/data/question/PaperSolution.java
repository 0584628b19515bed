package com.vallenix.android.essay.data.question;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * A paper (or a single question wrapped as one) with its materials and question solutions.
 */
public class PaperSolution extends BaseData {
    private long id;
    private String name;
    private List<Material> materials;
    private List<QuestionSolution> questions;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public List<QuestionSolution> getQuestions() {
        return questions;
    }
}
