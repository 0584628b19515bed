package com.vallenix.android.business.question.data;

/**
 * How the options of a choice question are answered.
 */
public enum OptionType {
    SINGLE, MULTI, TRUE_OR_FALSE
}
