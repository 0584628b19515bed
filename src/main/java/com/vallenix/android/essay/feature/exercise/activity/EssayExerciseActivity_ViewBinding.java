/*
 * Binds the exercise screen's views onto an EssayExerciseActivity after the superclass has bound
 * the shared paper views. Each view is looked up by id and stored in a field on the target, and
 * Utils throws if a required id is missing from the layout. Five clickable views (submit,
 * keyboard, camera, voice and back) get debouncing listeners that call the matching target method.
 * The view references kept in this object let unbind() detach those listeners. unbind() then
 * clears every target field this class set, after the superclass has cleared its own.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.essay.feature.exercise.ui.EssayExerciseAnswerEditPage;
import com.vallenix.android.essay.feature.exercise.ui.EssayExerciseQuestionPage;
import com.vallenix.android.essay.feature.exercise.ui.EssayExerciseTimerView;
import com.vallenix.android.essay.feature.exercise.voice.EssayVoiceView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import unnamed.R;

public class EssayExerciseActivity_ViewBinding<T extends EssayExerciseActivity> extends EssayBasePaperActivity_ViewBinding<T> {
    /**
     * Raw views that carry listeners, kept only so unbind() can remove the listeners; back_view
     * has no target field, so backViewRef is the only reference to it.
     */
    private View submitViewRef;
    private View keyboardViewRef;
    private View cameraViewRef;
    private View voiceViewRef;
    private View backViewRef;

    @UiThread
    public EssayExerciseActivity_ViewBinding(final T target, View source) {
        // The superclass binds its own fields and stores the target first; unbind() later reads
        // the target back from that inherited field.
        super(target, source);

        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBar'", AppBarLayout.class);
        target.appbarContainer = Utils.findRequiredViewAsType(source, R.id.appbar_container, "field 'appbarContainer'", ConstraintLayout.class);
        target.timerView = Utils.findRequiredViewAsType(source, R.id.timer_view, "field 'timerView'", EssayExerciseTimerView.class);
        target.downloadView = Utils.findRequiredViewAsType(source, R.id.download_view, "field 'downloadView'", ImageView.class);
        View view;
        // For views that are both a field and a click source, the view is found once as a plain
        // View, then cast for the field and reused for the listener; the description string names
        // both uses so a missing id reports which binding failed.
        view = Utils.findRequiredView(source, R.id.submit_view, "field 'submitView' and method 'submit'");
        target.submitView = Utils.castView(view, R.id.submit_view, "field 'submitView'", ImageView.class);
        submitViewRef = view;
        // DebouncingOnClickListener ignores further taps until it re-enables itself, so a quick
        // double tap calls submit() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.moreView = Utils.findRequiredViewAsType(source, R.id.more_view, "field 'moreView'", ImageView.class);
        target.essayQuestionPage = Utils.findRequiredViewAsType(source, R.id.essay_question_page, "field 'essayQuestionPage'", EssayExerciseQuestionPage.class);
        target.essayAnswerEditPage = Utils.findRequiredViewAsType(source, R.id.essay_answer_edit_page, "field 'essayAnswerEditPage'", EssayExerciseAnswerEditPage.class);
        target.controlBar = Utils.findRequiredViewAsType(source, R.id.control_bar, "field 'controlBar'", ViewGroup.class);
        target.materialView = Utils.findRequiredViewAsType(source, R.id.material_view, "field 'materialView'", TextView.class);
        target.questionView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'questionView'", TextView.class);
        target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.keyboard_view, "field 'keyboardView' and method 'onKeyboardClicked'");
        target.keyboardView = Utils.castView(view, R.id.keyboard_view, "field 'keyboardView'", TextView.class);
        keyboardViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onKeyboardClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_view, "field 'cameraView' and method 'onCameraClicked'");
        target.cameraView = Utils.castView(view, R.id.camera_view, "field 'cameraView'", ImageView.class);
        cameraViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCameraClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_view, "field 'voiceView' and method 'onVoiceClicked'");
        target.voiceView = Utils.castView(view, R.id.voice_view, "field 'voiceView'", ImageView.class);
        voiceViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceClicked();
            }
        });
        target.essayVoiceView = Utils.findRequiredViewAsType(source, R.id.essay_voice_view, "field 'essayVoiceView'", EssayVoiceView.class);
        // back_view is bound only for its click; nothing on the target holds it.
        view = Utils.findRequiredView(source, R.id.back_view, "method 'back'");
        backViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied into a local before super.unbind(), so the nulling below does not
        // depend on what the superclass leaves in this.target.
        EssayExerciseActivity target = (EssayExerciseActivity) this.target;
        super.unbind();
        target.appBar = null;
        target.appbarContainer = null;
        target.timerView = null;
        target.downloadView = null;
        target.submitView = null;
        target.moreView = null;
        target.essayQuestionPage = null;
        target.essayAnswerEditPage = null;
        target.controlBar = null;
        target.materialView = null;
        target.questionView = null;
        target.inputContainer = null;
        target.keyboardView = null;
        target.cameraView = null;
        target.voiceView = null;
        target.essayVoiceView = null;
        // Each anonymous listener captures the target activity, so clearing the listeners stops
        // these views from holding the activity after unbind.
        submitViewRef.setOnClickListener(null);
        submitViewRef = null;
        keyboardViewRef.setOnClickListener(null);
        keyboardViewRef = null;
        cameraViewRef.setOnClickListener(null);
        cameraViewRef = null;
        voiceViewRef.setOnClickListener(null);
        voiceViewRef = null;
        backViewRef.setOnClickListener(null);
        backViewRef = null;
    }
}
