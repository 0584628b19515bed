// Stand-in for the SVGA player's SVGACallback (animation library, not served; the app names it
// SvgaCallback in unnamed).
package unnamed;

/**
 * SVGA player callback (SVGACallback): told when an animation pauses, finishes, repeats and at
 * each frame step.
 */
public interface SvgaCallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
