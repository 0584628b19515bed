/*
 * Lazily created singleton that loads a Jam by building a JamRequest and returning what its
 * syncCall gives back.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.Jam;

public class JamManager extends UserDataComponent {
    private static JamManager instance;

    public static JamManager getInstance() {
        // Double-checked creation: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (JamManager.class) {
                if (instance == null)
                    instance = new JamManager();
            }
        }
        return instance;
    }

    /**
     * Uses the current course prefix from CourseManager, read when this method is called.
     */
    public Jam getCurrentJam(int jamId, long version) throws CancelException, ApiCallException {
        return getJam(CourseManager.getInstance().getCurrentPrefix(), jamId, version);
    }

    public Jam getJam(String prefix, int jamId, long version) throws CancelException, ApiCallException {
        return new JamRequest(prefix, jamId, version).syncCall(null);
    }
}
