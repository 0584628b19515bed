// Stand-in for the CircleDialog library's ConfigTitle callback (UI widget, not served): lets the
// caller change the TitleParams before the dialog is built.
package unnamed;

import com.mylhyl.circledialog.params.TitleParams;

public abstract class TitleConfigCallback {
    public abstract void onConfig(TitleParams params);
}
