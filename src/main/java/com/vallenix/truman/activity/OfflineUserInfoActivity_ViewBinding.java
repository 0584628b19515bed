/*
 * Connects the ten @BindView fields of OfflineUserInfoActivity to views found under a given root
 * view, and clears them again on unbind. The constructor looks up each id as a required view of
 * the stated type, so a missing or mistyped view in the layout fails at bind time with a message
 * naming the field. unbind may be called only once for each binding.
 */
package com.vallenix.truman.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.uni.feature.xianxia.view.NationSpinner;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class OfflineUserInfoActivity_ViewBinding<T extends OfflineUserInfoActivity> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    /**
     * Writes straight into the activity's package-private fields, which is why those fields cannot
     * be private. The annotation marks it for the UI thread.
     */
    @UiThread
    public OfflineUserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.submitView = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitView'", TextView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", EditText.class);
        target.genderGroupView = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'genderGroupView'", RadioGroup.class);
        target.genderMaleView = Utils.findRequiredViewAsType(source, R.id.gender_male, "field 'genderMaleView'", RadioButton.class);
        target.genderFemaleView = Utils.findRequiredViewAsType(source, R.id.gender_female, "field 'genderFemaleView'", RadioButton.class);
        target.nationSpinner = Utils.findRequiredViewAsType(source, R.id.nation_spinner, "field 'nationSpinner'", NationSpinner.class);
        target.userPhoneView = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhoneView'", EditText.class);
        target.tickerContainer = Utils.findRequiredViewAsType(source, R.id.ticket_container, "field 'tickerContainer'", ViewGroup.class);
        target.ticketView = Utils.findRequiredViewAsType(source, R.id.user_ticket, "field 'ticketView'", EditText.class);
        target.idNumberView = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'idNumberView'", EditText.class);
    }

    /**
     * Nulls every bound field so the activity no longer references its views, then drops the
     * target. A second call finds target null and throws IllegalStateException. Subclasses that
     * override this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.submitView = null;
        target.userNameView = null;
        target.genderGroupView = null;
        target.genderMaleView = null;
        target.genderFemaleView = null;
        target.nationSpinner = null;
        target.userPhoneView = null;
        target.tickerContainer = null;
        target.ticketView = null;
        target.idNumberView = null;

        this.target = null;
    }
}
