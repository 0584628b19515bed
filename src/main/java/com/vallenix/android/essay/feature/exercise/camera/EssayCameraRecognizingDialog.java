/*
 * Progress dialog whose only change is a fixed Chinese message asking the user to wait during
 * recognition.
 */
package com.vallenix.android.essay.feature.exercise.camera;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;

public class EssayCameraRecognizingDialog extends FbProgressDialogFragment {

    @Override
    protected String getLoadingMessage() {
        return "正在识别中，请耐心等待";
    }

}
