// Stand-in for the Easemob helpdesk IM SDK's EMNotifierEvent (IM SDK, not served).
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage
    }
}
