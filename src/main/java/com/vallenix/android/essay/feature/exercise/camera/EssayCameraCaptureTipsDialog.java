/*
 * Shows the shooting tips over the camera page. "Got it" only dismisses it. The other action
 * records in EssayGuidePreferences that the tips were shown, so the camera activity stops opening
 * them.
 */
package com.vallenix.android.essay.feature.exercise.camera;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.android.essay.fragment.dialog.InnerDialogFragment;

import unnamed.EssayGuidePreferences;
import unnamed.R;

public class EssayCameraCaptureTipsDialog extends InnerDialogFragment {

    private Button getItButton;
    private TextView notTipsView;

    @Override
    protected View createContentView() {
        View view = inflater.inflate(R.layout.essay_camera_tips_dialog, null);
        getItButton = (Button) view.findViewById(R.id.get_it_view);
        notTipsView = (TextView) view.findViewById(R.id.not_tips_view);
        // Dismissal allows state loss, so closing is not blocked if the activity has already saved
        // its state.
        getItButton.setOnClickListener(v -> dismissAllowingStateLoss());

        notTipsView.setOnClickListener(v -> {
            EssayGuidePreferences.getInstance().markCaptureTipsShown();
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

}
