package unnamed;

import com.vallenix.android.im.presentation.event.GroupEvent;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Loads the conversations for a conversation view and passes it new messages and group changes.
 * The last one made is the current one (getInstance), which a chat asks to refresh when left.
 * Given peers, only conversations with those peers are shown.
 */
public class ConversationManager implements Observer {
    private static ConversationManager instance;

    private ConversationView view;
    private List<String> peers;

    public ConversationManager(ConversationView view, List<String> peers) {
        this.view = view;
        this.peers = peers;
        ImMessageNotifier.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        instance = this;
    }

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager(null, null);
        }
        return instance;
    }

    public void configure(TIMUserConfig config) {
    }

    /**
     * Stops passing new messages and group changes to this manager's view, for when it is destroyed.
     */
    public void release() {
        ImMessageNotifier.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    public void loadConversations() {
        if (view == null) {
            return;
        }
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            if (peers == null || peers.contains(conversation.getPeer())) {
                list.add(conversation);
            }
        }
        if (list.isEmpty()) {
            view.showEmptyConversations();
        }
        view.showConversations(list);
        for (TIMConversation conversation : list) {
            // The last message of each gives its entry a preview and its place in the order.
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    if (!messages.isEmpty() && view != null) {
                        view.onNewMessage(messages.get(0));
                    }
                }
            });
        }
    }

    public void onRefresh() {
        loadConversations();
    }

    public boolean removeConversation(TIMConversationType type, String peer) {
        return TIMManager.getInstance().deleteConversation(type, peer);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (view == null) {
            return;
        }
        if (observable instanceof ImMessageNotifier) {
            view.onNewMessage((TIMMessage) data);
        } else if (observable instanceof GroupEvent) {
            Object groupData = ((GroupEvent.Notification) data).data;
            if (groupData instanceof TIMGroupCacheInfo) {
                view.onGroupCacheUpdated((TIMGroupCacheInfo) groupData);
            }
        }
    }
}
