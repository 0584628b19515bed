/*
 * Converts between a Post's content items and the SegmentedText used for editing. buildContentList
 * turns the post's items into mention fragments (type 2) and text fragments (all other types).
 * flattenContent turns segments back into content items, including plain typed text.
 * addReplyPrefix puts a reply marker naming the replied-to user in front of existing text.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.moment.create.Post;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PostContentHelper {

    // Each piece is inserted at the front, so the result starts with "//", "@name", ":".
    public static SegmentedText addReplyPrefix(SegmentedText segmentedText, Post replyTo) {
        // Nothing is added when there is no reply target, no user info or an empty display name;
        // the text comes back unchanged. For a reply to user x, the text "hi" becomes the segments
        // "//", "@x", ":", "hi".
        if (replyTo != null && replyTo.getUserInfoRet() != null && !TextUtils.isEmpty(replyTo.getUserInfoRet().getDisplayName())) {
            Post.ContentItem split = new Post.ContentItem();
            split.setDisplay(":");
            split.setType(1);
            segmentedText.insert(0, new TextFragment(split));

            Post.ContentItem user = new Post.ContentItem();
            user.setDisplay("@" + replyTo.getUserInfoRet().getDisplayName());
            user.setType(2);
            // The mention records both the replied post's id and its author's user id.
            user.setPostId(replyTo.getId());
            user.setUserId(replyTo.getUserInfoRet().getUserId());
            segmentedText.insert(0, new MentionFragment(user));

            Post.ContentItem prefix = new Post.ContentItem();
            prefix.setDisplay("//");
            prefix.setType(1);
            segmentedText.insert(0, new TextFragment(prefix));
        }
        return segmentedText;
    }

    /**
     * Each content item becomes one segment, in the same order.
     */
    public static SegmentedText buildContentList(Post post) {
        List<Post.ContentItem> contentItems = fragmentsOf(post);
        SegmentedText segmentedText = new SegmentedText();
        for (Post.ContentItem contentItem : contentItems) {
            if (contentItem.getType() == 2) {
                segmentedText.append(new MentionFragment(contentItem));
            } else {
                segmentedText.append(new TextFragment(contentItem));
            }
        }
        return segmentedText;
    }

    public static List<Post.ContentItem> flattenContent(SegmentedText content) {
        List<Post.ContentItem> items;
        // Null or empty content yields an empty mutable list, never null.
        if (content == null || ObjectUtils.isEmpty(content.getSegments())) {
            items = new LinkedList<>();
        } else {
            items = new LinkedList<>();
            for (TextSegment segment : content.getSegments()) {
                if (segment instanceof MentionFragment) {
                    items.add(((MentionFragment) segment).getContentItem());
                } else if (segment instanceof TextFragment) {
                    items.add(((TextFragment) segment).getContentItem());
                } else {
                    // Plain typed text becomes a text item
                    if (segment.length() > 0) {
                        // Empty plain segments are dropped. A typed segment "ok" becomes a type-1
                        // item displaying "ok".
                        Post.ContentItem tempItem = new Post.ContentItem();
                        tempItem.setType(1);
                        tempItem.setDisplay(String.valueOf(segment.getText()));
                        items.add(tempItem);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Uses the post's structured fragments when there are any. Otherwise the whole content string
     * is wrapped as a single type-1 item in an immutable one-element list.
     */
    private static List<Post.ContentItem> fragmentsOf(Post post) {
        List<Post.ContentItem> contentItems;
        if (!ObjectUtils.isEmpty(post.getContentFrags())) {
            contentItems = post.getContentFrags();
        } else {
            Post.ContentItem tempItem = new Post.ContentItem();
            tempItem.setDisplay(post.getContent());
            tempItem.setType(1);

            contentItems = Collections.singletonList(tempItem);
        }
        return contentItems;
    }
}
