/*
 * Walks the microphone test between two activities built separately by Robolectric. The
 * environment page's audio button starts AudioTestActivity, and the ready text shows the result
 * buttons. A good verdict sets result code 2, and a second tap on the ready text finishes the
 * test. The result is handed back to the page by hand. After a pause and resume, the latest stored
 * result must be statusNormal.
 */
package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.R;
import unnamed.UserDataManager;

/** The microphone test of the class-environment page: started, judged good by the user, and the page keeps "normal". */
public class AudioTestTest extends AppTest {

    @Test
    public void passedMicTestIsKeptAsNormal() throws Exception {
        SignIn.register("13900000811");
        ActivityController<InClassEnvironmentTestActivity> page = Robolectric.buildActivity(InClassEnvironmentTestActivity.class).setup();
        page.get().findViewById(R.id.audio_test).performClick();
        // The intent that started the test screen is kept, so the same intent can be used later to
        // deliver the result to the page.
        Intent toTest = nextStarted();
        AudioTestActivity test = Robolectric.buildActivity(AudioTestActivity.class, toTest).setup().get();
        test.findViewById(R.id.text_ready_test).performClick();
        // The result buttons become visible only after the ready text is tapped.
        assertEquals(View.VISIBLE, test.findViewById(R.id.btn_group).getVisibility());

        test.findViewById(R.id.btn_success_true).performClick();
        // The good verdict sets the activity's result code to 2; the page is given this same code
        // below.
        assertEquals(2, shadowOf(test).getResultCode());
        test.findViewById(R.id.text_ready_test).performClick();
        assertEquals(true, test.isFinishing());
        // The page and the test were built as separate controllers, so the result is delivered
        // through the page's shadow. It is matched to the intent that started the test.
        shadowOf(page.get()).receiveResult(toTest, 2, null);
        // The pause and resume run the page's resume path after the result, before the stored
        // preference is read.
        page.pause().resume();
        assertEquals(InClassEnvironmentTestActivity.statusNormal, UserDataManager.getTypedInstance().getPrefs().getAudioTestLatestResult());
    }
}
