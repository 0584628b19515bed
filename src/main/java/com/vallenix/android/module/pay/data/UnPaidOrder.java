/*
 * Holds an order id, which setOrderId can replace, and a createNew flag that has no setter and is
 * only read here.
 */
package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class UnPaidOrder extends BaseData implements Serializable {
    private boolean createNew;
    private long orderId;

    public boolean isCreateNew() {
        return createNew;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
