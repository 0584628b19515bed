// Stand-in for the Tencent IM SDK's TIMMessageListener (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

import java.util.List;

/** Told of messages that arrive in any conversation; true stops later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
