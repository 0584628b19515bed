/*
 * Adapts a SearchQuestionListViewModel to the LoadTrigger interface, so the question search
 * adapter can turn the model's loading on and off. Instances are built through create because the
 * constructor is private.
 */
package unnamed;

import com.vallenix.android.essay.feature.search.SearchQuestionListViewModel;

public final class SearchQuestionListCallback implements LoadMoreAdapter.LoadTrigger{
    private final SearchQuestionListViewModel viewModel;

    private SearchQuestionListCallback(SearchQuestionListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(SearchQuestionListViewModel viewModel){
        return new SearchQuestionListCallback(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
