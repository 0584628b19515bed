/*
 * Shows a mixed feed of posts and articles in a paging list, picking a view holder by each item's
 * class. View type 1 means Post and 2 means Article; any other type gets an empty placeholder
 * view. It keeps the paging data given to setPagingData so that replacePost and removePost can
 * edit its first list in place and notify only the affected row.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.list.PostViewHolder;

public class FeedAdapter extends LoadMoreAdapter<BaseData, RecyclerView.ViewHolder> {

    private final PostActionHandlers postListener;
    private final ResultCallback<Article, Boolean> articleListener;

    /**
     * Set in setPagingData; while it is null, replacePost and removePost do nothing.
     */
    private ListTriple<BaseData> data;

    public FeedAdapter(LoadMoreAdapter.LoadTrigger trigger, PostActionHandlers postListener, ResultCallback<Article, Boolean> articleListener) {
        super(trigger);
        this.postListener = postListener;
        this.articleListener = articleListener;
    }

    @Override
    public void setPagingData(ListTriple<BaseData> data) {
        super.setPagingData(data);
        this.data = data;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            holder = new PostViewHolder(parent);
        } else if (viewType == 2) {
            holder = new ArticleViewHolder(parent);
        } else {
            // Any other view type gets a bare View holder, which bindItem leaves untouched because
            // it matches neither holder class.
            holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return holder;
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostViewHolder) {
            PostViewHolder feedHolder = (PostViewHolder) holder;
            feedHolder.bindPost((Post) getItem(position), postListener);
        } else if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
            articleHolder.bindWithCallback((Article) getItem(position), articleListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position keeps the base class's view type, and so does any item that is neither
        // an Article nor a Post.
        if (position >= getItemCount() - 1) {
            return super.getItemViewType(position);
        }
        if (getItem(position) instanceof Article) {
            return 2;
        }
        if (getItem(position) instanceof Post) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public void replacePost(Post post) {
        if (data != null && post != null) {
            // indexOf uses equals, so the new post must compare equal to the one already in the
            // list.
            int index = data.firstList.indexOf(post);
            if (index >= 0) {
                // Inserting at index and then removing index + 1 swaps the new object in at the
                // same position; e.g. [A, B] with B' at index 1 becomes [A, B', B] and then [A,
                // B'].
                data.firstList.add(index, post);
                data.firstList.remove(index + 1);
                notifyItemChanged(index);
            }
        }
    }

    public void removePost(Post post) {
        if (data == null || ObjectUtils.isEmpty(data.firstList)) {
            return;
        }

        int index = data.firstList.indexOf(post);
        if (index >= 0) {
            // The list index is passed directly as the adapter position, so first-list items are
            // expected to start at adapter position 0.
            data.firstList.remove(index);
            notifyItemRemoved(index);
        }
    }
}
