/*
 * Follows the prize balance from the /balance/withdraw link through Router to
 * WithdrawDialogActivity, whose exchangeNotifyDialog shows the server's balance. From there the
 * exchange button opens ExchangeCouponActivity, whose history link is followed once before any
 * purchase to see the empty-history hint. The first coupon is then bought through its
 * ExchangeDialog, the balance drops from 1500 to 1000 fen, and the history, opened again, lists
 * one coupon. AppTest.next builds each screen from the Intent the previous one started, and
 * earlier screens stay usable, which is why the exchange screen is still driven after a history
 * screen opens.
 */
package com.live.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.live.puzzle.feature.exchange.ExchangeCouponActivity;
import com.live.puzzle.feature.exchange.ExchangeDialog;
import com.live.puzzle.feature.exchange.ExchangeHistoryActivity;
import com.live.puzzle.feature.exchange.WithdrawDialogActivity;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.Router;

/** The prize balance (link /balance/withdraw): it shows the server's balance, buys a coupon, and the coupon shows in the exchange history. */
public class PrizeBalanceTest extends AppTest {

    /**
     * Measures and lays out the list on every call, so view holders exist for whatever data the
     * adapter holds at that moment.
     */
    private static RecyclerView list(android.app.Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void balanceBuysCouponShownInHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900001471");
        Router.getInstance().open(app, "/balance/withdraw");
        WithdrawDialogActivity balance = next(WithdrawDialogActivity.class);
        DialogFragment[] notify = new DialogFragment[1];
        // The dialog appears asynchronously; the one-element array lets the lambda hand the found
        // fragment back out.
        awaitTrue(() -> (notify[0] = (DialogFragment) balance.getSupportFragmentManager().findFragmentByTag("exchangeNotifyDialog")) != null);
        // live.json: a balance of 1500 fen.
        assertEquals("15元", ((TextView) notify[0].getView().findViewById(R.id.balance_value)).getText().toString());

        notify[0].getView().findViewById(R.id.exchange_btn).performClick();
        ExchangeCouponActivity exchange = next(ExchangeCouponActivity.class);
        exchange.findViewById(R.id.history_tv).performClick();
        ExchangeHistoryActivity empty = next(ExchangeHistoryActivity.class);
        // Before any purchase, the history screen shows its empty hint text instead of rows.
        awaitTrue(() -> "当前暂无兑换记录".equals(((TextView) empty.findViewById(R.id.hint)).getText().toString()));

        // Building the history screen did not change the exchange screen's lifecycle state, so its
        // list can still be driven.
        awaitTrue(() -> list(exchange).getAdapter().getItemCount() == 2);
        list(exchange).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the positive button of every ExchangeDialog present; a single one is expected.
        for (Fragment f : exchange.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExchangeDialog) {
                ((ExchangeDialog) f).getDialog().findViewById(R.id.dialog_positive_btn).performClick();
            }
        }
        // 1500 fen minus 500 is 1000 fen, shown as ￥10.
        awaitTrue(() -> "￥10".equals(((TextView) exchange.findViewById(R.id.balance_value)).getText().toString()));

        exchange.findViewById(R.id.history_tv).performClick();
        ExchangeHistoryActivity history = next(ExchangeHistoryActivity.class);
        // This is a new history instance, so it loads again and now sees the one purchase.
        awaitTrue(() -> list(history).getAdapter().getItemCount() == 1);
        assertEquals("10元课程券", ((TextView) list(history).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.type)).getText().toString());
    }
}
