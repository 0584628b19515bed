/*
 * Wraps an Intent so typed subclasses can read and write their own extras; a Bundle of arguments
 * travels under the "args" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public class IntentHolder {

    protected Intent intent;

    public IntentHolder(String action) {
        intent = new Intent(action);
    }

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setArgs(Bundle args) {
        intent.putExtra("args", args);
    }

    /**
     * Null when no args bundle was set.
     */
    public Bundle getArgs() {
        return intent.getBundleExtra("args");
    }
}
