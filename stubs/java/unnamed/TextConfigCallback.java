// Stand-in for the CircleDialog library's ConfigText callback (UI widget, not served): lets the
// caller change the TextParams before the dialog is built.
package unnamed;

import com.mylhyl.circledialog.params.TextParams;

public abstract class TextConfigCallback {
    public abstract void onConfig(TextParams params);
}
