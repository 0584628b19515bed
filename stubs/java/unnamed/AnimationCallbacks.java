// Stand-in for the ViewAnimator library's AnimationListener (animation helper, not served).
package unnamed;

public interface AnimationCallbacks {

    interface StopCallback {
        void onStop();
    }
}
