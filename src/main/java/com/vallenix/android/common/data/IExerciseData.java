package com.vallenix.android.common.data;

/**
 * Data that belongs to an exercise, such as a question with its solution.
 */
public interface IExerciseData {
}
