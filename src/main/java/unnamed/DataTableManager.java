/*
 * Holds one instance of each storage table and two general-purpose DataTables, all created along
 * with the single manager, and hands them out through getters. UserDataManager reaches every table
 * through this class, including the two package-private DataTable getters.
 */
package unnamed;

import com.vallenix.android.uni.storage.BrowseProgressTable;
import com.vallenix.android.uni.storage.DataTable;
import com.vallenix.android.uni.storage.ExerciseLocalDataTable;
import com.vallenix.android.uni.storage.ExerciseReportTable;
import com.vallenix.android.uni.storage.HighlightAreasTable;
import com.vallenix.android.uni.storage.UserAnswerTable;
import com.vallenix.android.uni.storage.sensitive.KeypointDetailTable;
import com.vallenix.android.uni.storage.sensitive.KeypointQuestionIdListTable;
import com.vallenix.android.uni.storage.sensitive.LawTable;
import com.vallenix.android.uni.storage.sensitive.NoteTable;
import com.vallenix.android.uni.storage.sensitive.SolutionTable;

/**
 * 数据表管理类
 */
public class DataTableManager extends BaseHelper {

    /**
     * Created lazily, under a lock on the class, by getInstance.
     */
    private static DataTableManager instance;

    /**
     * Every table field is created when the manager is constructed, so each getter returns the
     * same object for the life of the process.
     */
    private SolutionTable solutionTable = new SolutionTable();

    private NoteTable noteTable = new NoteTable();

    private HighlightAreasTable highlightAreasTable = new HighlightAreasTable();

    private BrowseProgressTable browseProgressTable = new BrowseProgressTable();

    private ExerciseLocalDataTable exerciseLocalDataTable = new ExerciseLocalDataTable();

    private ExerciseReportTable exerciseReportTable = new ExerciseReportTable();

    private KeypointDetailTable keypointDetailTable = new KeypointDetailTable();

    private KeypointQuestionIdListTable keypointQuestionIdListTable = new KeypointQuestionIdListTable();

    private UserAnswerTable userAnswerTable = new UserAnswerTable();

    private LawTable lawTable = new LawTable();

    /**
     * Shared data that is not tied to a user. UserDataManager's init does not clear it.
     */
    private DataTable commonDataTable = new DataTable("common_data_db", 17);

    /**
     * Per-user data. UserDataManager.init clears it, and that runs on logout.
     */
    private DataTable userDataTable = new DataTable("user_data_db", 17);

    private DataTableManager() {
    }

    public static DataTableManager getInstance() {
        if(instance == null) {
            synchronized(DataTableManager.class) {
                if(instance == null) {
                    instance = new DataTableManager();
                }
            }
        }
        return instance;
    }

    public SolutionTable getSolutionTable() {
        return solutionTable;
    }

    public NoteTable getNoteTable() {
        return noteTable;
    }

    public HighlightAreasTable getHighlightAreasTable() {
        return highlightAreasTable;
    }

    public BrowseProgressTable getBrowseProgressTable() {
        return browseProgressTable;
    }

    public ExerciseLocalDataTable getExerciseLocalDataTable() {
        return exerciseLocalDataTable;
    }

    public ExerciseReportTable getExerciseReportTable() {
        return exerciseReportTable;
    }

    public KeypointDetailTable getKeypointDetailTable() {
        return keypointDetailTable;
    }

    public KeypointQuestionIdListTable getKeypointQuestionIdListTable() {
        return keypointQuestionIdListTable;
    }

    public UserAnswerTable getUserAnswerTable() {
        return userAnswerTable;
    }

    public LawTable getLawTable() {
        return lawTable;
    }

    /**
     * Package-private, so code outside this package reaches it only through
     * UserDataManager.getCommonDataTable.
     */
    DataTable getCommonDataTable() {
        return commonDataTable;
    }

    DataTable getUserDataTable() {
        return userDataTable;
    }

}
