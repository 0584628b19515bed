/*
 * Pager adapter that creates one PkQuestionFragment per question id, giving each the session id,
 * category id, its question id and position, and attaching the shared callback.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.vallenix.android.uni.feature.pk.question.PkQuestionFragment;

public class PkQuestionPagerAdapter extends ViewPagerFragmentAdapter {
    private int categoryId;
    private PkQuestionFragment.Callback listener;
    private String sessionId;
    int[] questionIds = new int[0];

    public PkQuestionPagerAdapter(FragmentManager fragmentManager, String sessionId, int categoryId, int[] questionIds, PkQuestionFragment.Callback callback) {
        super(fragmentManager);
        this.sessionId = sessionId;
        this.categoryId = categoryId;
        this.questionIds = questionIds;
        this.listener = callback;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount; the pager asks only within that range.
        PkQuestionFragment newInstance = PkQuestionFragment.newInstance(this.sessionId, this.categoryId, this.questionIds[position], position);
        newInstance.setCallback(this.listener);
        return newInstance;
    }

    @Override
    public int getCount() {
        // A null array passed to the constructor yields a count of zero instead of an exception.
        if (this.questionIds != null) {
            return this.questionIds.length;
        }
        return 0;
    }
}
