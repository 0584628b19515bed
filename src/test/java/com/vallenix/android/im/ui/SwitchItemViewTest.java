/*
 * Builds a SwitchItemView from the application context and checks that its name, divider and
 * switch come from the inflated layout, and that a tap toggles the switch and reports to the
 * listener.
 */
package com.vallenix.android.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/** The resources pipeline: the row inflates the project's layout and binds its views by R ids. */
public class SwitchItemViewTest extends AppTest {

    @Test
    public void inflatesLayoutAndTogglesOnTap() {
        SwitchItemView view = new SwitchItemView(RuntimeEnvironment.getApplication());
        // A one-slot array lets the listener record the last state it received.
        final boolean[] last = {false};
        view.setCheckListener(new SwitchItemView.CheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                last[0] = isChecked;
            }
        });
        view.setName("Mute");
        assertEquals("Mute", view.nameView.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.profile_divider).getVisibility());
        assertFalse(view.switchView.isChecked());
        // performClick toggles the switch, which starts unchecked, and the listener receives the
        // new state, true.
        view.switchView.performClick();
        assertTrue(view.switchView.isChecked());
        assertTrue(last[0]);
    }
}
