// Stand-in for the CircleDialog library's ConfigItems callback (UI widget, not served): lets the
// caller change the ItemsParams before the dialog is built.
package unnamed;

import com.mylhyl.circledialog.params.ItemsParams;

public abstract class ItemsConfigCallback {
    public abstract void onConfig(ItemsParams params);
}
