/*
 * Wraps one order id; getId and setOrderId read and write the same order_id field.
 */
package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

public class PayOrder extends BaseData {
    private long order_id;

    public PayOrder() {
    }

    public long getId() {
        return order_id;
    }

    public void setOrderId(long id) {
        this.order_id = id;
    }
}
