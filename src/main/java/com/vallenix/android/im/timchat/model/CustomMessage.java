package com.vallenix.android.im.timchat.model;

import android.content.Context;
import android.view.View;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import unnamed.ChatMessageItem;

/**
 * A signal between clients, never shown as a message: "typing" in a one-to-one chat. Anything
 * else of this kind is INVALID.
 */
public class CustomMessage extends ChatMessageItem {
    private static final String TYPING_EXT = "typing";

    private Type type;

    public CustomMessage(Type type) {
        super(new TIMMessage());
        this.type = type;
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt(type.name().toLowerCase().getBytes());
        message.addElement(elem);
    }

    public CustomMessage(TIMMessage message) {
        super(message);
        byte[] ext = ((TIMCustomElem) message.getElement(0)).getExt();
        type = ext != null && TYPING_EXT.equals(new String(ext)) ? Type.TYPING : Type.INVALID;
    }

    /** Whether the message is such a signal: a single custom element marked with its kind. */
    public static boolean isSignal(TIMMessage message) {
        return message.getElementCount() == 1 && message.getElement(0) instanceof TIMCustomElem
                && ((TIMCustomElem) message.getElement(0)).getExt() != null;
    }

    public Type getType() {
        return type;
    }

    @Override
    protected View getContentView(Context context) {
        return new View(context);
    }

    @Override
    public String getSummary() {
        return "";
    }

    public enum Type {
        TYPING, INVALID
    }
}
