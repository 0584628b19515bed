/*
 * Displays a question's shared material text in a UniUbbView and, when the material carries an
 * audio accessory, an audio player in the same container. setData renders the trimmed content with
 * a material tag prepended. It then adds, updates or removes the audio view to match the first
 * audio accessory found. setFontScale passes a text size to each child of the container that
 * implements FontScalable.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.AudioAccessory;
import com.vallenix.android.uni.data.question.Material;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import unnamed.AnimUtils;
import unnamed.FontScalable;
import unnamed.MaterialTagUtils;

/**
 * 材料
 */
public class MaterialPanel extends FbLinearLayout implements FontScalable {
    @ViewId(R.id.material)
    private UniUbbView materialView;

    private QuestionAudioView audioView;

    @ViewId(R.id.container_material)
    private ViewGroup containerMaterial;

    public MaterialPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaterialPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialPanel(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969432, this);
        // Looks up materialView and containerMaterial in the layout just inflated.
        Injector.inject(this, this);
    }

    public void setScrollView(ScrollView scrollView) {
        materialView.setScrollView(scrollView);
    }

    public void setData(int keypointId, int ubbViewStyleId,
            Question question, QuestionPanel.Mode mode) {
        // The question must have a material; its content and id are read without a null check.
        Material material = question.getMaterial();
        String content = MaterialTagUtils.prependMaterialTag(material.getContent()
                .trim());
        materialView.setUbbSource(keypointId, ubbViewStyleId, material.getId(), content);

        AudioAccessory audio = null;
        // ObjectUtils.isEmpty counts both null and an empty collection as empty, so the search is
        // skipped in either case.
        if (!ObjectUtils.isEmpty(question.getMaterial().getAccessories())
                ) {
            for (Accessory accessory : question.getMaterial().getAccessories()) {
                if (accessory instanceof AudioAccessory) {
                    audio = (AudioAccessory) accessory;
                    // Only the first audio accessory is used; any later ones are ignored.
                    break;
                }
            }
        }
        if (audio != null) {
            // The audio view is created once and reused for later questions that also have audio.
            if (audioView == null) {
                audioView = new QuestionAudioView(getContext());
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the view goes after
                // the existing children.
                containerMaterial.addView(audioView, -1, -2);
                int margin = SizeUtils.dp2px(10);
                AnimUtils.setMargins(audioView, margin, 0, margin, 0);
            }
            audioView.setAudioInfo(new QuestionAudioView.AudioInfo(audio.url, audio.duration));
        } else if (audioView != null) {
            containerMaterial.removeView(audioView);
            audioView = null;
        }
    }

    public UniUbbView getMaterialView() {
        return materialView;
    }

    public QuestionAudioView getAudioView() {
        return audioView;
    }

    @Override
    public void setFontScale(int size) {
        // containerMaterial is null until injection, so a call made before then does nothing.
        if (containerMaterial == null) {
            return;
        }
        for (int i = 0; i < containerMaterial.getChildCount(); i++) {
            View child = containerMaterial.getChildAt(i);
            // Only children that implement FontScalable are resized; other children are skipped.
            if (child instanceof FontScalable) {
                ((FontScalable) child).setFontScale(size);
            }
        }
    }
}
