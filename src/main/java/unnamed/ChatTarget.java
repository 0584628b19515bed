package unnamed;

import android.content.Context;

/**
 * Something the user can open a chat or profile with from a list: a friend, group or member.
 */
public interface ChatTarget {
    String getId();

    String getName();

    void onClick(Context context);
}
