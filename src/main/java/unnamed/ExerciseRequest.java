/*
 * A JSON request that sends an exercise and expects a report, with a callback type that turns an
 * HTTP 409 status into an onConflict call.
 */
package unnamed;

import com.vallenix.android.common.data.IExercise;
import com.vallenix.android.common.data.IExerciseReport;

import java.net.HttpURLConnection;

public abstract class ExerciseRequest<EXERCISE extends IExercise, REPORT extends IExerciseReport>
        extends JsonRequestApi<EXERCISE, REPORT> {
    
    /**
     * Handles HTTP 409 by calling onConflict().
     */
    public static abstract class ConflictCallback<REPORT extends IExerciseReport> extends EmptyCallback<REPORT> {
        @Override
        public boolean onInterrupt(HttpStatusException e) {
            // Returns true only for 409, after onConflict has run; any other status returns false.
            if (e.getStatusCode() == HttpURLConnection.HTTP_CONFLICT) {
                onConflict();
                return true;
            }
            return false;
        }
        
        protected abstract void onConflict();
    }
    
	protected ExerciseRequest(String url, EXERCISE exercise, ConflictCallback<REPORT> callback) {
	    super(url,exercise,callback);
	}
}
