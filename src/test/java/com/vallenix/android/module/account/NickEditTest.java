/*
 * Opens the nickname editor through its route, saves a new nickname for a freshly registered user,
 * and reopens the editor to check that its field holds the saved value.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.NickEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** Nickname edit (route /account/nick/edit): a free nickname is saved and shows when the screen opens again. */
public class NickEditTest extends AppTest {
    private static NickEditActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/account/nick/edit");
        // A new activity on each call, built from the intent the router started, so the second
        // open reads the nickname again.
        return Robolectric.buildActivity(NickEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newNicknameIsSavedAndShownAgain() throws Exception {
        SignIn.register("13900000311");
        NickEditActivity edit = open();
        ((EditText) edit.findViewById(R.id.input_nick).findViewById(R.id.text_input)).setText("QuietReader");
        // text_finish submits the nickname typed into the cell's text_input above.
        edit.findViewById(R.id.text_finish).performClick();
        // Finishing signals that the save went through; the reopened screen must then show the
        // nickname.
        await(() -> edit.isFinishing());
        assertTrue(edit.isFinishing());

        EditText again = open().findViewById(R.id.input_nick).findViewById(R.id.text_input);
        assertEquals("QuietReader", again.getText().toString());
    }
}
