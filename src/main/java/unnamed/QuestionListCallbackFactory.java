/*
 * Adapts a keypoint question list view model to LoadMoreAdapter's load trigger, passing each
 * setLoadEnabled call straight on to the view model.
 */
package unnamed;

import com.vallenix.android.uni.feature.question.list.QuestionListViewModel;

import unnamed.LoadMoreAdapter.LoadTrigger;

/**
 * load trigger bound to a keypoint question list view model.
 */
public final class QuestionListCallbackFactory implements LoadTrigger {
    private final QuestionListViewModel viewModel;

    private QuestionListCallbackFactory(QuestionListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The constructor is private, so callers get the trigger only through this method and only as
     * a LoadTrigger.
     */
    public static LoadTrigger create(QuestionListViewModel viewModel) {
        return new QuestionListCallbackFactory(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
