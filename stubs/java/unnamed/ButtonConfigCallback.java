// Stand-in for the CircleDialog library's ConfigButton callback (UI widget, not served): lets the
// caller change the ButtonParams before the dialog is built.
package unnamed;

import com.mylhyl.circledialog.params.ButtonParams;

public abstract class ButtonConfigCallback {
    public abstract void onConfig(ButtonParams params);
}
