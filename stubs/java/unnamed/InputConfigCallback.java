// Stand-in for the CircleDialog library's ConfigInput callback (UI widget, not served): lets the
// caller change the InputParams before the dialog is built.
package unnamed;

import com.mylhyl.circledialog.params.InputParams;

public abstract class InputConfigCallback {
    public abstract void onConfig(InputParams params);
}
