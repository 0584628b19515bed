/*
 * Collects the highlight areas of one question or material, keyed by course, exercise and id. The
 * list starts empty and is changed in place by add and delete. getHighlightAreaList returns that
 * same list, so callers see, and can change, the stored areas.
 */
package com.vallenix.android.common.data.UbbView;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The highlighted areas of one question or material of an exercise.
 */
public class HighlightAreas extends BaseData {

    private int courseId;
    private int exerciseId;
    private int questionIdOrMaterialId;
    /**
     * Duplicates are allowed; add does not check whether an equal area is already present.
     */
    private List<HighlightArea> highlightAreaList = new ArrayList<>();

    public HighlightAreas(int courseId, int exerciseId, int questionIdOrMaterialId) {
        this.courseId = courseId;
        this.exerciseId = exerciseId;
        this.questionIdOrMaterialId = questionIdOrMaterialId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getQuesttionIdOrMaterialId() {
        return questionIdOrMaterialId;
    }

    public List<HighlightArea> getHighlightAreaList() {
        return highlightAreaList;
    }

    public void add(HighlightArea area) {
        highlightAreaList.add(area);
    }

    public void add(List<HighlightArea> areas) {
        highlightAreaList.addAll(areas);
    }

    /**
     * Removes only the first area equal to the given one, or nothing if none matches.
     */
    public void delete(HighlightArea area) {
        highlightAreaList.remove(area);
    }

    /**
     * Removes every area equal to any area in the given list, including duplicates.
     */
    public void delete(List<HighlightArea> areas) {
        highlightAreaList.removeAll(areas);
    }
}
