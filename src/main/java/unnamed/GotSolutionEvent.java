package unnamed;

import android.content.Intent;

/**
 * Wraps an intent with action "got.solution" and an int "questionId" extra; an intent received
 * elsewhere can also be wrapped as it is.
 */
public class GotSolutionEvent extends IntentHolder {
    public GotSolutionEvent(Intent intent) {
        super(intent);
    }

    public GotSolutionEvent(int questionId) {
        super("got.solution");
        getIntent().putExtra("questionId", questionId);
    }

    public int getQuestionId() {
        // Gives -1 when the extra is absent.
        return getIntent().getIntExtra("questionId", -1);
    }
}
