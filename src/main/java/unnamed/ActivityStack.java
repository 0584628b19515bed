/*
 * Tracks activities by weak reference so the stack never keeps an activity alive after the system
 * drops it. One shared instance holds the list. push adds an entry. refresh and isEmpty first
 * prune entries that are null, cleared by the collector, or whose activity reports it is stopped,
 * so callers only ever see live, running activities.
 */
package unnamed;

import com.vallenix.android.base.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 以弱引用维护Activity栈.
 */
public class ActivityStack {
    private static ActivityStack instance;

    /**
     * Public and mutable: code outside this class can read it directly without pruning first.
     */
    public final List<WeakReference<BaseActivity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(BaseActivity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void refresh() {
        removeDeadActivities();
    }

    public boolean isEmpty() {
        removeDeadActivities();
        return CollectionUtil.isEmpty(activities);
    }

    private void removeDeadActivities() {
        // After a removal, i is stepped back so the element that shifts into slot i is checked
        // next. Example: for [dead, B], index 0 is removed, i goes to -1 and then 0, and B is
        // examined.
        for(int i = 0; i < activities.size(); i++) {
            WeakReference<BaseActivity> activityRef = activities.get(i);
            if (activityRef == null) {
                activities.remove(i);
                i--;
                continue;
            }
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                activities.remove(i);
                i--;
                continue;
            }
            if (activity.isStopped()) {
                activities.remove(i);
                i--;
            }
        }
    }
}
