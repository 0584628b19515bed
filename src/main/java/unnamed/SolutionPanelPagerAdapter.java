/*
 * Gives every question page a solution panel bound to the QuestionSolution at the same position,
 * so the extra area is never hidden.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.vallenix.android.essay.feature.exercise.ui.EssaySolutionPanel;

public class SolutionPanelPagerAdapter extends SolutionPagerAdapter {

    public SolutionPanelPagerAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createExtraView(int position) {
        EssaySolutionPanel solutionPanel = new EssaySolutionPanel(context);
        solutionPanel.bindSolution(solutions.get(position));
        return solutionPanel;
    }
}
