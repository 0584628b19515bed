/*
 * Collects action-to-listener entries, then registers one BroadcastReceiver with a
 * LocalBroadcastManager and fans each matching intent out to its listener. Build it with
 * addReceiver calls and then call register; the intent filter is a snapshot of the actions present
 * at that moment. unregister removes the receiver and discards every entry. The start and end
 * levels are only stored and returned for callers to read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import java.util.concurrent.ConcurrentHashMap;

public class BroadcastRegistry {
    private int startLevel = 1;
    private int endLevel = 3;
    private volatile boolean registered;
    /**
     * Keyed by action, so adding a second listener for the same action replaces the first one.
     */
    private ConcurrentHashMap<String, ReceiverEntry> receivers;
    private BroadcastReceiver receiver;
    private IntentFilter filter;

    public BroadcastRegistry() {
        registered = false;
        receivers = new ConcurrentHashMap<String, ReceiverEntry>();
    }

    /**
     * Calling it again while registered does nothing. An entry added afterwards for a new action
     * never arrives, because that action is missing from the filter already built.
     */
    public void register(LocalBroadcastManager lbm) {
        if (registered) {
            return;
        }
        registered = true;

        filter = new IntentFilter();
        for (ReceiverEntry receiverEntry : receivers.values()) {
            filter.addAction(receiverEntry.action);
        }

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Every entry is checked, though keying by action means at most one can match a
                // given intent.
                for (ReceiverEntry receiverEntry : receivers.values()) {
                    if (receiverEntry.matches(intent)) {
                        receiverEntry.dispatch(intent);
                    }
                }
            }
        };

        lbm.registerReceiver(receiver, filter);
    }

    /**
     * Clearing the entries means the registry must be filled again with addReceiver before a later
     * register is useful.
     */
    public void unregister(LocalBroadcastManager lbm) {
        if (!registered) {
            return;
        }
        registered = false;

        lbm.unregisterReceiver(receiver);
        receivers.clear();

        receiver = null;
        filter = null;
    }

    public BroadcastRegistry addReceiver(String action,
                                         OnBroadcastListener listener) {
        ReceiverEntry receiverEntry = new ReceiverEntry(action, listener);
        receivers.put(action, receiverEntry);
        return this;
    }

    /**
     * Only stored here; nothing in this class reads the levels for dispatch.
     */
    public BroadcastRegistry setLevels(int startLevel, int endLevel) {
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        return this;
    }

    public int getStartLevel() {
        return this.startLevel;
    }

    public int getEndLevel() {
        return this.endLevel;
    }

    public boolean hasNoReceivers() {
        return receivers.isEmpty();
    }

    static class ReceiverEntry {
        private OnBroadcastListener listener;
        private String action;

        public ReceiverEntry(String action, OnBroadcastListener lis) {
            this.action = action;
            this.listener = lis;
        }

        public void dispatch(Intent intent) {
            listener.onBroadcast(intent);
        }


        public boolean matches(Intent intent) {
            final String action = intent.getAction();
            return matchesAction(action);
        }

        /**
         * A DialogFragment listener whose dialog is gone, or a Fragment listener without a view,
         * is skipped, so events are not delivered to UI that is not showing.
         */
        private boolean matchesAction(final String action) {
            if (listener instanceof DialogFragment) {
                if (((DialogFragment) listener).getDialog() == null) {
                    return false;
                }
            } else if (listener instanceof Fragment) {
                if (((Fragment) listener).getView() == null) {
                    return false;
                }
            }

            // The filter only admits intents with one of the listed actions, so the incoming
            // action is not null here.
            return action.equals(this.action);
        }
    }

    public static interface OnBroadcastListener {
        public void onBroadcast(Intent intent);
    }

}
