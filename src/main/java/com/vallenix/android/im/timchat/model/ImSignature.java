package com.vallenix.android.im.timchat.model;

/**
 * The IM identifier and its signature (user sig) handed out by the server.
 */
public class ImSignature {
    private String identifier;
    private String sig;

    public String getIdentifier() {
        return identifier;
    }

    public String getSig() {
        return sig;
    }
}
