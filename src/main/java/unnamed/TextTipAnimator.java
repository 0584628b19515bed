/*
 * Shows a text tip that slides down into place and then back up out of view. setTipText sets the
 * text and, when it is non-empty, plays the animation. The view becomes visible when the animation
 * starts and is hidden when it ends or is cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class TextTipAnimator {
    private final TextView textView;
    private AnimatorSet animatorSet;

    public TextTipAnimator(TextView textView) {
        this.textView = textView;
    }

    public void setTipText(String text) {
        textView.setText(text);
        // Empty text updates the view but leaves its visibility unchanged.
        if(!TextUtils.isEmpty(text)) {
            startAnimation();
        }
    }

    private void startAnimation() {
        // The animation is built once and reused.
        if(animatorSet == null) {
            // Both moves span 28dp: down from -28dp to 0 in 1300 ms while slowing, then back to
            // -28dp in 1300 ms while speeding up, 2600 ms in total.
            int translationY = UiUtils.dpToPx(28);
            ObjectAnimator up = ObjectAnimator.ofFloat(textView, "translationY", -translationY, 0).setDuration(1300);
            up.setInterpolator(new DecelerateInterpolator(2.0f));
            ObjectAnimator down = ObjectAnimator.ofFloat(textView, "translationY", 0, -translationY).setDuration(1300);
            down.setInterpolator(new AccelerateInterpolator(2.0f));
            animatorSet = new AnimatorSet();
            animatorSet.play(up).before(down);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    textView.setVisibility(View.VISIBLE);
                }
    
                @Override
                public void onAnimationEnd(Animator animation) {
                    textView.setVisibility(View.GONE);
                }
    
                @Override
                public void onAnimationCancel(Animator animation) {
                    textView.setVisibility(View.GONE);
                }
    
                @Override
                public void onAnimationRepeat(Animator animation) {
    
                }
            });
        }else {
            // Ending a running set jumps it to its end and hides the view before it starts over.
            animatorSet.end();
        }
        animatorSet.start();
    }
}
