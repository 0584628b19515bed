package com.vallenix.android.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.pay.activity.PointsBuyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** Points redemption (/{kePrefix}/points/pay/{productId}, as the points mall opens it): redeemed while the user's points last. */
public class PointsBuyTest extends AppTest {

    /** The title of the result dialog the redemption shows, once it shows. */
    private static String result(PointsBuyActivity buy) throws Exception {
        Dialog[] dialog = new Dialog[1];
        awaitTrue(() -> {
            for (Fragment f : buy.getSupportFragmentManager().getFragments()) {
                if (f instanceof PointsBuyActivity.PayResultDialog && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    dialog[0] = ((DialogFragment) f).getDialog();
                }
            }
            return dialog[0] != null;
        });
        String title = ((TextView) dialog[0].findViewById(R.id.dialog_title)).getText().toString();
        dialog[0].findViewById(R.id.dialog_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the dialog gone before the next one is asked for
        return title;
    }

    @Test
    public void aProductIsRedeemedWhileThePointsLast() throws Exception {
        // The demo user holds 80 points; the notebook costs 50.
        SignIn.login("13800000001", "demo1234");
        Router.getInstance().open(RuntimeEnvironment.getApplication(),
                "/gwy/points/pay/901?productName=Exam%20notebook&points=50&needAddress=false&dialogText=Redeemed");
        PointsBuyActivity buy = next(PointsBuyActivity.class);
        assertEquals("50", ((TextView) buy.findViewById(R.id.pay_total_money)).getText().toString());

        buy.findViewById(R.id.pay_btn).performClick();
        assertEquals("兑换成功", result(buy));
        buy.findViewById(R.id.pay_btn).performClick();
        assertEquals("兑换失败", result(buy));
    }
}
