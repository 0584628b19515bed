/*
 * Progress dialog with a spinning view and a text line, inflated from the dialog_progress layout
 * on creation. It inherits the manager registration and listener calls from BaseDialog. The
 * spinner is a linear rotation about the view's center that repeats forever once onCreate runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.vallenix.android.app.ui.dialog.DialogManager;

public class SpinnerProgressDialog extends BaseDialog {

    private TextView messageView;

    public SpinnerProgressDialog(@NonNull Activity context, DialogManager dialogManager) {
        this(context, dialogManager, null);
    }

    public SpinnerProgressDialog(@NonNull Activity context, DialogManager dialogManager, DialogListener listener) {
        // Always uses the Fb_Dialog style. Passing an Activity also makes it the owner activity
        // that BaseDialog reads for theme support.
        super(context, dialogManager, listener, R.style.Fb_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first so the cancel and dismiss handling is in place before the
        // content is set.
        super.onCreate(savedInstanceState);
        View container = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        setContentView(container);
        startRotation(container.findViewById(R.id.anim_view));
        messageView = container.findViewById(R.id.message_view);
    }

    public void setMessage(String message) {
        // The view exists only after onCreate, so a message set before the dialog is created is
        // dropped rather than shown later.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    private void startRotation(View view) {
        // Pivots at half the view's width and height, so it turns in place about its center.
        RotateAnimation rotateAnim = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // One turn every 800 ms. RESTART with INFINITE repeats it forever, and the linear
        // interpolator keeps the speed constant.
        rotateAnim.setDuration(800);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnim);
    }
}
