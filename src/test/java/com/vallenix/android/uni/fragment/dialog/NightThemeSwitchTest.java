/*
 * Opens a blank WebBrowseActivity through the router to host the dialog, and shows
 * QuestionMoreDialogFragment from it. Then it clicks the dialog's day-theme toggle. It checks that
 * ThemePlugin reports NIGHT and that the collect TextView, fetched before the click, changed from
 * fb_black to fb_black_night.
 */
package com.vallenix.android.uni.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** The question menu's day/night switch: the theme flips and the menu's themed text is recoloured with the night colour. */
public class NightThemeSwitchTest extends AppTest {

    @Test
    public void switchRecoloursTheMenuForTheNight() {
        Application app = RuntimeEnvironment.getApplication();
        // The url parameter is about:blank, percent-encoded. Router starts the activity, and the
        // test builds it from the intent Robolectric recorded.
        Router.getInstance().open(app, "/browser?url=about%3Ablank");
        WebBrowseActivity host = Robolectric.buildActivity(WebBrowseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        QuestionMoreDialogFragment menu = host.getContextDelegate().showDialog(QuestionMoreDialogFragment.class,
                QuestionMoreDialogFragment.newArgs(1, -1, 0, false, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // This view reference is kept across the click, so the last assert checks that the view
        // was recoloured in place rather than replaced by a rebuilt dialog.
        TextView text = menu.getDialog().findViewById(R.id.dialog_more_text_collect);
        assertEquals(app.getResources().getColor(R.color.fb_black), text.getCurrentTextColor());

        menu.getDialog().findViewById(R.id.dialog_more_checked_day_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ThemePlugin.THEME.NIGHT, ThemePlugin.getInstance().getTheme());
        assertEquals(app.getResources().getColor(R.color.fb_black_night), text.getCurrentTextColor());
    }
}
