/*
 * Declares the order to pay, the pay-enabled flag and the activity-result hook that an implementer
 * exposes; setPayOrderId is deprecated.
 */
package unnamed;

import android.content.Intent;

import com.vallenix.android.module.pay.data.RequestOrder;

public interface PayHost {
    @Deprecated
    void setPayOrderId(long id);

    boolean isPayEnabled();

    RequestOrder getRequestOrder();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
