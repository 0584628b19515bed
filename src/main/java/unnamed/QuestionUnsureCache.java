/*
 * Keeps a per-user flag that marks a question as unsure within a label and exercise, held in a
 * key-value store behind a lazily created singleton. Keys are built as
 * userId_labelId_exerciseId_questionId. The shorter userId_labelId_exerciseId form serves as a
 * prefix that clears a whole exercise at once.
 */
package unnamed;

import com.vallenix.android.uni.storage.table.QuestionUnsureBean;

public class QuestionUnsureCache extends UserDataComponent {

    private static QuestionUnsureCache instance;

    // 做nosql,通过key的前缀来clear相应的内容
    private KvStore unsureStore = new KvStore(QuestionUnsureBean.class);

    public static QuestionUnsureCache getInstance() {
        if (instance == null) {
            synchronized (QuestionUnsureCache.class) {
                if (instance == null) {
                    instance = new QuestionUnsureCache();
                }
            }
        }
        return instance;
    }

    private QuestionUnsureCache() {

    }

    public void setUnsure(int labelId, int exerciseId, int questionId, boolean unsure) {
        int userId;
        try {
            userId = UserManager2.getInstance().getUserIdOrThrow();
        } catch (DefaultApplication e) {
            e.printStackTrace();
            return;
        }
        if (unsure) {
            saveUnsure(userId, labelId, exerciseId, questionId, unsure);
        } else {
            deleteUnsure(userId, labelId, exerciseId, questionId);
        }
    }

    public boolean isUnsure(int labelId, int exerciseId, int questionId) {
        String key = makeKeyWithId(UserManager2.getInstance().getUserId(), labelId, exerciseId,
                questionId);
        return unsureStore.getBoolean(key, false);
    }

    public void clearUnsure(int labelId, int exerciseId) {
        // Example: user 7, label 3 and exercise 12 give the prefix 7_3_12, which removes key
        // 7_3_12_45 among others.
        unsureStore.removeByPrefix(makeKey(UserManager2.getInstance().getUserId(), labelId,
                exerciseId));
    }

    private void deleteUnsure(int userId, int labelId, int exerciseId, int questionId) {
        String id = makeKeyWithId(userId, labelId, exerciseId, questionId);
        unsureStore.delete(id);
    }

    public void saveUnsure(int userId, int labelId, int exerciseId, int questionId, boolean unsure) {
        String id = makeKeyWithId(userId, labelId, exerciseId, questionId);
        unsureStore.putBoolean(id, unsure);
    }

    private static String makeKeyWithId(int userId, int labelId, int exerciseId, int questionId) {
        // Appends the question id to the exercise key; for example, 7_3_12 and 45 give 7_3_12_45.
        return String.format("%s_%s", makeKey(userId, labelId, exerciseId), questionId);
    }

    private static String makeKey(int userId, int labelId, int exerciseId) {
        return String.format("%s_%s_%s", userId, labelId, exerciseId);
    }
}
