// Stand-in for the Easemob helpdesk IM SDK's EMEventListener (IM SDK, not served).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
