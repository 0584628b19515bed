/*
 * Abstract base for one chat conversation, where subclasses supply the title, times, avatar, last
 * message and how to open it. Two conversations are equal when both the conversation id and the
 * SDK conversation type match, and sorting puts the larger sort time first.
 */
package unnamed;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

public abstract class ChatConversation implements Comparable{
    protected String conversationId;
    protected TIMConversationType type;

    public abstract String getTitle();

    public abstract long getLastMessageTime();

    public abstract long getSortTime();

    public abstract String getAvatarUrl();

    public abstract String getLastMessage();

    public abstract void open(Context context);

    public String getConversationId(){
        return conversationId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        ChatConversation that = (ChatConversation) other;

        // conversationId must be non-null here and in hashCode, or a NullPointerException is
        // thrown.
        if (!this.conversationId.equals(that.conversationId)) {
            return false;
        }
        if (type != that.type) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = conversationId.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public int compareTo(Object another) {
        if(another instanceof ChatConversation){
            // Subtracting this sort time from the other's sorts in descending order: this at 100
            // and the other at 250 gives 150, so the result is 1 and this sorts after it. Any
            // argument that is not a ChatConversation throws ClassCastException.
            long interval = ((ChatConversation)another).getSortTime() - this.getSortTime();
            if(interval > 0){
                return 1;
            }else if(interval == 0){
                return 0;
            }else {
                return -1;
            }
        }
        throw new ClassCastException();
    }
}
