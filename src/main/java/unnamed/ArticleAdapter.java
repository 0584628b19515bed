/*
 * A list adapter of Article rows built on ViewListAdapter. The public methods are thin aliases for
 * the base class's replace, append, prepend, remove and clear operations. Each row is a new
 * ArticleItemView, and on bind it receives its article with the play flag refreshed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.view.ArticleItemView;

import java.util.Collection;
import java.util.List;

/**
 * Article rows for the feed, column, search and review lists. Each row is an ArticleItemView; an
 * audio card shows pause while VideoManager plays its article.
 */
public class ArticleAdapter extends ViewListAdapter<Article> {

    public ArticleAdapter(Context context) {
        super(context);
    }

    public void setArticles(List<Article> articles) {
        replaceItems(articles);
    }

    public void appendItems(List<Article> articles) {
        addItems(articles);
    }

    public void addAllAtHead(List<Article> articles) {
        addItemsAtFront(articles);
    }

    public void addAllAtTail(List<Article> articles) {
        addItems(articles);
    }

    /**
     * Unlike addAllAtTail, this adds into the list from getItems directly instead of going through
     * addItems.
     */
    public void addAll(Collection<Article> articles) {
        getItems().addAll(articles);
    }

    public void removeArticle(Article article) {
        removeItem(article);
    }

    public void clear() {
        clearItems();
    }

    @Override
    protected int getItemViewId() {
        return R.layout.feed_edit_item;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View row, ViewGroup parent) {
        // Builds a fresh view each time. The inflater, row and parent arguments are not used.
        return new ArticleItemView(context);
    }

    @Override
    protected void bindItemView(int position, View view) {
        Article article = getItem(position);
        // The play flag is recomputed on every bind and written into the Article object itself, so
        // a row shows the play state as of its last bind.
        article.isPlaying = VideoManager.getInstance().isPlaying(article);
        ((ArticleItemView) view).setArticle(article);
    }
}
