/*
 * Adapts a QuestionListViewModel to the LoadTrigger interface, so a load-more adapter can turn the
 * model's loading on and off. Instances come only from create, because the constructor is private.
 */
package unnamed;

import com.vallenix.android.essay.feature.question.list.QuestionListViewModel;

public final class QuestionListCallback implements LoadMoreAdapter.LoadTrigger{
    private final QuestionListViewModel viewModel;

    private QuestionListCallback(QuestionListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(QuestionListViewModel viewModel){
        return new QuestionListCallback(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
