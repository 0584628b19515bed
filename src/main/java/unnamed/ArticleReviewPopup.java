package unnamed;

import android.view.View;

/**
 * The hidden entry to the article review list: each show() is one tap on the anchor, and the
 * listener gets the count of quick taps as the position.
 */
public class ArticleReviewPopup extends ClickDispatcher {

    public interface ItemClickListener extends Callback {
    }

    public ArticleReviewPopup(ItemClickListener listener) {
        super(listener);
    }

    public void show(View anchor) {
        dispatch(anchor);
    }
}
