/*
 * Acts as the app's RuntimeProvider. Its overrides and getters hand out the shared preferences,
 * question cache, storage tables and image and bitmap caches. One local "user.logout" broadcast
 * receiver, registered when the instance is built, resets user data on each logout. initInstance
 * must run before getTypedInstance.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.uni.storage.DataTable;
import com.vallenix.android.uni.storage.ExerciseReportTable;
import com.vallenix.android.uni.storage.HighlightAreasTable;
import com.vallenix.android.uni.storage.UserAnswerTable;
import com.vallenix.android.uni.storage.sensitive.KeypointDetailTable;
import com.vallenix.android.uni.storage.sensitive.KeypointQuestionIdListTable;
import com.vallenix.android.uni.storage.sensitive.NoteTable;

/**
 * 用户数据管理
 */
public class UserDataManager extends RuntimeProvider {

    @Override
    public HostPreferences getPrefs() {
        return getHostPrefs();
    }

    @Override
    public ServerTime getCacheStore() {
        return getQuestionCache();
    }

    @Override
    public ImageCache getUserStore() {
        return getExerciseData();
    }

    /**
     * The receiver is registered on the application context and stays registered for the life of
     * the process, so every logout broadcast reaches onLogout.
     */
    private UserDataManager() {
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        onLogout();
                    }
                },
                new IntentFilter("user.logout"));
    }

	/**
	 * Creates the shared RuntimeProvider instance as a UserDataManager. This must run before
	 * getTypedInstance, because getTypedInstance casts that instance.
	 */
	public static void initInstance(){
        if(instance==null){
            // Locks RuntimeProvider.class because the instance field is inherited from
            // RuntimeProvider.
            synchronized(RuntimeProvider.class){
                if(instance == null) {
                    instance = new UserDataManager();
                }
            }
        }
	}

    /**
     * Resets the question cache and empties the per-user data table. The common data table is left
     * untouched.
     */
    @Override
    public void init() {
        getQuestionCache().onReset();
        getTables().getUserDataTable().clear();
    }

    /**
     * Clears cached data first, then the user and info preference groups.
     */
    public void onLogout (){
        init();
        getHostPrefs().clearUserPrefs();
        getHostPrefs().clearInfoPrefs();
    }

    public QuestionDataCache getQuestionCache() {
        return QuestionDataCache.getInstance();
    }

    public HostPreferences getHostPrefs() {
        return HostPreferences.getInstance();
    }

    public DataTableManager getTables() {
        return DataTableManager.getInstance();
    }

    /**
     * Delegates to ExerciseDataManager's lazily created instance.
     */
    public ExerciseDataManager getExerciseData() {
        return ExerciseDataManager.getInternalDir();
    }

    @Override
    public BitmapCache getDeviceStore() {
        return BitmapLoader.getInstance();
    }

    public DataTable getCommonDataTable() {
        return getTables().getCommonDataTable();
    }

    public DataTable getUserDataTable() {
        return getTables().getUserDataTable();
    }

    public NoteTable getNoteTable() {
        return getTables().getNoteTable();
    }

    public HighlightAreasTable getHighlightAreaTable() {
        return getTables().getHighlightAreasTable();
    }

    public ExerciseReportTable getReportTable() {
        return getTables().getExerciseReportTable();
    }

    public KeypointDetailTable getKeypointDetailTable() {
        return getTables().getKeypointDetailTable();
    }

    public UserAnswerTable getUserAnswerTable() {
        return getTables().getUserAnswerTable();
    }

    public KeypointQuestionIdListTable getKeypointQuestionTable() {
        return getTables().getKeypointQuestionIdListTable();
    }

    /**
     * Casts the inherited getInstance result. The cast holds only when initInstance created that
     * instance as a UserDataManager.
     */
    public static UserDataManager getTypedInstance(){
        return (UserDataManager) getInstance();
    }
}
