/*
 * Starts ExerciseHistoryActivity from the given context through PageNavigator's
 * startActivityOnCurrent, with its flag set to true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vallenix.android.uni.feature.exercise.history.activity.ExerciseHistoryActivity;

public class ExerciseHistoryNavigator extends PageNavigator {
    public static void launch(Context context){
        startActivityOnCurrent(context, new Intent(context, ExerciseHistoryActivity.class), true);
    }
}
