package com.vallenix.android.common.data;

import com.vallenix.android.network.IJsonable;

/**
 * The report of a submitted exercise, as returned by an exercise request.
 */
public interface IExerciseReport extends IJsonable {
}
