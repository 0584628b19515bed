/*
 * Shows queued guide steps one at a time in a transparent dialog; each step sets the mask path and
 * adds its own view above it. steps is shared with the dialog's cancel callback and with
 * pendingStep. pendingStep holds the action that removes the current step and shows the next, and
 * a tap on the root or a call to advance runs it. Past the last step, or on cancel, the list is
 * cleared, so a later enqueue opens a new dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.vallenix.android.ui.guide.GuideMaskView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GuideSequence {
    private List<GuideStep> steps = new LinkedList<>();
    private StepListener listener;
    private final Activity activity;
    private Runnable pendingStep;

    public GuideSequence(Activity activity) {
        this.activity = activity;
    }

    public void enqueue(List<GuideStep> steps) {
        // An empty list means no dialog is running, so the first batch opens one. Later batches
        // join the running list and are sorted with it.
        if (this.steps.isEmpty()) {
            this.steps.addAll(steps);
            sortSteps(this.steps);
            showDialog(activity, this.steps);
        } else {
            this.steps.addAll(steps);
            sortSteps(this.steps);
        }
    }

    public boolean advance() {
        // Returns false when no step is on screen, i.e. before the first dialog or after the
        // sequence ended or was cancelled.
        if (pendingStep != null) {
            pendingStep.run();
            return true;
        }

        return false;
    }

    private void showDialog(Activity activity, final List<GuideStep> steps) {
        if (activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.Dialog_Transparent);

        FrameLayout root = new FrameLayout(activity);
        final GuideMaskView guideMaskView = new GuideMaskView(activity);
        root.addView(guideMaskView);
        dialog.setContentView(root);
        // Cancelling clears the shared list and the pending action, so a later advance does
        // nothing and the next enqueue starts a new dialog.
        dialog.setOnCancelListener(d -> {
            steps.clear();
            pendingStep = null;
        });
        dialog.show();

        showStep(dialog, root, guideMaskView, steps, 0);
    }

    private void showStep(final Dialog dialog, final FrameLayout root, final GuideMaskView guideMaskView,
                          final List<GuideStep> steps, final int index) {
        // Past the last step the sequence ends: the list is emptied, the dialog closed and advance
        // disabled.
        if (index >= steps.size()) {
            steps.clear();
            dialog.dismiss();
            pendingStep = null;
            return;
        }

        GuideStep step = steps.get(index);
        guideMaskView.setMaskPath(step.getPath());
        root.addView(step.getView());

        if (listener != null) {
            listener.onStepShown(dialog, steps, index);
        }

        // Each closure captures its own step and index, so advancing removes that step's view
        // before the next step adds its own.
        pendingStep = () -> {
            root.removeView(step.getView());

            if (listener != null) {
                listener.onStepDismissed(dialog, steps, index);
            }

            showStep(dialog, root, guideMaskView, steps, index + 1);
        };

        // Set again for every step; the root has only one click listener, so a tap always advances
        // the current step.
        root.setOnClickListener((View v) -> {
            advance();
        });
    }

    private void sortSteps(List<GuideStep> steps) {
        // Ascending by order. Collections.sort is stable, so steps with equal orders keep their
        // insertion order.
        Collections.sort(steps, (left, right) -> left.getOrder() - right.getOrder());
    }

    /**
     * Called after a step's view is added and before it is removed, with the live step list and
     * that step's index.
     */
    interface StepListener {
        void onStepShown(Dialog dialog, List<GuideStep> steps, int index);

        void onStepDismissed(Dialog dialog, List<GuideStep> steps, int index);
    }
}
