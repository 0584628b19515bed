/*
 * Edits a written answer for one page index in its own screen. newInstance stores the index and
 * starting text as arguments, and onActivityCreated loads them into the text area. The text is
 * handed to the listener as a WritingAnswer on every pause and on back, and back also reports
 * onWritingExit. The save and to-question views both call the activity's back press, and the back
 * handler registered here consumes it. The listener must be set with setListener before attach to
 * receive onWritingAttached.
 */
package com.vallenix.android.uni.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.WritingAnswer;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

public class WritingFragment extends BaseFragment {

    @BindView(R.id.iv_writing_save)
    View saveView;
    @BindView(R.id.et_writing_area)
    EditText writingArea;
    @BindView(R.id.tv_to_question)
    View toQuestion;
    @BindView(R.id.edit_focus_view)
    View editFocusView;
    /**
     * Page index from the arguments; stays 0 when no arguments were set.
     */
    private int index;

    private WritingListener listener;

    public static WritingFragment newInstance(int arrayIndex, String answer) {
        WritingFragment writingFragment = new WritingFragment();
        Bundle args = new Bundle();
        args.putInt("arrayIndex", arrayIndex);
        args.putString("answer", answer);
        writingFragment.setArguments(args);
        return writingFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_writing_container, null);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // Both views leave through the activity's back press instead of saving directly; saving
        // happens in the back handler or in onPause.
        saveView.setOnClickListener(v -> getActivity().onBackPressed());
        toQuestion.setOnClickListener(v -> getActivity().onBackPressed());
        editFocusView.setOnClickListener(v -> KeyboardUtils.showSoftInput(writingArea));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("arrayIndex");
            // Falls back to an empty string when no answer was passed, so the text area never
            // receives null from here.
            String answer = getArguments().getString("answer", "");
            writingArea.setText(answer);
        }
        lifecycleDelegate.addBackPressedCallback(new FbActivity.BackPressHandler() {
            @Override
            public boolean onBackPressed() {
                back();
                // Returning true consumes the back press after saving and notifying the listener.
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on every pause, so text also reaches the listener when the screen is left without
        // back; after a back press the listener can therefore receive the same text twice.
        saveWriting();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener != null) {
            listener.onWritingAttached();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener != null) {
            listener.onWritingAttached();
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public WritingFragment setListener(WritingListener listener) {
        this.listener = listener;
        return this;
    }

    private void back() {
        saveWriting();
        if (listener != null) {
            listener.onWritingExit();
        }
    }

    private void saveWriting() {
        // Reads the current editable text; the listener gets it as a new WritingAnswer together
        // with the stored index.
        String writingAnswer = writingArea.getEditableText().toString();
        if (listener != null) {
            listener.onWritingSaved(index, new WritingAnswer(writingAnswer));
        }
    }

    public interface WritingListener {
        void onWritingAttached();

        void onWritingSaved(int index, Answer answer);

        void onWritingExit();
    }

}
