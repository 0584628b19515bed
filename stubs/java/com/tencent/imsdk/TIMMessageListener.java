// Stand-in for the Tencent IM SDK's TIMMessageListener (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

import java.util.List;

/** Told of messages that arrive in any conversation; true stops later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
