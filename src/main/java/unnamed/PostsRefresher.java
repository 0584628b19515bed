/*
 * Adapts a PostsViewModel to LoadMoreAdapter.LoadTrigger by forwarding each enable or disable
 * request for further page loads. Instances come only from create.
 */
package unnamed;

import com.vallenix.android.moment.homepage.post.PostsViewModel;

public final class PostsRefresher implements LoadMoreAdapter.LoadTrigger {
    private final PostsViewModel viewModel;

    private PostsRefresher(PostsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(PostsViewModel viewModel) {
        return new PostsRefresher(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
