package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.uni.data.BaseKeypoint;

/**
 * A keypoint node of an exercise report.
 */
public abstract class BaseKeypointReport<T extends BaseKeypointReport<T>> extends BaseKeypoint<T> {
}
