package unnamed;

import android.view.View;

/**
 * Makes a listener that sets a view's visibility. The switch is on the literal "jiakao", so the
 * default branch runs and views become INVISIBLE, which keeps their layout space. Null views are
 * ignored.
 */
public class ViewVisibilities {

    // "gwy" builds show the view, all others hide it
    public static ViewClickListener createVisibilitySetter() {
        switch ("jiakao") {
            case "gwy":
                return view -> {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                };
            default:
                return view -> {
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                };
        }
    }
}
