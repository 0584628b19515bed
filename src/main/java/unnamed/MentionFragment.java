package unnamed;

import com.vallenix.android.moment.create.Post;

/**
 * A mention ("@name") of a post's content as one block: the cursor cannot stop inside it, and an
 * edit that touches part of it removes it whole.
 */
public class MentionFragment implements TextSegment {

    private final Post.ContentItem contentItem;

    public MentionFragment(Post.ContentItem contentItem) {
        this.contentItem = contentItem;
    }

    public Post.ContentItem getContentItem() {
        return contentItem;
    }

    @Override
    public CharSequence getText() {
        return contentItem.getDisplay() == null ? "" : contentItem.getDisplay();
    }

    @Override
    public int length() {
        return getText().length();
    }

    /**
     * A position inside the mention moves to its end.
     */
    @Override
    public int mapPosition(int offset, int position) {
        return position > offset && position < offset + length() ? offset + length() : position;
    }

    /**
     * Only the whole mention can be kept.
     */
    @Override
    public TextSegment subSegment(int startIndex, int count) {
        return startIndex == 0 && count == length() && count > 0 ? this : null;
    }
}
