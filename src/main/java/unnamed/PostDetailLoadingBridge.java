/*
 * Connects the adapter's LoadTrigger interface to a PostDetailViewModel by passing each
 * load-enabled change on unchanged; instances are made only through create.
 */
package unnamed;

import com.vallenix.android.moment.detail.PostDetailViewModel;

public final class PostDetailLoadingBridge implements LoadMoreAdapter.LoadTrigger {
    private final PostDetailViewModel viewModel;

    private PostDetailLoadingBridge(PostDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(PostDetailViewModel viewModel) {
        return new PostDetailLoadingBridge(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean loadEnabled) {
        viewModel.setLoadEnabled(loadEnabled);
    }
}
