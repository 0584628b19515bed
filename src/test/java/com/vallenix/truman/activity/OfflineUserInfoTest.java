/*
 * One Robolectric test. It opens the pay screen for a lecture that needs the buyer's details,
 * opens the form from the pay screen's info entry, fills every field and submits, then checks that
 * the form finishes with RESULT_OK.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.uni.feature.xianxia.view.NationSpinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** A lecture that asks for the buyer's info: the buy screen's info entry opens the form, which saves it. */
public class OfflineUserInfoTest extends AppTest {
    @Test
    public void buyerInfoIsFilledAndSaved() throws Exception {
        SignIn.register("13900002433");
        // lectures.json: lecture 105 asks for the buyer's info, template 3 (no exam ticket)
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/ke/lecture/pay/105");
        View entry = next(BuyActivity.class).findViewById(R.id.pay_user_info_area);
        // The entry gets its click listener only after the lecture has loaded, so the test waits
        // for it before clicking.
        awaitTrue(entry::hasOnClickListeners);
        entry.performClick();
        OfflineUserInfoActivity form = next(OfflineUserInfoActivity.class);
        NationSpinner nation = form.findViewById(R.id.nation_spinner);
        // The nation options load asynchronously; three must be present before one can be chosen
        // by its text.
        awaitTrue(() -> nation.getItemCount() == 3);
        ((EditText) form.findViewById(R.id.user_name)).setText("李雷");
        ((RadioButton) form.findViewById(R.id.gender_male)).setChecked(true);
        nation.setSelected("回族");
        ((EditText) form.findViewById(R.id.user_phone)).setText("13900002433");
        ((EditText) form.findViewById(R.id.user_id)).setText("110101199003071234");
        form.findViewById(R.id.submit_btn).performClick();
        awaitTrue(form::isFinishing);
        // A successful save closes the form with RESULT_OK for the pay screen.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
