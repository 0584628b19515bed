/*
 * Full-screen tips dialog for the crop step. "Got it" only dismisses it. The other action records
 * in EssayGuidePreferences that the crop tips were shown, so the camera activity stops opening
 * them after a capture.
 */
package com.vallenix.android.essay.feature.exercise.camera;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.android.essay.fragment.dialog.InnerDialogFragment;

import unnamed.EssayGuidePreferences;
import unnamed.R;

public class EssayCameraCropTipsDialog extends InnerDialogFragment {

    private Button getItButton;
    private TextView notTipsView;

    @Override
    protected int getDialogStyle() {
        // Full-screen style, unlike the capture tips dialog, which keeps the base style.
        return R.style.FullScreenDialog;
    }

    @Override
    protected View createContentView() {
        View view = inflater.inflate(R.layout.essay_camera_crop_tips, null);
        getItButton = view.findViewById(R.id.get_it_view);
        notTipsView = view.findViewById(R.id.not_tips_view);

        getItButton.setOnClickListener(v -> dismissAllowingStateLoss());

        notTipsView.setOnClickListener(v -> {
            EssayGuidePreferences.getInstance().markCropTipsShown();
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

}
