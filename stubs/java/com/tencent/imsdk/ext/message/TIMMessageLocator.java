// Stand-in for the Tencent IM SDK's TIMMessageLocator (IM SDK, not served as Java: the imsdk aar is native-only).
// Points at a message of a conversation (e.g. one read or revoked).
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    String conversationId;
    long seq;

    public TIMMessageLocator(String conversationId, long seq) {
        this.conversationId = conversationId;
        this.seq = seq;
    }
}
