package unnamed;

import com.vallenix.android.moment.create.Post;

/**
 * A text item of a post's content as an editable segment: it splits like plain text, and each
 * piece keeps a copy of the item with its part of the text.
 */
public class TextFragment implements TextSegment {

    private final Post.ContentItem contentItem;

    public TextFragment(Post.ContentItem contentItem) {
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

    @Override
    public int mapPosition(int offset, int position) {
        return position;
    }

    @Override
    public TextSegment subSegment(int startIndex, int count) {
        if (startIndex >= length() || startIndex < 0 || startIndex + count > length() || count <= 0) {
            return null;
        }
        Post.ContentItem item = contentItem.copy();
        item.setDisplay(String.valueOf(getText().subSequence(startIndex, startIndex + count)));
        return new TextFragment(item);
    }
}
