/*
 * Plays view entry animations and sets activity transition animations. startViewAnimation turns an
 * integer type code into an animation resource and loads it with the application context from
 * AppRuntime. It then hands the result to playAnimation. Each activity helper passes an enter and
 * exit pair to overridePendingTransition, which takes effect when called right after startActivity
 * or finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

    /**
     * Start view animation
     * 
     * @param animView view need to be animated
     * @param animType default anim type of this view
     */
    public static void startViewAnimation(View animView, int animType) {
        // -1 marks "no match". Only codes 5, 1, 3 and 7 map to a resource: 3 loads view_in_alpha,
        // while a code such as 2 leaves -1 and throws below.
        int animId = -1;
        switch (animType) {
            case 5:
                animId = R.anim.view_in_top_down;
                break;
            case 1:
                animId = R.anim.view_in_bottom_up;
                break;
            case 3:
                animId = R.anim.view_in_alpha;
                break;
            case 7:
                animId = R.anim.button_scale;
                break;
        }
        if (animId != -1) {
            playAnimation(animView,
                    AnimationUtils.loadAnimation(getAppContext(), animId));
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Use for view animation
     * 
     * @param animView view need to be animated
     * @param anim predefined animation to be used
     */
    public static void playAnimation(View animView, Animation anim) {
        // Starts the animation, raises the view above its siblings and makes it visible, so a view
        // hidden beforehand shows as it animates in.
        animView.startAnimation(anim);
        animView.bringToFront();
        animView.setVisibility(View.VISIBLE);
    }

    
    // Activity switch animation
    //////////////////////////////////////////////////////////////////////
    
    private static Context getAppContext() {
        return AppRuntime.getInstance().getApplication();
    }
    
    public static void noTransition(Activity activity) {
        // Zero for both resources turns off the animation for the pending activity change.
        activity.overridePendingTransition(0, 0);
    }
    
    public static void animateEnterFromBottom(Activity activity) {
        activity.overridePendingTransition(
                R.anim.activity_in_bottom_up,
                android.R.anim.fade_out);
    }
    
    public static void animateExitToTop(Activity activity) {
        activity.overridePendingTransition(
                android.R.anim.fade_in,
                R.anim.activity_out_top_down);
    }

    /**
     * IntentUtils calls this just after startActivity, pairing the new activity's enter animation
     * with a framework fade-out of the current one.
     */
    public static void animateEnter(Activity activity) {
        activity.overridePendingTransition(
                R.anim.activity_in,
                android.R.anim.fade_out);
    }
    
    public static void animateExit(Activity activity) {
        activity.overridePendingTransition(
                android.R.anim.fade_in,
                R.anim.activity_out);
    }
}
