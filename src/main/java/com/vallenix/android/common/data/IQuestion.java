package com.vallenix.android.common.data;

/**
 * A question shown by the question pages; the concrete types carry its content.
 */
public interface IQuestion {
}
