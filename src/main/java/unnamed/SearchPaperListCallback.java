/*
 * Adapts a SearchPaperListViewModel to the LoadTrigger interface, so the paper search adapter can
 * turn the model's paging on and off. The constructor is private, so create is the only way to
 * build one.
 */
package unnamed;

import com.vallenix.android.essay.feature.search.SearchPaperListViewModel;

public final class SearchPaperListCallback implements LoadMoreAdapter.LoadTrigger{
    private final SearchPaperListViewModel viewModel;

    private SearchPaperListCallback(SearchPaperListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(SearchPaperListViewModel viewModel){
        return new SearchPaperListCallback(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
