package com.vallenix.android.common.data;

/**
 * The report of a submitted exercise, as returned by an exercise request.
 */
public interface IExerciseReport {
}
