/*
 * Payment order reference whose id comes in two forms.
 */
package com.vallenix.android.essay.feature.pay.data;

import com.vallenix.android.common.data.BaseData;

public class PayOrder extends BaseData {
    private long order_id;
    private String order_id_str;

    /**
     * A zero numeric id falls back to parsing order_id_str; non-numeric text throws
     * NumberFormatException.
     */
    public long getId() {
        return order_id != 0 ? order_id : Long.valueOf(order_id_str);
    }
}
