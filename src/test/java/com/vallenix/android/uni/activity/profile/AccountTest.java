/*
 * Registers a user from the launch screen, opens the account page and walks two of its entries.
 * The parcels entry opens LogisticsListActivity, which for a new user with no orders shows the
 * no-result tip. The logout row must be on screen and carry the account_logout label. Clicking it
 * must clear the login state and land on LoginActivity.
 */
package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;

import org.junit.Test;

import unnamed.PageNavigator;
import unnamed.UserManager2;

/** Account page (profile header): parcels list from the user's orders (none yet), and logout back to the login screen. */
public class AccountTest extends AppTest {

    @Test
    public void parcelsAndLogout() throws Exception {
        Activity home = StartApp.launch(); // the login-or-register screen
        // Registration comes after launch, so the account page opened from that first screen
        // serves the new user.
        SignIn.register("13900000142");
        PageNavigator.openAccount(home, 1);
        Activity account = StartApp.follow(home);
        assertTrue(account instanceof AccountActivity);

        account.findViewById(R.id.trace_package_item).performClick();
        Activity parcels = StartApp.follow(account);
        assertTrue(parcels instanceof LogisticsListActivity);
        TextView tip = parcels.findViewById(R.id.logistics_error);
        // The tip must be visible and hold the no-result string; together these show the empty
        // case for a user who has no orders.
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(parcels.getString(R.string.logistics_no_result), tip.getText().toString());

        TextView logout = account.findViewById(R.id.logout_button); // the last row, on the screen
        assertEquals(account.getString(R.string.account_logout), logout.getText().toString());
        // getGlobalVisibleRect returns true only when part of the view is visible in the window,
        // so the last row must not be off screen.
        assertTrue(logout.getGlobalVisibleRect(new Rect()));
        logout.performClick();
        Activity login = StartApp.follow(account);
        // The login state is checked right after the logout click is followed, before the screen
        // that opened is checked.
        assertFalse(UserManager2.getInstance().isLoggedIn());
        assertTrue(login instanceof LoginActivity);
    }
}
