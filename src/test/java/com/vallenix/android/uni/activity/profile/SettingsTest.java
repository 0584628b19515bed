/*
 * Drives the settings screen end to end as a registered user: a download file is planted first,
 * then the about entry's title and on-screen placement are checked, cache cleaning is made to
 * remove that file, the feedback screen is tried empty and then with text, and the about screen's
 * version check is tapped. Each screen is picked up with StartApp.follow from the one that opened
 * it, so the steps must run in this order.
 */
package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.PageNavigator;
import unnamed.PathBuilder;

/** Settings (profile header): the entries carry their titles, on the screen; clearing the cache deletes downloads nothing refers to; feedback refuses an empty text and sends a written one; about checks the version. */
public class SettingsTest extends AppTest {

    @Test
    public void cleanCacheFeedbackAndAbout() throws Exception {
        SignIn.register("13900000141");
        final File stale = new File(PathBuilder.courseDir("gwy") + "/77/1/video.bin");
        // FileOutputStream cannot create a file in a missing directory, so the course folders are
        // made first; an empty file is enough, as only its existence is checked later.
        stale.getParentFile().mkdirs();
        new FileOutputStream(stale).close();
        PageNavigator.startPage(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        Activity settings = StartApp.follow(null);
        View aboutCell = settings.findViewById(R.id.about); // the last entry, under the others
        assertEquals(settings.getString(R.string.settings_about), ((TextView) aboutCell.findViewById(R.id.profileName)).getText().toString());
        // getGlobalVisibleRect returns true only when some part of the view lies on the screen, so
        // the last entry must not be pushed out of sight by those above it.
        assertTrue(aboutCell.getGlobalVisibleRect(new Rect()));

        settings.findViewById(R.id.clean_cache).performClick();
        // The file's removal and the toast are awaited together, so the two asserts below only run
        // once both have happened.
        await(() -> !stale.exists() && "空间清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.exists());
        assertEquals("空间清理完成", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.feedback).performClick();
        final Activity feedback = StartApp.follow(settings);
        feedback.findViewById(R.id.feedback_btn).performClick();
        assertEquals(feedback.getString(R.string.tip_feedback_empty), ShadowToast.getTextOfLatestToast());
        // The empty text is refused with a tip and the feedback screen stays open, so the same
        // screen is used for the written attempt.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback)).setText("The timer keeps running after submit.");
        feedback.findViewById(R.id.feedback_btn).performClick();
        await(feedback::isFinishing);
        assertTrue(feedback.isFinishing());

        settings.findViewById(R.id.about).performClick();
        Activity about = StartApp.follow(settings);
        about.findViewById(R.id.cell_version).performClick(); // no newer version known: "latest" is said
        assertEquals(about.getString(R.string.title_check_version_latest), ShadowToast.getTextOfLatestToast());
    }
}
