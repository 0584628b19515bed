/*
 * Wraps a new ArticleCommentView as a RecyclerView row. On each bind it gives that view a comment,
 * the shared selection map and the row position, and turns the view's callbacks into calls on a
 * caller-supplied listener. Every callback passes the comment and the position captured at bind
 * time, so a callback that fires after the row has moved still reports the bound position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.module.feed.view.ArticleCommentView;

public class ArticleCommentViewHolder extends RecyclerView.ViewHolder {

    public ArticleCommentViewHolder(ViewGroup parent) {
        super(new ArticleCommentView(parent.getContext()));
    }

    public void bind(ArticleComment comment,
                     final SparseBooleanArray selectedComments,
                     final CommentActionListener listener,
                     int position) {
        // A view built in code with only a Context starts with no layout params, so the fallback
        // makes the row match the list's width and wrap its content height; params that already
        // exist are reused as they are.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        itemView.setLayoutParams(layoutParams);
        ((ArticleCommentView) itemView).bindComment(comment, selectedComments, position, new ArticleCommentView.CommentActionListener() {
            @Override
            public void onDelete() {
                listener.onCommentChanged(comment, position);
            }

            @Override
            public void onLike() {
                listener.onCommentLiked(comment, position);
            }

            @Override
            public void onUnlike() {
                listener.onCommentLiked(comment, position);
            }

            @Override
            public void onContentClick() {
                listener.onCommentReplied(comment, position);
            }

            @Override
            public void onSecondaryClick() {
                listener.onCommentReported(comment, position);
            }
        });
    }

    /**
     * Implemented by whoever owns the list; each call made from this holder passes the adapter
     * position given to bind as the int.
     */
    public interface CommentActionListener {
        void onCommentChanged(ArticleComment comment, int id);

        void onCommentRemoved(ArticleComment comment, int id);

        void onCommentLiked(ArticleComment comment, int id);

        void onCommentReplied(ArticleComment comment, int id);

        void onCommentReported(ArticleComment comment, int id);
    }
}
