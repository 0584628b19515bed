/*
 * Presenter that ties an activity's lifecycle to the shared ActivityStack. Every onStart pushes
 * the activity. Every onPostResume prunes stopped or collected entries. So an activity that starts
 * several times can have several entries until they are pruned.
 */
package unnamed;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.activity.FbActivity;

/*
    用于管理Activity的Presenter
 */
public class BaseActivityPresenter<T extends BaseActivity> extends ActivityContext<T> {

    protected ActivityStack activityStack;

    public BaseActivityPresenter(T activity) {
        super(activity);
        this.activityStack = ActivityStack.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        activityStack.push(getBroadcastConfig());
    }

    @Override
    public FbActivity getActivity() {
        return getBroadcastConfig();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        activityStack.refresh();
    }

    /**
     * Narrows the base activity to the presenter's own type with an unchecked cast.
     */
    public T getBroadcastConfig() {
        return (T) super.getActivity();
    }
}
