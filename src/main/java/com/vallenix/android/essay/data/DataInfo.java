package com.vallenix.android.essay.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Base of the essay API envelopes.
 */
public class DataInfo extends BaseData {
}
