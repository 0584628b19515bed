/*
 * Shows a name and its description in a dialog that closes when its root is tapped.
 * createArguments stores NameDesc as JSON. innerCreateDialog builds the dialog, looks up the two
 * text views itself, and bindNameDesc parses the JSON and fills them. applyTheme then recolors the
 * background and both texts.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.data.question.NameDesc;
import com.live.puzzle.R;

import unnamed.GsonUtils;

public class NameDescDialogFragment extends FbDialogFragment {

    @ViewId(R.id.dialog_container_bg)
    private View containerBg;
    @ViewId(R.id.text_name)
    private TextView textName;
    @ViewId(R.id.text_desc)
    private TextView textDesc;

    /**
     * Kept as a field so the root click listener can dismiss it.
     */
    private Dialog dialog;

    public static Bundle createArguments(NameDesc nameDesc) {
        Bundle b = new Bundle();
        // Stored as a JSON string under "name_desc", the key bindNameDesc reads back.
        b.putString("name_desc", GsonUtils.toJsonOrNull(nameDesc));
        return b;
    }

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        LayoutInflater ltf = LayoutInflater.from(getFbActivity());
        View view = ltf.inflate(R.layout.dialog_name_desc, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.container_root).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
        // Assigned here because bindNameDesc runs inside innerCreateDialog and needs both views
        // set.
        textName = (TextView) dialog.findViewById(R.id.text_name);
        textDesc = (TextView) dialog.findViewById(R.id.text_desc);
        bindNameDesc();
        return dialog;
    }

    private void bindNameDesc() {
        NameDesc nd = GsonUtils.fromJsonOrNull(getArguments().getString("name_desc"), NameDesc.class);
        textName.setText(nd.getName());
        textDesc.setText(nd.getDesc());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // containerBg is set only through its ViewId annotation, not in innerCreateDialog.
        getThemePlugin().applyBackgroundResource(getFbActivity(), containerBg, R.drawable.dlg_rect_bg_night);
        getThemePlugin().applyTextColorResource(getFbActivity(), textName, R.color.text_title);
        getThemePlugin().applyTextColorResource(getFbActivity(), textDesc, R.color.text_content);
    }
}
