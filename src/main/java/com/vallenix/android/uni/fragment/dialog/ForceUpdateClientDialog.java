/*
 * Makes an update dialog the user cannot dismiss. Its overrides of UpdateClientDialog's hooks turn
 * off back-button cancel, outside-touch cancel and the close button. create builds the arguments
 * with createArgs and shows the dialog through the given ActivityContext.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import unnamed.ActivityContext;

public class ForceUpdateClientDialog extends UpdateClientDialog {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    @Override
    protected boolean isOutsideCancelable() {
        return false;
    }

    @Override
    protected boolean isCloseVisible() {
        return false;
    }

    /**
     * Returns whatever showDialog returns for this class and argument Bundle.
     */
    public static ForceUpdateClientDialog create(ActivityContext context, String newVersion, String desc) {
        Bundle b = createArgs(newVersion, desc);
        return context.showDialog(ForceUpdateClientDialog.class, b);
    }

}
