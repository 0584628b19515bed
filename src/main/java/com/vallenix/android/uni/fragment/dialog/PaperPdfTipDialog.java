/*
 * Shows a tip dialog with a close button and an action button, its content pushed down by a fixed
 * offset. The close button calls onCancel and then dismisses. The action button dismisses and
 * broadcasts a DialogButtonClickIntent that carries this dialog. Subclasses can swap the layout
 * through getLayoutId and turn on backdrop-tap dismissal through isTouchOutsideDismissible.
 * Cancelability comes from the inherited cancelable().
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.live.puzzle.R;

import unnamed.DialogButtonClickIntent;
import unnamed.ViewUtil;

public class PaperPdfTipDialog extends FbDialogFragment {

    private LayoutInflater layoutInflater;


    private ImageView closeView;
    private Button actionButton;


    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        layoutInflater = LayoutInflater.from(getFbActivity());

        View view = layoutInflater.inflate(getLayoutId(), null);
        dialog.setContentView(view);
        // Applied to both the Dialog and the fragment so the two agree.
        dialog.setCancelable(cancelable());
        setCancelable(cancelable());

        ViewGroup containerRoot = (ViewGroup) view.findViewById(R.id.container_root);
        ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.content_view_container);

        closeView = (ImageView) view.findViewById(R.id.close_red);
        actionButton = (Button) view.findViewById(R.id.action_button);

        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
        // The offset is read from a dimension resource, in pixels.
        contentParams.topMargin = getTopOffset();
        contentContainer.setLayoutParams(contentParams);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                dismiss();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before broadcasting, so receivers act after the dialog has started
                // closing.
                dismiss();

                DialogButtonClickIntent button1ClickIntent = new DialogButtonClickIntent(PaperPdfTipDialog.this);
                mContextDelegate.sendBroadcast(button1ClickIntent);

            }
        });

        // False by default, so backdrop taps do nothing unless a subclass overrides it.
        if (isTouchOutsideDismissible()) {
            containerRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // consume clicks so touches on the content do not dismiss the dialog
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        return dialog;
    }


    protected boolean isTouchOutsideDismissible() {
        return false;
    }


    private int getTopOffset() {
        return getResources().getDimensionPixelOffset(R.dimen.paper_pdf_tip_top_offset);
    }

    protected int getLayoutId() {
        return R.layout.dialog_paper_pdf_tip;
    }
}
