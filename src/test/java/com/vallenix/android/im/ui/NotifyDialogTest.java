/*
 * Shows a NotifyDialog over an add-friend screen, recreates the screen, and checks the restored
 * dialog. The message must survive, and the positive button must still call the listener given to
 * showNotifyDialog. Main-looper idles around recreate let the fragment be committed and then
 * restored under its tag.
 */
package com.vallenix.android.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.im.timchat.ui.AddFriendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The add-friend screen's confirm prompt: it keeps its message and its confirm when the screen is recreated. */
public class NotifyDialogTest extends AppTest {

    @Test
    public void promptKeepsMessageAndConfirmAcrossRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class).putExtra("id", "u2");
        ActivityController<AddFriendActivity> screen = Robolectric.buildActivity(AddFriendActivity.class, intent).setup();
        // A one-slot array lets the lambda record the click.
        boolean[] confirmed = {false};
        new NotifyDialog().showNotifyDialog("Remove u2 from the blacklist?", screen.get().getSupportFragmentManager(),
                (dialog, which) -> confirmed[0] = true);
        // Idling commits the dialog fragment before recreate. The idle after it lets the fragment
        // be restored.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is looked up on the recreated screen by the notifyDialog tag, so the checks
        // apply to the restored instance.
        AlertDialog prompt = (AlertDialog) ((DialogFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("notifyDialog")).getDialog();
        assertEquals("Remove u2 from the blacklist?", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's listener call is delivered through the main looper, so it is idled before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }
}
