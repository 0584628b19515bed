package unnamed;

import android.content.Intent;

/**
 * Wraps an intent with action "got.question" and an int "questionId" extra; an intent received
 * elsewhere can also be wrapped as it is.
 */
public class GotQuestionEvent extends IntentHolder {
    public GotQuestionEvent(Intent intent) {
        super(intent);
    }

    public GotQuestionEvent(int questionId) {
        super("got.question");
        getIntent().putExtra("questionId", questionId);
    }

    public int getQuestionId() {
        // Gives -1 when the extra is absent.
        return getIntent().getIntExtra("questionId", -1);
    }
}
