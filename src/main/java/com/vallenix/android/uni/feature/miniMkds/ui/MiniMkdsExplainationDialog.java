/*
 * Shows a themed dialog built from an inflated layout whose close button dismisses it. applyTheme
 * reads its views out of contentView, so it depends on innerCreateDialog having run first and
 * stored that view.
 */
package com.vallenix.android.uni.feature.miniMkds.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.live.puzzle.R;

import unnamed.ThemeAware;

public class MiniMkdsExplainationDialog extends FbDialogFragment implements ThemeAware {

    View contentView;
    TextView closeButton;

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        contentView = LayoutInflater.from(getFbActivity()).inflate(2130968821, null);
        dialog.setContentView(contentView);
        closeButton = (TextView) contentView.findViewById(R.id.close_button);
        // Closing goes through the fragment's dismiss and not through the Dialog directly.
        closeButton.setOnClickListener(view->  {
            dismiss();
        });
        return dialog;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Each call finds a view by id inside contentView and applies the given color or drawable
        // resource to it.
        getThemePlugin().applyTextColorById(contentView, R.id.tip, 2131689955);
        getThemePlugin().applyTextColorById(contentView, R.id.tip1, 2131689955);
        getThemePlugin().applyTextColorById(contentView, R.id.close_button, 2131689963);
        getThemePlugin().applyBackgroundById(contentView, R.id.close_button, 2130837883);
        getThemePlugin().applyBackgroundById(contentView, R.id.content_container, 2130837903);
    }

}
