// Stand-in for the CircleDialog library's ConfigDialog callback (UI widget, not served): lets the
// caller change the DialogParams before the dialog is built.
package unnamed;

import com.mylhyl.circledialog.params.DialogParams;

public abstract class DialogConfigCallback {
    public abstract void onConfig(DialogParams params);
}
