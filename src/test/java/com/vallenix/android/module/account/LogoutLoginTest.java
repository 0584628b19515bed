package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.profile.AccountActivity;
import com.vallenix.android.uni.activity.profile.ProfileActivity;
import com.vallenix.android.ui.RichInputCell;
import com.vallenix.truman.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.UserManager2;

/**
 * A stored user (data/users.json) starts on home, opens the "mine" tab and its account page and logs
 * out there; the login screen keeps the account, stays shut with no password, refuses a wrong one
 * with its error and logs in with the right one, back to home.
 */
public class LogoutLoginTest extends AppTest {

    @Test
    public void logoutFromAccountPageThenLogin() throws Exception {
        SignIn.login("13800000001", "demo1234");
        TabActivity home = (TabActivity) StartApp.launch();
        assertEquals(HomeActivity.class, home.getClass());
        // Robolectric's TabHost keeps the tabs' specs without hosting them: the "mine" tab's own intent is started here.
        ShadowTabHost tabs = shadowOf(home.getTabHost());
        Intent mineTab = shadowOf(tabs.getSpecByTag("settings")).getContentAsIntent();
        ProfileActivity mine = Robolectric.buildActivity(ProfileActivity.class, mineTab).setup().get();
        RecyclerView cards = mine.findViewById(R.id.recycler_view);
        cards.getChildAt(0).findViewById(R.id.settings_container).performClick();

        AccountActivity account = next(AccountActivity.class);
        account.findViewById(R.id.logout_button).performClick();
        assertFalse(UserManager2.getInstance().isLoggedIn());
        LoginActivity loginScreen = next(LoginActivity.class);
        assertEquals("13800000001", ((RichInputCell) loginScreen.findViewById(R.id.input_account)).getInputText());
        assertFalse(loginScreen.findViewById(R.id.text_login).isEnabled());

        EditText password = ((LoginInputCell) loginScreen.findViewById(R.id.input_password)).getInputView();
        password.setText("demo1235");
        ShadowToast.reset();
        loginScreen.findViewById(R.id.text_login).performClick();
        Application app = RuntimeEnvironment.getApplication();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.tip_account_password_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("", password.getText().toString());
        assertFalse(UserManager2.getInstance().isLoggedIn());

        password.setText("demo1234");
        loginScreen.findViewById(R.id.text_login).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(UserManager2.getInstance().isLoggedIn());
    }
}
