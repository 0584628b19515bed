/*
 * A lazily created singleton that pages through exercise history. It makes synchronous
 * ExerciseHistoryApi calls until the caller's list holds enough items or the server reports no
 * more pages.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.exercise.history.ExerciseHistoryApi;

import java.util.List;

/**
 * 历史进度加载器
 */
public class ExerciseHistoryLoader extends UserDataComponent {
    private static ExerciseHistoryLoader instance;

    public static ExerciseHistoryLoader getInstance() {
        if (instance == null) {
            synchronized (ExerciseHistoryLoader.class) {
                if (instance == null) {
                    instance = new ExerciseHistoryLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 循环加载，直到结果数量达到 size 或没有更多数据
     *
     * @return 下一页的游标，-1 表示没有更多
     */
    public int loadExerciseHistory(int tag, int cursor, int size,
                                   List<Exercise> result)
            throws CancelException, ApiCallException {
        // If result already holds size items, no request is made and the given cursor is returned
        // unchanged. Each call asks for size items, not the shortfall, so the final count can pass
        // size. For example, 7 held plus a full page of 10 leaves 17.
        while (result.size() < size) {
            ExerciseHistoryApi.ApiResult apiResult =
                    (ExerciseHistoryApi.ApiResult) new ExerciseHistoryApi(tag, cursor, size).syncCall(null);
            cursor = apiResult.getCursor();
            result.addAll(apiResult.getDatas());
            // A cursor of -1 ends the loop even when result is still short. That -1 is then
            // returned to the caller.
            if (cursor == -1) {
                break;
            }
        }
        return cursor;
    }
}
