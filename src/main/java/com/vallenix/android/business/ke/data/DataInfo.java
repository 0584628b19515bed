package com.vallenix.android.business.ke.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Base of the API result envelopes: each subclass adds the "data" it carries.
 */
public class DataInfo extends BaseData {
}
