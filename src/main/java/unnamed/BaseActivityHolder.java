/*
 * A presenter for a BaseActivity that adds nothing beyond its constructor.
 */
package unnamed;

import com.vallenix.android.base.activity.BaseActivity;

public class BaseActivityHolder extends BaseActivityPresenter {

    public BaseActivityHolder(BaseActivity activity) {
        super(activity);
    }
}
