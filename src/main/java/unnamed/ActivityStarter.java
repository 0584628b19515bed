/*
 * Abstracts launching an activity from an Intent with an optional options Bundle, either plainly
 * or with a request code for a result.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;

interface ActivityStarter {

    void startActivity(Intent intent, @Nullable Bundle options);

    void startActivityForResult(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle options);
}
