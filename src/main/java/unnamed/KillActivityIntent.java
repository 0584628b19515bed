/*
 * Intent with action "kill.activity" that names a target activity in the "activity" extra.
 */
package unnamed;

import android.content.Intent;

import com.vallenix.android.common.activity.FbActivity;

public class KillActivityIntent extends IntentHolder {
    public KillActivityIntent(Intent intent) {
        super(intent);
    }

    public KillActivityIntent(String activityName) {
        super("kill.activity");
        getIntent().putExtra("activity", activityName);
    }

    public KillActivityIntent(Class<? extends FbActivity> activityClass) {
        // Uses the simple class name, so activities with the same name in different packages are
        // indistinguishable.
        this(activityClass.getSimpleName());
    }

    public String getActivityName() {
        return getIntent().getStringExtra("activity");
    }
}
