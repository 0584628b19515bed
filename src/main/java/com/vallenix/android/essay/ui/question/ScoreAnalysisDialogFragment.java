/*
 * Dialog that shows a score analysis text with a close button. Callers pass the text through
 * createArguments, and createContentView reads it back from the arguments under the key desc.
 */
package com.vallenix.android.essay.ui.question;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.essay.fragment.dialog.InnerDialogFragment;
import com.vallenix.android.ubb.UbbView;

import unnamed.R;
import unnamed.StringUtils2;

/**
 * 申论得分详情弹窗
 */
public class ScoreAnalysisDialogFragment extends InnerDialogFragment {

    @Override
    protected int getContentLayoutId() {
        // No layout id is given here; createContentView inflates and builds the content view
        // itself.
        return 0;
    }

    @Override
    protected View createContentView() {
        View rootView = inflater.inflate(
                R.layout.dialog_score_analysis_common,
                null);

        // A blank text hides the whole description container; otherwise the text is rendered as
        // UBB markup.
        if (StringUtils2.isBlank(getArguments().getString("desc"))) {
            rootView.findViewById(R.id.container_desc).setVisibility(View.GONE);
        } else {
            UbbView descUbbView = (UbbView) rootView.findViewById(R.id.text_description);
            descUbbView.setUbb(getArguments().getString("desc"));
        }

        ImageView btnClose = (ImageView) rootView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> dismiss());
        return rootView;
    }

    @Override
    protected boolean cancelable() {
        return true;
    }

    public static Bundle createArguments(String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        return bundle;
    }
}
