/*
 * Lazily creates the single ExerciseDataManager, an ImageCache, which UserDataManager returns as
 * its user store.
 */
package unnamed;

public class ExerciseDataManager extends ImageCache {

	private static ExerciseDataManager instance;

	private ExerciseDataManager() {
		super();
	}

	static ExerciseDataManager getInternalDir() {
		if(instance == null) {
			synchronized(ExerciseDataManager.class) {
				if(instance == null) {
					instance = new ExerciseDataManager();
				}
			}
		}
		return instance;
	}

}
